/*
 * Runs the home screen: two tabs swap fixed fragment instances into home_container, and the add
 * button opens a dialog that creates a named image or video album. Creating an album makes a
 * directory under external storage, inserts a matching bean through the DAO singleton and posts an
 * AlbumEvents refresh event so list screens can reload. Typing in the dialog's name field sends
 * messages from short-lived threads to a main-thread Handler that swaps the save buttons'
 * backgrounds between an empty and a filled look. Analytics resume and pause reporting is gated on
 * a stored preference, and activity results are handed on to every attached fragment.
 */
package com.galtetia.privacyalbum;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.umeng.analytics.MobclickAgent;
import com.galtetia.privacyalbum.base.BaseActivity;
import com.galtetia.privacyalbum.bean.ImageBean;
import com.galtetia.privacyalbum.bean.VideoBean;
import com.galtetia.privacyalbum.database.DaoUtilsStoreImage;
import com.galtetia.privacyalbum.database.DaoUtilsStoreVideo;
import com.galtetia.privacyalbum.fragment.DataGenerator;
import com.galtetia.privacyalbum.utils.FileUtils;
import com.galtetia.privacyalbum.utils.SharedPreferencesUtil;
import com.galtetia.privacyalbum.utils.ToastUtils;
import com.galtetia.privacyalbum.utils.log.LogUtils;

import java.io.File;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页
 */
public class MainActivity extends BaseActivity {
    /**
     * Filled by MainActivity_ViewBinding during ButterKnife.bind; it is the same view that
     * initView later stores in img_add.
     */
    @BindView(R.id.img_add)
    ImageView imgAdd;
    @BindView(R.id.main_ll2)
    LinearLayout mainLl2;
    /**
     * Log tag used by the save handlers when the DAO query returns null.
     */
    private String TAG = "ManActivity";
    private TabLayout tabs;
    /**
     * Replaced with a new Dialog on every add click and null until the first one, so show() may
     * only follow showAddDialog.
     */
    private Dialog addDialog;
    private ImageView img_add;
    /**
     * These point at the save buttons of the most recently built dialog; the handler restyles
     * whatever they hold when a message arrives.
     */
    private TextView tvBaocun, tv_baocun_video;
    /**
     * Indexed by tab position; it must be filled before initViews runs, because selecting the
     * first tab reads it.
     */
    private Fragment fragments[];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs MainActivity_ViewBinding, which fills imgAdd and mainLl2 and routes their clicks to
        // onClick.
        ButterKnife.bind(this);
        fragments = DataGenerator.getFragments();
        // initView must come before initViews, which uses tabs without a null check.
        initView();
        initViews();
    }

    private void initViews() {
        // The listener is attached before any tab is added, so the selection made during setup
        // already reaches onTabItemSelected.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 根据当前位置替换对应的fragment
                onTabItemSelected(tab.getPosition());
                // 改变当前Tab被选中项字体颜色
                for (int i = 0; i < tabs.getTabCount(); i++) {
                    // Every tab carries a custom view from DataGenerator.getTabView, so
                    // getCustomView is non-null here and both child ids must exist in that layout.
                    TabLayout.Tab item = tabs.getTabAt(i);
                    View view = item.getCustomView();
                    ImageView icon = view.findViewById(R.id.tab_content_image);
                    TextView textView = view.findViewById(R.id.tab_content_text);
                    // For the selected tab only the text color changes and its icon is left alone;
                    // every other tab's icon is reset from mTabRes, which needs at least as many
                    // entries as there are tabs.
                    if (i == tab.getPosition()) {
                        // 选中时的文字颜色
                        textView.setTextColor(getResources().getColor(android.R.color.black));
                    } else {
                        // 未被选中时文字的颜色，icon恢复默认
                        icon.setImageResource(DataGenerator.mTabRes[i]);
                        textView.setTextColor(getResources().getColor(android.R.color.darker_gray));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The count of 2 matches the fragment positions onTabItemSelected handles and the mTabRes
        // entries the listener reads.
        for (int i = 0; i < 2; i++) {
            tabs.addTab(tabs.newTab().setCustomView(DataGenerator.getTabView(this, i)));
        }
        // Selecting tab 0 loads fragments[0] through the listener; if the layout already marked
        // that tab selected when it was added, the call goes to onTabReselected, which does
        // nothing.
        tabs.getTabAt(0).select();
    }

    /**
     * The same fragment instances from fragments are reused on every switch. Positions other than
     * 0 and 1 leave the container unchanged.
     */
    private void onTabItemSelected(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = fragments[0];
                break;
            case 1:
                fragment = fragments[1];
                break;
        }
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            // replace removes whatever fragment sits in home_container before adding this one;
            // commit only schedules the transaction, so the swap happens after this method
            // returns.
            beginTransaction.replace(R.id.home_container, fragment).commit();
        }
    }


    private void initView() {
        tabs = findViewById(R.id.tab);
        img_add = findViewById(R.id.img_add);
    }

    @OnClick({R.id.img_add, R.id.main_ll2})
    public void onClick(View view) {
        // The main_ll2 case does nothing, so clicks on that view have no effect.
        switch (view.getId()) {
            case R.id.img_add:
                // showAddDialog has to run first, because it creates the Dialog that the next line
                // shows.
                showAddDialog(this);
                addDialog.show();

                break;
            case R.id.main_ll2:
                break;
        }
    }


    /**
     * 新建集合的对话框
     *
     * @param context
     */
    public void showAddDialog(Context context) {

        // A fresh dialog, view tree and listener set is built on every call, so typed text never
        // carries over between openings.
        addDialog = new Dialog(context, R.style.dialog_bottom_full);
        // Neither back nor an outside tap closes it; only the close icon or a successful save
        // dismisses it.
        addDialog.setCanceledOnTouchOutside(false);
        addDialog.setCancelable(false);
        Window window = addDialog.getWindow();
        window.setGravity(Gravity.CENTER);  //此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.share_animation);  //添加动画
        // The same offset is applied left and right of the decor view, so with MATCH_PARENT width
        // the content sits that many pixels in from each screen edge.
        int i = getResources().getDimensionPixelOffset(R.dimen.dimen_80_px);
        LogUtils.i("adaFFQFRQWFWQEFW", i + "");
        window.getDecorView().setPadding(i, 0, i, 0);
        final View dialogView = View.inflate(context, R.layout.addphoto_dialog, null);
        EditText edAddimage = dialogView.findViewById(R.id.ed_addimage);
        tvBaocun = dialogView.findViewById(R.id.tv_baocun);
        tv_baocun_video = dialogView.findViewById(R.id.tv_baocun_video);
        ImageView imgClose = dialogView.findViewById(R.id.img_close);
        // The watcher is attached before the dialog is shown, so the first keystroke already
        // restyles the buttons.
        initedtext(edAddimage);
        window.setContentView(dialogView);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // This must run after tvBaocun and tv_baocun_video are assigned above, since the listeners
        // are set on those fields.
        DialogListener(edAddimage, imgClose);
    }

    private void DialogListener(EditText edAddimage, ImageView imgClose) {
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDialog.dismiss();
            }
        });
        //图片集合
        tvBaocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is used exactly as typed; nothing here trims it before validation.
                String string = edAddimage.getText().toString();
                // If the DAO returns null the click only logs, and the dialog stays open.
                if (DaoUtilsStoreImage.getInstance().getDaoUtils().queryAll() == null) {
                    LogUtils.e(TAG, "imageBeans是空的");
                    return;
                }
                // When FileUtils.isAlbumName rejects the name the handler returns and the dialog
                // stays open for another try.
                if (!FileUtils.isAlbumName(MainActivity.this, string)) {
                    return;
                }
                // For the name Trip this gives the external storage root followed by
                // /MyFiles/PrivacyAlbum_Image/Trip, and that full path is what the bean stores as
                // its filename.
                String image_path = Environment.getExternalStorageDirectory() + "/MyFiles/PrivacyAlbum_Image/" + string;
                File image_file = new File(image_path);
                //已存在则提示重名
                if (image_file.exists()) {
                    ToastUtils.showToast(MainActivity.this, "文件名重复，请换一个名字吧");
                } else {
                    //创建图片集合
                    FileUtils.createDir(image_file);
                    ImageBean imageBean = new ImageBean();
                    imageBean.setTitle(string);
                    imageBean.setFilename(image_path);
                    DaoUtilsStoreImage.getInstance().getDaoUtils().insert(imageBean);
                    // Image albums post RefreshImageAlbums. Video albums post RefreshVideoAlbums, so
                    // each list only reacts to its own event type.
                    EventBus.getDefault().post(new AlbumEvents.RefreshImageAlbums("通知刷新"));
                    addDialog.dismiss();
                }


            }
        });
        //视频集合
        tv_baocun_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the image handler with the PrivacyAlbum_Video root, the video DAO and
                // RefreshVideoAlbums; each root is checked separately, so the same name can exist
                // as both an image and a video album.
                String string = edAddimage.getText().toString();
                if (DaoUtilsStoreVideo.getInstance().getDaoUtils().queryAll() == null) {
                    LogUtils.e(TAG, "imageBeans是空的");
                    return;
                }
                if (!FileUtils.isAlbumName(MainActivity.this, string)) {
                    return;
                }
                String video_path = Environment.getExternalStorageDirectory() + "/MyFiles/PrivacyAlbum_Video/" + string;
                File video_file = new File(video_path);
                //已存在则提示重名
                if (video_file.exists()) {
                    ToastUtils.showToast(MainActivity.this, "文件名重复，请换一个名字吧");
                } else {
                    //创建视频集合
                    FileUtils.createDir(video_file);
                    VideoBean videoBean = new VideoBean();
                    videoBean.setTitle(string);
                    videoBean.setFilename(video_path);
                    DaoUtilsStoreVideo.getInstance().getDaoUtils().insert(videoBean);
                    //通知数据更新了
                    EventBus.getDefault().post(new AlbumEvents.RefreshVideoAlbums(""));
                    addDialog.dismiss();
                }


            }
        });
    }

    private void initedtext(EditText edAddimage) {
        edAddimage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtils.i("ASDFASFFsdsds", s + "");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.i("ASDFASFF", s + "");
                // Every change starts a new thread whose only job is to post a message; the style
                // itself is applied later in handleMessage.
                if (s.length() == 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // obtainMessage ties the message to this handler, so sendMessage
                            // delivers it to handleMessage.
                            Message message = handler.obtainMessage();//获得一个msg对象
                            message.what = 6;//为空时恢复默认背景
                            message.getData().putString("", "");
                            handler.sendMessage(message);
                        }
                    }).start();
                } else {
                    //不为空修改背景颜色
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message message = handler.obtainMessage();//获得一个msg对象
                            message.what = 7;//不为空时切换为蓝色背景
                            message.getData().putString("", "");
                            handler.sendMessage(message);
                        }
                    }).start();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                LogUtils.i("ASDFASFF", "SS");
            }
        });

    }

    /**
     * Built with the no-argument constructor while the activity is constructed, it uses that
     * thread's Looper, so handleMessage runs on the main thread and may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both buttons receive the same Drawable instance, and any other what value is
            // ignored.
            if (msg.what == 7) {
                Drawable dra = ContextCompat.getDrawable(MainActivity.this, R.mipmap.blue_save);
                tvBaocun.setBackground(dra);
                tv_baocun_video.setBackground(dra);
            } else

            if (msg.what == 6) {
                Drawable dra = ContextCompat.getDrawable(MainActivity.this, R.mipmap.btn_save);
                tvBaocun.setBackground(dra);
                tv_baocun_video.setBackground(dra);
            }


        }
    };


    /**
     * Creates an album without asking for a name: the folder's last path segment is the Date's
     * default toString text and the title is a fixed label.
     */
    private void showNormalDialog() {
        /* @setIcon 用于设置Dialog标题上的图标
         * @setTitle 用于设置Dialog的标题
         * @setMessage 用于设置Dialog要显示的信息，就是对话框的正文部分
         * @setPositiveButton 用于设置确定按钮上的文字
         * @setNegativeButton 用于设置取消按钮上的文字
         */
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(MainActivity.this);
        normalDialog.setIcon(R.drawable.picture_ic_flash_on);
        normalDialog.setTitle("我是一个普通Dialog");
        normalDialog.setMessage("你要点击哪一个按钮呢?");
        normalDialog.setPositiveButton("创建图片集合",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Date date = new Date();
                        // Unlike the named flow, no name or existence check runs before the
                        // directory is created and the row inserted.
                        String image_path = Environment.getExternalStorageDirectory() + "/MyFiles/PrivacyAlbum_Image/" + date;
                        //创建文件夹
                        //创建图片集合
                        FileUtils.createDir(new File(image_path));
                        ImageBean imageBean = new ImageBean();
                        imageBean.setTitle("图片");
                        imageBean.setFilename(image_path);
                        DaoUtilsStoreImage.getInstance().getDaoUtils().insert(imageBean);

                        EventBus.getDefault().post(new AlbumEvents.RefreshImageAlbums("通知刷新"));
                    }
                });
        normalDialog.setNegativeButton("创建视频集合",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Date date = new Date();
                        String video_path = Environment.getExternalStorageDirectory() + "/MyFiles/PrivacyAlbum_Video/" + date;
                        //创建视频集合
                        FileUtils.createDir(new File(video_path));
                        VideoBean videoBean = new VideoBean();
                        videoBean.setTitle("视频");
                        videoBean.setFilename(video_path);
                        DaoUtilsStoreVideo.getInstance().getDaoUtils().insert(videoBean);
                        EventBus.getDefault().post(new AlbumEvents.RefreshVideoAlbums(""));

                    }
                });
        // 显示
        normalDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing key yields the empty default and skips analytics; onPause applies the same
        // test, so resume and pause reports stay paired while the value is unchanged.
        String ok = SharedPreferencesUtil.getSharedPreferences(this)
                .getString("OK", "");
        if (ok.equals("123")) {
            MobclickAgent.onResume(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        String ok = SharedPreferencesUtil.getSharedPreferences(this)
                .getString("OK", "");
        if (ok.equals("123")) {
            MobclickAgent.onPause(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment the support manager currently holds receives the result, not only the one
        // that started the request; the size check just skips an empty list.
        if (getSupportFragmentManager().getFragments().size() > 0) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
