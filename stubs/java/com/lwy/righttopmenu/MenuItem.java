// Stand-in for the unserved com.lwy.righttopmenu library, written from the app's calls.
package com.lwy.righttopmenu;

/** One row of a {@link RightTopMenu}: an icon, a label and an extra int. */
public class MenuItem {

    private final int icon;
    private final String text;
    // Third constructor argument; kept but not used by this stand-in.
    private final int tag;

    public MenuItem(int icon, String text, int tag) {
        this.icon = icon;
        this.text = text;
        this.tag = tag;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public int getTag() {
        return tag;
    }
}
