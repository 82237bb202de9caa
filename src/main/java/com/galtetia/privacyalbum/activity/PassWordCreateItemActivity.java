/*
 * Creates the item password by asking for it twice on the custom keypad, with no old password to
 * check. Keypad presses call click, confirm and cancel, and the password widget reports a full
 * entry into mNumber. The first confirm saves the entry under a pending key. The second confirm
 * compares against it: a match stores the item password, marks it enabled, posts
 * ItemPasswordChanged on the default EventBus and closes the screen, while a mismatch blanks the
 * pending value and starts over.
 */
package com.galtetia.privacyalbum.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galtetia.privacyalbum.AlbumEvents;
import com.galtetia.privacyalbum.R;
import com.galtetia.privacyalbum.passwords.CustomKeyboard;
import com.galtetia.privacyalbum.passwords.CustomPwdWidget;
import com.galtetia.privacyalbum.utils.SharedPreferencesUtil;
import com.galtetia.privacyalbum.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class PassWordCreateItemActivity extends AppCompatActivity implements CustomPwdWidget.PasswordFullListener , CustomKeyboard.CustomerKeyboardClickListener {
    /**
     * Code 1 shows the confirm prompt and code 2 the mismatch prompt; no other codes are sent.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    text.setText("确认密码");
                    break;
                case 2:
                    text.setText("密码不一致，请重新输入");
                    break;
            }
        }
    };

    private LinearLayout activityMain;
    private Button btBackPwdWidget;
    private TextView text;
    private CustomPwdWidget pwdEdit;
    /**
     * False while waiting for the first entry, true while waiting for its confirmation; a mismatch
     * sets it back to false.
     */
    private Boolean first = false;
    private CustomKeyboard keboard;
    private String mNumber;
    /**
     * Same view as keboard, since both look up R.id.keyboard; confirm reads and resets its
     * digitCount.
     */
    private CustomKeyboard keyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_photo);
        pwdEdit = this.findViewById(R.id.pwdEdit);
        keboard = this.findViewById(R.id.keyboard);
        pwdEdit.setPasswordFullListener(this);
        keboard.setOnCustomerKeyboardClickListener(this);
        EditText editText = findViewById(R.id.pwdEdit);
        //这一行的作用是设置editText不能编辑
        editText.setKeyListener(null);
        initView();
        onClick();
    }

    private void onClick() {
        btBackPwdWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        activityMain = findViewById(R.id.activity_main);
        btBackPwdWidget = findViewById(R.id.bt_back_pwdWidget);
        text = findViewById(R.id.text);
        pwdEdit = findViewById(R.id.pwdEdit);
        keyboard = findViewById(R.id.keyboard);
    }

    @Override
    public void passwordFullListener(String mNumber) {
        this.mNumber = mNumber;
    }

    @Override
    public void click(String str) {
        pwdEdit.addPassword(str);
    }

    @Override
    public void confirm() {
        // Confirm does nothing until four keypad digits are counted and the widget has reported a
        // full entry.
        if (keyboard.digitCount == 4 && !TextUtils.isEmpty(mNumber)) {
            // The reported value must hold at least four characters, or substring throws.
            mNumber = mNumber.substring(0, 4);
            if (!first) {
                // Saving to preferences instead of a field means the pending value sits under the
                // same key that PassUpdateItemActivity uses for its pending entry.
                SharedPreferencesUtil.getSharedPreferences(PassWordCreateItemActivity.this).putString("首次设置item密码", mNumber);
                ToastUtils.showToast(PassWordCreateItemActivity.this, "确认密码");
                Message msg = handler.obtainMessage();
                msg.what = 1;
                handler.sendMessage(msg);
                first = true;
                keyboard.digitCount=0;
                cancelAll();
            } else {
                String password = SharedPreferencesUtil.getSharedPreferences(PassWordCreateItemActivity.this).getString("首次设置item密码", "");
                // Example: entries 1357 then 1357 store 1357 as the item password; entries 1357
                // then 7531 fail here and the user starts again from the first entry.
                if (password.equals(mNumber)) {
                    SharedPreferencesUtil.getSharedPreferences(PassWordCreateItemActivity.this).putString("item密码", mNumber);
                    SharedPreferencesUtil.getSharedPreferences(PassWordCreateItemActivity.this)
                            .putString("item密码是否开启", "是");
                    keyboard.digitCount=0;
                    // Lets subscribers pick up the new item password before this screen closes.
                    EventBus.getDefault().post(new AlbumEvents.ItemPasswordChanged());
                    finish();
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    handler.sendMessage(msg);
                    ToastUtils.showToast(PassWordCreateItemActivity.this, "密码不一致，请重新输入");
                    cancelAll();
                    keyboard.digitCount=0;
                    // Blanking the pending key keeps an abandoned first entry from being matched
                    // later.
                    SharedPreferencesUtil.getSharedPreferences(PassWordCreateItemActivity.this).putString("首次设置item密码", "");
                    first = false;
                }
            }
        }

    }

    @Override
    public void cancel() {
        // After a backspace mNumber stays null until the widget reports a full entry again, so
        // confirm cannot act on a shortened entry.
        mNumber = null;
        pwdEdit.deleteLastPassword();
    }


    /**
     * 清空密码.
     */
    public void cancelAll() {
        // Resets both the widget and mNumber so each entry starts empty.
        mNumber = null;
        pwdEdit.deleteLastPasswordAll();
    }
}
