/*
 * Butter Knife binding that fills ImagesActivity's gview field from the view with id R.id.gview,
 * using the window's decor view when no source view is given. It clears the field on unbind.
 */
package com.galtetia.privacyalbum.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtetia.privacyalbum.R;

public class ImagesActivity_ViewBinding implements Unbinder {
  private ImagesActivity target;

  public ImagesActivity_ViewBinding(ImagesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ImagesActivity_ViewBinding(ImagesActivity target, View source) {
    this.target = target;

    target.gview = Utils.findRequiredViewAsType(source, R.id.gview, "field 'gview'", GridView.class);
  }

  @Override
  public void unbind() {
    ImagesActivity target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gview = null;
  }
}
