/*
 * ButterKnife binder for VideoFragment: the constructor looks up gview and mainLl2 in the inflated
 * view and assigns them to the fragment, and unbind clears both fields.
 */
package com.galtetia.privacyalbum.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtetia.privacyalbum.R;

public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  public VideoFragment_ViewBinding(VideoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so binding
    // fails at once instead of leaving a null field.
    target.gview = Utils.findRequiredViewAsType(source, R.id.gview, "field 'gview'", GridView.class);
    target.mainLl2 = Utils.findRequiredViewAsType(source, R.id.main_ll2, "field 'mainLl2'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VideoFragment target = this.target;
    // Clearing target first makes any second unbind fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gview = null;
    target.mainLl2 = null;
  }
}
