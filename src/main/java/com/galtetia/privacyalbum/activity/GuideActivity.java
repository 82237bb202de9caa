/*
 * Splash screen that waits two seconds and then opens either the PIN entry screen or the main
 * screen, finishing itself either way. onCreate reads two saved preference values, picks the
 * target activity, and schedules one TimerTask on the timer field. onDestroy cancels that timer,
 * so a screen left early does not launch the next one.
 */
package com.galtetia.privacyalbum.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galtetia.privacyalbum.MainActivity;
import com.galtetia.privacyalbum.R;
import com.galtetia.privacyalbum.utils.SharedPreferencesUtil;

import java.util.Timer;
import java.util.TimerTask;

public class GuideActivity extends AppCompatActivity {
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_guide2);
        String password0 = SharedPreferencesUtil.getSharedPreferences(GuideActivity.this).getString("是否开启密码","");
        String password = SharedPreferencesUtil.getSharedPreferences(GuideActivity.this).getString("主体密码","");
        // The PIN screen is chosen only when a non-empty value is saved under "主体密码" and the
        // "是否开启密码" flag is anything but "否". A missing flag reads as "" and so counts as on.
        // Example: with the flag absent and PIN "1234" saved, this goes to PassStartActivity; with
        // the flag "否" it goes to MainActivity.
        if (password0 != null && password != null && !password.isEmpty() && !password0.equals("否")){
        // The task runs on the Timer's own thread, not on the main thread.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                //启动下一个Activity，使用startActivity
                Intent i = new Intent(GuideActivity.this, PassStartActivity.class);
                startActivity(i);
                //取消当前的Activity，使用finish()
                finish();
            }
        };
        timer = new Timer();
        // 设定指定的时间time,此处为2000毫秒
        timer.schedule(timerTask, 2000);
        }else {
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    //启动下一个Activity，使用startActivity
                    Intent i = new Intent(GuideActivity.this, MainActivity.class);
                    startActivity(i);
                    //取消当前的Activity，使用finish()
                    finish();
                }
            };
            timer = new Timer();
            // 设定指定的时间time,此处为2000毫秒
            timer.schedule(timerTask, 2000);

        }
    }

    @Override
    protected void onDestroy() {
        // Leaving the guide early stops the pending start of the next screen.
        timer.cancel();
        super.onDestroy();
    }

}
