// Stand-in for the unserved com.lwy.righttopmenu library, written from the app's calls.
package com.lwy.righttopmenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A small drop-down menu shown in a PopupWindow, one row (icon + text) per item. */
public class RightTopMenu {

    /** Called with the row index after the popup has been dismissed. */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }

    private static final float DIM_ALPHA = 0.7f;

    private final Activity activity;
    private final boolean dimBackground;
    private final PopupWindow popupWindow;

    private RightTopMenu(Builder builder) {
        activity = builder.activity;
        dimBackground = builder.dimBackground;

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < builder.menuItems.size(); i++) {
            content.addView(createRow(builder.menuItems.get(i), i, builder.listener));
        }

        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                builder.windowHeight, true);
        // A background is needed for outside touches to dismiss on older platforms.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        if (builder.needAnimationStyle && builder.animationStyle != 0) {
            popupWindow.setAnimationStyle(builder.animationStyle);
        }
        if (dimBackground) {
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1f);
                }
            });
        }
    }

    private View createRow(MenuItem item, final int position,
            final OnMenuItemClickListener listener) {
        int padding = dp(12);

        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding * 2, padding);

        ImageView icon = new ImageView(activity);
        icon.setImageResource(item.getIcon());
        row.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));

        TextView text = new TextView(activity);
        text.setText(item.getText());
        text.setTextColor(Color.BLACK);
        text.setTextSize(16);
        text.setPadding(padding, 0, 0, 0);
        row.addView(text);

        row.setClickable(true);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onMenuItemClick(position);
                }
            }
        });
        return row;
    }

    /** Shows the menu below the anchor, shifted by the given pixel offsets. */
    public void showAsDropDown(View anchor, int xOffset, int yOffset) {
        if (dimBackground) {
            setWindowAlpha(DIM_ALPHA);
        }
        popupWindow.showAsDropDown(anchor, xOffset, yOffset);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void setWindowAlpha(float alpha) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    private int dp(int value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }

    /** Collects the menu's settings; only the options the app uses. */
    public static class Builder {

        private final Activity activity;
        private int windowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean dimBackground;
        private boolean needAnimationStyle;
        private int animationStyle;
        private List<MenuItem> menuItems = new ArrayList<>();
        private OnMenuItemClickListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** Popup height in pixels. */
        public Builder windowHeight(int windowHeight) {
            this.windowHeight = windowHeight;
            return this;
        }

        /** Dims the activity's window while the popup shows. */
        public Builder dimBackground(boolean dimBackground) {
            this.dimBackground = dimBackground;
            return this;
        }

        /** Whether {@link #animationStyle(int)} is applied. */
        public Builder needAnimationStyle(boolean needAnimationStyle) {
            this.needAnimationStyle = needAnimationStyle;
            return this;
        }

        public Builder animationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder menuItems(List<MenuItem> menuItems) {
            this.menuItems = menuItems != null ? menuItems : new ArrayList<MenuItem>();
            return this;
        }

        public Builder onMenuItemClickListener(OnMenuItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public RightTopMenu build() {
            return new RightTopMenu(this);
        }
    }
}
