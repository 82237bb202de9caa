/*
 * Changes the main four-digit password in three rounds on a custom keypad: first the old password,
 * then a new one, then the new one again. Keypad presses reach click, confirm and cancel through
 * the listener registered in onCreate. Digits go into the password widget, which hands a completed
 * entry back through passwordFullListener into mNumber. confirm reads the isone and first flags to
 * tell which round it is in. After each round it clears the widget and resets the keypad's
 * digitCount, so the next round starts from zero, and it sends the new prompt text through the
 * handler.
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

import com.galtetia.privacyalbum.R;
import com.galtetia.privacyalbum.passwords.CustomKeyboard;
import com.galtetia.privacyalbum.passwords.CustomPwdWidget;
import com.galtetia.privacyalbum.utils.SharedPreferencesUtil;
import com.galtetia.privacyalbum.utils.ToastUtils;

public class PassUpdateActivity extends AppCompatActivity implements CustomPwdWidget.PasswordFullListener , CustomKeyboard.CustomerKeyboardClickListener {
    /**
     * Maps message codes to the prompt shown in text: 1 wrong old password, 2 enter the new
     * password, 3 confirm it, 4 the two entries differ. It is created while the activity is being
     * constructed on the main thread, so it delivers on that thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    text.setText("密码输入错误");
                    break;
                case 2:
                    text.setText("请输入新密码");
                    break;
                case 3:
                    text.setText("确认密码");
                    break;
                case 4:
                    text.setText("密码不一致，请重新出入");
                    break;
            }
        }
    };

    private LinearLayout activityMain;
    private Button btBackPwdWidget;
    private TextView text;
    private CustomPwdWidget pwdEdit;
    /**
     * Becomes true once the first entry of the new password has been saved as the pending value,
     * so the next confirm compares against that value instead of saving again.
     */
    private Boolean first = false;
    private CustomKeyboard keboard;
    private String mNumber;
    /**
     * Becomes true once the old password has matched. A failed confirmation leaves it true, so the
     * old password is not asked for again.
     */
    private Boolean isone = false;

    /**
     * keboard and keyboard both look up R.id.keyboard, so they hold the same view: keboard gets
     * the listener and keyboard is read for digitCount.
     */
    private CustomKeyboard keyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_update);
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
        // Acts only when the keypad counts exactly four digits and a full entry has been reported;
        // otherwise the press does nothing.
        if (keyboard.digitCount == 4 && !TextUtils.isEmpty(mNumber)) {
            // Keeps the first four characters; the reported value must have at least four, or
            // substring throws.
            mNumber = mNumber.substring(0, 4);
            if (!isone){
                //判断旧密码是否正确
                String pass = SharedPreferencesUtil.getSharedPreferences(PassUpdateActivity.this).getString("主体密码", "");
                // With no stored main password the empty default can never equal a four-character
                // entry, so this round cannot be passed.
                if (pass != null && pass.equals(mNumber)) {
                    isone = true;
                    keyboard.digitCount=0;
                    cancelAll();
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    handler.sendMessage(msg);
                    ToastUtils.showToast(PassUpdateActivity.this, "请输入新密码");
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    handler.sendMessage(msg);
                    ToastUtils.showToast(PassUpdateActivity.this, "密码输入错误");
                    isone = false;
                    cancelAll();
                    keyboard.digitCount=0;
                    return;
                }
                return;
            }
            if (!first) {
                // The first entry of the new password goes under a separate pending key, and the
                // main key stays untouched until the confirmation matches.
                SharedPreferencesUtil.getSharedPreferences(PassUpdateActivity.this).putString("首次设置主体密码一次", mNumber);
                Message msg = handler.obtainMessage();
                msg.what = 3;
                handler.sendMessage(msg);
                ToastUtils.showToast(PassUpdateActivity.this, "确认密码");
                first = true;
                keyboard.digitCount=0;
                cancelAll();
            } else {
                String passs = SharedPreferencesUtil.getSharedPreferences(PassUpdateActivity.this).getString("首次设置主体密码一次", "");
                // Example: old 1234 matches, new 5678 is saved as pending, then 5679 fails here
                // and the pending value is blanked. Entering 5678 twice then stores 5678 as the
                // main password.
                if (passs.equals(mNumber)) {
                    SharedPreferencesUtil.getSharedPreferences(PassUpdateActivity.this).putString("主体密码", mNumber);
                    keyboard.digitCount=0;
                    finish();
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = 4;
                    handler.sendMessage(msg);
                    ToastUtils.showToast(PassUpdateActivity.this, "密码不一致，请重新出入");
                    cancelAll();
                    keyboard.digitCount=0;
                    // Blanking the pending value and clearing first makes the next entry count as
                    // a fresh first entry of the new password.
                    SharedPreferencesUtil.getSharedPreferences(PassUpdateActivity.this).putString("首次设置主体密码一次", "");
                    first = false;
                }
            }
        }

    }

    @Override
    public void cancel() {
        // Clearing mNumber means confirm ignores the entry until the widget reports a full one
        // again through passwordFullListener.
        mNumber = null;
        pwdEdit.deleteLastPassword();
    }


    /**
     * 清空密码.
     */
    public void cancelAll() {
        // Used after every finished round, so neither a stale mNumber nor leftover digits carry
        // into the next round.
        mNumber = null;
        pwdEdit.deleteLastPasswordAll();
    }
}
