package com.galtetia.privacyalbum.passwords;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The on-screen keypad of the password screens: digits 0 to 9, 删除 and 确定.
 */
public class CustomKeyboard extends LinearLayout {
    private static final String DELETE = "删除";
    private static final String CONFIRM = "确定";
    private static final String[][] KEYS = {
            {"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {DELETE, "0", CONFIRM}};
    /**
     * How many digits are entered (0 to 4); the password screens compare it with 4 and set it back
     * to 0.
     */
    public static int digitCount = 0;
    private CustomerKeyboardClickListener listener;

    public CustomKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A new keypad belongs to a screen whose entry is still empty.
        digitCount = 0;
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(context);
            for (final String key : row) {
                Button button = new Button(context);
                button.setText(key);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        press(key);
                    }
                });
                line.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnCustomerKeyboardClickListener(CustomerKeyboardClickListener listener) {
        this.listener = listener;
    }

    private void press(String key) {
        if (DELETE.equals(key)) {
            if (digitCount > 0) {
                digitCount--;
            }
            if (listener != null) {
                listener.cancel();
            }
        } else if (CONFIRM.equals(key)) {
            if (listener != null) {
                listener.confirm();
            }
        } else {
            if (digitCount < 4) {
                digitCount++;
            }
            if (listener != null) {
                listener.click(key);
            }
        }
    }

    public interface CustomerKeyboardClickListener {
        void click(String number);

        void confirm();

        /** The 删除 key. */
        void cancel();
    }
}
