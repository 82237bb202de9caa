// Stand-in for the unserved com.lwy.righttopmenu library, written from the app's calls.
package com.lwy.righttopmenu;

/** One row of a {@link RightTopMenu}: an icon and a label. */
public class MenuItem {

    private final int icon;
    private final String text;

    /** The third argument is taken as the app passes it; this stand-in has no use for it. */
    public MenuItem(int icon, String text, int tag) {
        this.icon = icon;
        this.text = text;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
