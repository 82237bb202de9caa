/*
 * Connects MainActivity's imgAdd and mainLl2 fields to views found under a root view and sends
 * clicks on both to MainActivity.onClick through ButterKnife's debouncing listener; unbind clears
 * fields and listeners and may run only once.
 */
package com.galtetia.privacyalbum;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View imgAddView;

  private View mainLl2View;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description names the field and method
    // for that error.
    view = Utils.findRequiredView(source, R.id.img_add, "field 'imgAdd' and method 'onClick'");
    target.imgAdd = Utils.castView(view, R.id.img_add, "field 'imgAdd'", ImageView.class);
    // Kept so unbind can remove the click listener.
    imgAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_ll2, "field 'mainLl2' and method 'onClick'");
    target.mainLl2 = Utils.castView(view, R.id.main_ll2, "field 'mainLl2'", LinearLayout.class);
    mainLl2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target is nulled right after this check, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAdd = null;
    target.mainLl2 = null;

    imgAddView.setOnClickListener(null);
    imgAddView = null;
    mainLl2View.setOnClickListener(null);
    mainLl2View = null;
  }
}
