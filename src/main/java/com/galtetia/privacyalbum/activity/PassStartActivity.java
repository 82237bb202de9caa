/*
 * Unlock screen that checks a typed four-digit PIN against the one saved under "主体密码". Digits from
 * the custom keyboard go to the password widget, which reports the full value through
 * passwordFullListener. confirm compares that value; on a match it opens MainActivity and
 * finishes, otherwise it shows an error, clears the entry and resets the shared digit count.
 */
package com.galtetia.privacyalbum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galtetia.privacyalbum.MainActivity;
import com.galtetia.privacyalbum.R;
import com.galtetia.privacyalbum.passwords.CustomKeyboard;
import com.galtetia.privacyalbum.passwords.CustomPwdWidget;
import com.galtetia.privacyalbum.utils.SharedPreferencesUtil;
import com.galtetia.privacyalbum.utils.ToastUtils;

public class PassStartActivity extends AppCompatActivity implements CustomPwdWidget.PasswordFullListener, CustomKeyboard.CustomerKeyboardClickListener {
    private CustomPwdWidget pwdEdit;
    private String mNumber;
    private CustomKeyboard keboard;
    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        pwdEdit = findViewById(R.id.pwdEdit);
        keboard = findViewById(R.id.keyboard);
        text = findViewById(R.id.text);
        pwdEdit.setPasswordFullListener(this);
        keboard.setOnCustomerKeyboardClickListener(this);
        // The same view as pwdEdit. With no key listener it cannot be typed into, so input comes
        // only from the custom keyboard.
        EditText editText = findViewById(R.id.pwdEdit);
        editText.setKeyListener(null);
    }
    @Override
    public void passwordFullListener(String number) {
        mNumber = number;
    }

    @Override
    public void click(String number) {
        //输入的数字保存,拼接
        pwdEdit.addPassword(number);
    }

    @Override
    public void confirm() {
        // Runs only after exactly four digits; the count is static and shared with
        // PassCreateActivity.
        if (CustomKeyboard.digitCount == 4 && !TextUtils.isEmpty(mNumber)) {//密码长度为4位时，进行提交功能
            mNumber = mNumber.substring(0, 4);

            String password = SharedPreferencesUtil.getSharedPreferences(this).getString("主体密码","");
            // With no saved PIN the stored value is "", which never equals a four-character entry,
            // so nothing unlocks.
            if (password != null && mNumber.equals(password)) {
                Intent i = new Intent(PassStartActivity.this, MainActivity.class);
                                   startActivity(i);
                CustomKeyboard.digitCount = 0;
                finish();
            }else{
                Message m = handler.obtainMessage();
                m.what = 1;
                handler.sendMessage(m);
                ToastUtils.showToast(this,"密码输入错误");
                // Clearing the widget and the count lets the user start a fresh attempt.
                cancelAll();
                CustomKeyboard.digitCount = 0;
            }
        }
    }

    @Override
    public void cancel() {//完成取消点击，
        // Dropping mNumber keeps confirm inert until the widget reports a full value again.
        mNumber = null;
        pwdEdit.deleteLastPassword();
    }

    Handler handler = new Handler() {//创建消息处理器对象
        //在主线程中更新提示文字
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    text.setText("密码输入错误,请重新输入");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 清除
     */
    public void cancelAll() {//完成取消点击，
        mNumber = null;
        pwdEdit.deleteLastPasswordAll();
    }
}
