/*
 * Guards opening a single image behind the item password. The image id arrives as the 图片ID intent
 * extra, and digits reach the widget through the keypad listener, which reports the full entry
 * into mNumber. confirm checks it against the stored item password. On a match it opens
 * ImagesActivity with the same id and closes itself; otherwise it shows an error and clears the
 * entry for another try.
 */
package com.galtetia.privacyalbum.activity;

import android.content.Intent;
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

public class PassWordItemImageActivity extends AppCompatActivity implements CustomPwdWidget.PasswordFullListener , CustomKeyboard.CustomerKeyboardClickListener {
    /**
     * Only code 1 is sent, and it swaps the prompt for the wrong-password message.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    text.setText("密码输入错误,请重新输入");
                    break;
            }
        }
    };

    private LinearLayout activityMain;
    private Button btBackPwdWidget;
    private TextView text;
    private CustomPwdWidget pwdEdit;
    /**
     * Set to false and never changed here; confirm does not read it.
     */
    private Boolean first = false;
    private CustomKeyboard keboard;
    private String mNumber;
    /**
     * Both this and keboard come from R.id.keyboard, so they are the same view; only this
     * reference is used for digitCount.
     */
    private CustomKeyboard keyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_word_item2);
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
        // The default 0 stands for a missing extra, so without an image id every confirm returns
        // before any password check.
        long imageId = getIntent().getLongExtra("图片ID", 0);
        if (imageId==0){
            return;
        }
        // Needs four counted keypad digits and a reported full entry; otherwise nothing happens.
        if (keyboard.digitCount == 4 && !TextUtils.isEmpty(mNumber)) {
            mNumber = mNumber.substring(0, 4);
            String passs = SharedPreferencesUtil.getSharedPreferences(PassWordItemImageActivity.this).getString("item密码", "");
            // A missing item password reads as the empty default, which never equals a
            // four-character entry.
            if (mNumber.equals(passs)) {
                keyboard.digitCount=0;
                cancelAll();
                Intent intent2 = new Intent(PassWordItemImageActivity.this, ImagesActivity.class);
                // The id is passed on unchanged, so ImagesActivity receives the same extra key and
                // value this screen was given.
                intent2.putExtra("图片ID",imageId);
                startActivity(intent2);
                // Finishing removes the lock screen from the back stack, so leaving ImagesActivity
                // does not return to it.
                finish();
            } else {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                handler.sendMessage(msg);
                ToastUtils.showToast(PassWordItemImageActivity.this, "密码错误，请重新输入");
                // Resets digitCount and clears the widget so the next attempt starts from zero;
                // there is no limit on attempts.
                keyboard.digitCount=0;
                cancelAll();
            }
        }

    }

    @Override
    public void cancel() {
        // Dropping mNumber makes confirm wait for a new full entry after any backspace.
        mNumber = null;
        pwdEdit.deleteLastPassword();
    }


    /**
     * 清空密码.
     */
    public void cancelAll() {
        // Clears both the stored entry and the widget's digits.
        mNumber = null;
        pwdEdit.deleteLastPasswordAll();
    }
}
