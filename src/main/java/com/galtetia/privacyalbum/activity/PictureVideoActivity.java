/*
 * Plays the video whose URI string arrives as "展示视频ID" in a VideoView with standard media
 * controls. initView finds the back icon first, because initData both starts playback and attaches
 * the back icon's finish action. When playback ends, the listener logs a completion entry. It also
 * logs an error entry if the stop point is more than a second short of the duration.
 */
package com.galtetia.privacyalbum.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.galtetia.privacyalbum.R;
import com.galtetia.privacyalbum.utils.log.LogUtils;

public class PictureVideoActivity extends AppCompatActivity {
    private ImageView iv_back;
    private ImageView qie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_video);
        ButterKnife.bind(this);
        // initView must run first, since initData sets a listener on iv_back.
        initView();
        initData();
    }


    private void initData() {
        String videoURL = getIntent().getStringExtra("展示视频ID");
        LogUtils.e("视频id",""+videoURL);
        Uri parse = Uri.parse(videoURL);
        LogUtils.e("视频id",""+parse);
        final VideoView videoView = findViewById(R.id.video_view);
        MediaController mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(parse);
        // Playback starts right away; requestFocus lets the view receive key events for the
        // controller.
        videoView.start();
        videoView.requestFocus();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                LogUtils.e("播放正确", "");
                // For example, with a duration of 60000 ms and a position of 58000 ms, the gap is
                // 2000, which is over 1000, so the error entry is logged.
                if (Math.abs(videoView.getDuration() - videoView.getCurrentPosition()) > 1000) {
                    LogUtils.e("播放错误", "");
                }
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
    }
}
