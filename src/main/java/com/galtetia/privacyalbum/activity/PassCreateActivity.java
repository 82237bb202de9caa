/*
 * Sets the app PIN by having the user type it twice. Custom keyboard digits go to the password
 * widget, which reports the full value through passwordFullListener; confirm acts only when the
 * shared CustomKeyboard.digitCount is 4. The first confirm stores the entry under "首次设置主体密码一次" and
 * switches the prompt. The second either saves a matching entry under "主体密码" and finishes, or
 * clears everything and starts over. Prompt text changes go through the handler.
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

public class PassCreateActivity extends AppCompatActivity implements CustomPwdWidget.PasswordFullListener, CustomKeyboard.CustomerKeyboardClickListener {

    private CustomPwdWidget pwdEdit;
    private CustomKeyboard keyboard;
    private String mNumber;
    private TextView text;
    private Button btBackPwdWidget;
    private LinearLayout activityMain;
    /**
     * false while waiting for the first entry, true while waiting for the repeat.
     */
    private Boolean first = false;
    private CustomKeyboard keboard;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_words);
         pwdEdit = findViewById(R.id.pwdEdit);
        // keboard and keyboard both come from R.id.keyboard; only keboard gets the click listener.
        keboard = findViewById(R.id.keyboard);
        pwdEdit.setPasswordFullListener(this);
        keboard.setOnCustomerKeyboardClickListener(this);
        // The same view as pwdEdit. Clearing its key listener stops key input from editing it, so
        // digits arrive only through click.
        EditText editText = findViewById(R.id.pwdEdit);

        editText.setKeyListener(null);
        initView();
        onClick();
    }

    private void onClick() {
        //密码控件 返回被点击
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
        // digitCount is a static field shared with PassStartActivity, so every branch resets it to
        // 0. The substring keeps the first four characters; for example, "12345" becomes "1234".
        if (CustomKeyboard.digitCount == 4 && !TextUtils.isEmpty(mNumber)) {//密码长度为4位时，进行提交功能
            mNumber = mNumber.substring(0, 4);
            if (!first) {
                SharedPreferencesUtil.getSharedPreferences(this).putString("首次设置主体密码一次", mNumber);
                ToastUtils.showToast(this, "确认密码");
                Message m = handler.obtainMessage();
                m.what = 1;
                handler.sendMessage(m);
                first = true;
                // Resetting the count and clearing the widget readies it for the repeat entry.
                CustomKeyboard.digitCount = 0;
                cancelAll();
            }else{
            String password = SharedPreferencesUtil.getSharedPreferences(this).getString("首次设置主体密码一次","");
            if (password.equals(mNumber)) {
                // This saved value is the one GuideActivity and PassStartActivity read.
                SharedPreferencesUtil.getSharedPreferences(this).putString("主体密码",mNumber);
                CustomKeyboard.digitCount = 0;
              finish();
            }else{
                ToastUtils.showToast(this,"密码不一致，请重新出入");
                Message m = handler.obtainMessage();
                m.what = 2;
                handler.sendMessage(m);
                cancelAll();
                CustomKeyboard.digitCount = 0;
                // Clearing the stored first entry and resetting first sends the next four digits
                // back to the first step.
                SharedPreferencesUtil.getSharedPreferences(this).putString("首次设置主体密码一次","");
                first = false;
            }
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
                    text.setText("确认密码");
                    break;
                case 2:
                    text.setText("密码不一致，请重新出入");
                default:
                    break;
            }
        }
    };

    /**
     * 清除
     */
    public void cancelAll() {//完成取消点击，清除全部
        mNumber = null;
        pwdEdit.deleteLastPasswordAll();
    }
}
