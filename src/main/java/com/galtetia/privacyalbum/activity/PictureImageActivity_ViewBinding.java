/*
 * ButterKnife view binding for PictureImageActivity. It assigns the image field from the
 * R.id.image view, and unbind() clears the field once.
 */
package com.galtetia.privacyalbum.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtetia.privacyalbum.R;

public class PictureImageActivity_ViewBinding implements Unbinder {
  private PictureImageActivity target;

  public PictureImageActivity_ViewBinding(PictureImageActivity target) {
    // With no source view given, views are searched from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PictureImageActivity_ViewBinding(PictureImageActivity target, View source) {
    this.target = target;

    // Fails when no view with this id exists, naming the field in the error.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    PictureImageActivity target = this.target;
    // A second unbind() throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
