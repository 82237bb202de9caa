// Stand-in for the unserved com.giftedcat.picture.lib.selector library, written from the app's calls.
package com.giftedcat.picture.lib.selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/** Collects the picker's options and starts {@link MultiImageSelectorActivity}. */
public class MultiImageSelector {

    private int count = 9;
    private ArrayList<String> origin;

    private MultiImageSelector() {
    }

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    /** Accepted for compatibility; this stand-in has no camera entry. */
    public MultiImageSelector showCamera(boolean show) {
        return this;
    }

    /** Most images that can be ticked. */
    public MultiImageSelector count(int count) {
        this.count = count;
        return this;
    }

    /** Multi-choice mode; the only mode this stand-in offers. */
    public MultiImageSelector multi() {
        return this;
    }

    /** Paths that start out ticked. */
    public MultiImageSelector origin(ArrayList<String> images) {
        origin = images;
        return this;
    }

    /** Opens the picker; the result comes back to the activity's onActivityResult. */
    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, count);
        if (origin != null) {
            intent.putStringArrayListExtra(
                    MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, origin);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
