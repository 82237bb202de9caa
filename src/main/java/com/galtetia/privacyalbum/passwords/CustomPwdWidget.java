package com.galtetia.privacyalbum.passwords;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The password entry: holds up to four digits, shows them masked, and tells its listener when
 * the fourth one is in.
 */
public class CustomPwdWidget extends EditText {
    private static final int LENGTH = 4;
    private final StringBuilder password = new StringBuilder();
    private PasswordFullListener passwordFullListener;

    public CustomPwdWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPasswordFullListener(PasswordFullListener passwordFullListener) {
        this.passwordFullListener = passwordFullListener;
    }

    public void addPassword(String number) {
        if (password.length() >= LENGTH) {
            return;
        }
        password.append(number);
        show();
        if (password.length() == LENGTH && passwordFullListener != null) {
            passwordFullListener.passwordFullListener(password.toString());
        }
    }

    public void deleteLastPassword() {
        if (password.length() > 0) {
            password.deleteCharAt(password.length() - 1);
            show();
        }
    }

    public void deleteLastPasswordAll() {
        password.setLength(0);
        show();
    }

    private void show() {
        StringBuilder mask = new StringBuilder();
        for (int i = 0; i < password.length(); i++) {
            mask.append('●');
        }
        setText(mask);
    }

    public interface PasswordFullListener {
        void passwordFullListener(String number);
    }
}
