/*
 * Collects a digit code typed on an on-screen keypad and, when it matches the code stored under
 * "item密码", opens VideosActivity for the video id passed in. Keypad clicks go through click() into
 * the password widget, and the widget reports the entered text back through
 * passwordFullListener(). confirm() checks that text only once the shared static
 * CustomKeyboard.digitCount reaches 4. On a mismatch it shows an error line and a toast and clears
 * the widget.
 */
package com.galtetia.privacyalbum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

public class PassWordItemVideoActivity extends AppCompatActivity implements
        CustomPwdWidget.PasswordFullListener, CustomKeyboard.CustomerKeyboardClickListener {
    private Button btBackPwdWidget;
    private TextView text;
    private CustomPwdWidget pwdEdit;
    private CustomKeyboard keyboard;
    private String mNumber;
    private LinearLayout activityMain;
    /**
     * Message what 1 sets the error line under the keypad, so confirm() can report a wrong code by
     * posting a message. The no-argument Handler binds to the looper of the thread that creates
     * the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                text.setText("密码输入错误,请重新输入");
            }
        }
    };
    private Boolean first = false;
    /**
     * keboard is the instance that gets the click listener in onCreate; keyboard is looked up
     * again in initView from the same view id.
     */
    private CustomKeyboard keboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_word_item_video);
        pwdEdit = findViewById(R.id.pwdEdit);
        keboard = findViewById(R.id.keyboard);
        pwdEdit.setPasswordFullListener(this);
        //绑定键盘和自定义控件
        keboard.setOnCustomerKeyboardClickListener(this);
        // The same view as pwdEdit, taken as an EditText. Clearing its key listener stops typed
        // keys from editing it, so digits only arrive through click().
        EditText view = findViewById(R.id.pwdEdit);
        view.setKeyListener(null);
        initView();
    }

    private void initView() {
        activityMain = findViewById(R.id.activity_main);
        btBackPwdWidget = findViewById(R.id.bt_back_pwdWidget);
        text = findViewById(R.id.text);
        // This is the same view object found in onCreate, so the listener set there still applies.
        pwdEdit = findViewById(R.id.pwdEdit);
        keyboard = findViewById(R.id.keyboard);
    }

    /**
     * 密码输入完成监听
     */
    @Override
    public void passwordFullListener(String str) {
        // Holds the full text from the widget; confirm() later compares only its first four
        // characters.
        this.mNumber = str;
    }

    @Override
    public void click(String number) {
        pwdEdit.addPassword(number);
    }

    @Override
    public void confirm() {
        // An intent without the extra yields 0, and then confirm() does nothing.
        long videoId = getIntent().getLongExtra("视频id", 0);
        if (videoId == 0) {
            return;
        }
        // Acts only when CustomKeyboard.digitCount is 4. Both outcomes reset it to 0 so the next
        // attempt starts over.
        if (CustomKeyboard.digitCount == 4) {
            if (TextUtils.isEmpty(mNumber))
                return;
            mNumber = mNumber.substring(0, 4);
            String itemPassword = SharedPreferencesUtil.getSharedPreferences(this).getString("item密码", "");
            if (mNumber.equals(itemPassword)) {
                //数字密码
                CustomKeyboard.digitCount = 0;
                cancelAll();
                Intent intent = new Intent(this, VideosActivity.class);
                intent.putExtra("视频id", videoId);
                startActivity(intent);
                finish();
            } else {
                // Goes through the handler so the error line is set as a queued UI message,
                // alongside the immediate toast.
                Message message = handler.obtainMessage();
                message.what = 1;
                handler.sendMessage(message);
                ToastUtils.showToast(this, "密码错误，请重新输入");
                CustomKeyboard.digitCount = 0;
                cancelAll();
            }
        }
    }

    @Override
    public void cancel() {
        // Dropping mNumber forces the widget to report a complete entry again before confirm() can
        // match.
        mNumber = null;
        pwdEdit.deleteLastPassword();
    }

    public void cancelAll() {
        mNumber = null;
        pwdEdit.deleteLastPasswordAll();
    }
}
