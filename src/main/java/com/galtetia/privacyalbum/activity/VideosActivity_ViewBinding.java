/*
 * Puts the grid into VideosActivity.gview. The one-argument constructor looks it up under the
 * window's decor view, and the lookup fails if the id is missing or has the wrong type. unbind
 * clears the field and throws if called twice.
 */
package com.galtetia.privacyalbum.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtetia.privacyalbum.R;

public class VideosActivity_ViewBinding implements Unbinder {
  private VideosActivity target;

  public VideosActivity_ViewBinding(VideosActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideosActivity_ViewBinding(VideosActivity target, View source) {
    this.target = target;

    target.gview = Utils.findRequiredViewAsType(source, R.id.gview, "field 'gview'", GridView.class);
  }

  @Override
  public void unbind() {
    VideosActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gview = null;
  }
}
