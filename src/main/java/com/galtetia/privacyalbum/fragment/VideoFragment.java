/*
 * Shows a grid of stored video albums read from the video DAO. Each item has a menu to move the
 * album back to the system gallery, toggle the shared item-password flag, or rename the album
 * folder. initData rebuilds the adapter from a fresh query whenever the handler gets what 10 or an
 * EventBus event arrives. Later actions index videoBeanList by grid position, so the list must be
 * the one the current adapter shows. Dialog actions end by sending what 10 to refresh the grid,
 * while what 6 and 7 only swap the rename dialog's save-button image.
 */
package com.galtetia.privacyalbum.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lwy.righttopmenu.MenuItem;
import com.lwy.righttopmenu.RightTopMenu;
import com.galtetia.privacyalbum.AlbumEvents;
import com.galtetia.privacyalbum.R;
import com.galtetia.privacyalbum.activity.PassWordCreateItemActivity;
import com.galtetia.privacyalbum.activity.PassWordItemVideoActivity;
import com.galtetia.privacyalbum.activity.VideosActivity;
import com.galtetia.privacyalbum.adapter.GridViewImageAdapter;
import com.galtetia.privacyalbum.adapter.GridViewVideoAdapter;
import com.galtetia.privacyalbum.bean.VideoBean;
import com.galtetia.privacyalbum.database.DaoUtilsStoreVideo;
import com.galtetia.privacyalbum.utils.FileUtils;
import com.galtetia.privacyalbum.utils.SharedPreferencesUtil;
import com.galtetia.privacyalbum.utils.ToastUtils;
import com.galtetia.privacyalbum.utils.log.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoFragment extends Fragment implements AdapterView.OnItemClickListener {
    private String TAG = "VideoFragment";
    /**
     * Filled by ButterKnife.bind in onCreateView; it is null before that.
     */
    @BindView(R.id.gview)
    GridView gview;

    /**
     * Placeholder layout shown instead of the grid when there are no albums.
     */
    @BindView(R.id.main_ll2)
    LinearLayout mainLl2;
    /**
     * Backing list of the current adapter; positions from the grid and from the menu index into
     * it.
     */
    private List<VideoBean> videoBeanList;
    private RightTopMenu mRightTopMenu;
    private TextView tvBaocun;
    private Dialog updateDialog;
    private Dialog deletedialog;
    private TextView consent;
    private TextView cancel;
    //确定更新数据
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                //更新UI
                initData();
            }
            // tvBaocun is the save button of the most recently built rename dialog; codes 6 and 7
            // are only sent by the watcher that updateDailogs attaches after setting it.
            if (msg.what == 7) {
                //有输入内容
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.blue_save);
                tvBaocun.setBackground(drawable);
            } else if (msg.what == 6) {
                //输入为空
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.btn_save);
                tvBaocun.setBackground(drawable);
            }
        }
    };
    /**
     * Menu-label state, read again from the "item密码是否开启" preference each time popupMenu opens, and
     * flipped after a toggle.
     */
    private String ispassword = "开启密码";

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_video, container, false);
        // Fills gview and mainLl2 through VideoFragment_ViewBinding.
        ButterKnife.bind(this, inflate);//绑定framgent布局

        return inflate;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //订阅
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initData();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Rebuilds the whole grid from the database; it runs at start, on handler code 10, and on two
     * event types.
     */
    private void initData() {
        videoBeanList = DaoUtilsStoreVideo.getInstance().getDaoUtils().queryAll();
        //数据库中最新的数据显示在上方
        Collections.reverse(videoBeanList);
        // An empty result shows the placeholder and hides the grid; the item click listener is set
        // either way.
        if (videoBeanList == null || videoBeanList.size() == 0) {
            mainLl2.setVisibility(View.VISIBLE);
            gview.setVisibility(View.GONE);
        } else {
            GridViewVideoAdapter gridViewVideoAdapter = new GridViewVideoAdapter(videoBeanList, getContext());
            gview.setAdapter(gridViewVideoAdapter);
            mainLl2.setVisibility(View.GONE);
            gview.setVisibility(View.VISIBLE);
            // The adapter's per-item callback passes the tapped position and view, which anchor
            // the action menu.
            gridViewVideoAdapter.setclickitem(new GridViewImageAdapter.Clickitem() {
                @Override
                public void clickitem(int pos, View view) {
                    popupMenu(view, pos);
                }
            });
        }
        gview.setOnItemClickListener(this);
    }

    /**
     * Same as initData but without reversing, so the grid follows the query's own order; it is
     * used for MessageWrap events.
     */
    private void initData_Ni() {
        videoBeanList = DaoUtilsStoreVideo.getInstance().getDaoUtils().queryAll();
        if (videoBeanList == null || videoBeanList.size() == 0) {
            mainLl2.setVisibility(View.VISIBLE);
            gview.setVisibility(View.GONE);
        } else {
            GridViewVideoAdapter gridViewVideoAdapter = new GridViewVideoAdapter(videoBeanList, getContext());
            gview.setAdapter(gridViewVideoAdapter);
            mainLl2.setVisibility(View.GONE);
            gview.setVisibility(View.VISIBLE);
            gridViewVideoAdapter.setclickitem(new GridViewImageAdapter.Clickitem() {
                @Override
                public void clickitem(int pos, View view) {
                    popupMenu(view, pos);
                }
            });
        }
        gview.setOnItemClickListener(this);
    }

    //点击事件的dialog
    public void popupMenu(View view, int pos) {
        //定义点击item类的更新显示哪个
        String pass1 = SharedPreferencesUtil.getSharedPreferences(getActivity()).getString("item密码是否开启", "");
        if (pass1 != null && pass1.equals("是")) {
            ispassword = "关闭密码";
        } else {
            ispassword = "开启密码";
        }
        List<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new MenuItem(R.mipmap.img_delete_photo, "删除", 100));
        menuItems.add(new MenuItem(R.mipmap.img_open_pwd, "密码开关", 3));
        menuItems.add(new MenuItem(R.mipmap.img_update_name, "修改名称", 3));

        //每次重新创建菜单，使点击事件对应当前的item
        mRightTopMenu = new RightTopMenu.Builder(getActivity())
                .windowHeight(380)
                .dimBackground(true) // Whether the background should be dimmed 背景是否变暗
                .needAnimationStyle(true)//改变动画
                .animationStyle(R.style.RTM_ANIM_STYLE)
                .menuItems(menuItems)
                .onMenuItemClickListener(new RightTopMenu.OnMenuItemClickListener() {
                    // Receives the entry's position (0 delete, 1 password toggle, 2 rename), not
                    // the third MenuItem argument.
                    @Override
                    public void onMenuItemClick(int position) {
                        //实例化消息
                        Message message = handler.obtainMessage();
                        //执行动作，然后使用Handler通知主线程
                        switch (position) {
                            // The message obtained above goes to the dialog, which sends it only
                            // when the user confirms; if the dialog is closed instead, it is never
                            // sent.
                            case 0:
                                //删除
                                dailogDelete(getContext(), pos, message);
                                deletedialog.show();//dialog弹窗显示
                                break;
                            case 1:
                                //密码开关
                                if (ispassword.equals("开启密码")) {
                                    //开启密码
                                    SharedPreferencesUtil.getSharedPreferences(getContext()).putString("item密码是否开启", "是");

                                    //跳转创建密码界面
                                    initPassWord(getContext(), pos, message);
                                    // The grid refreshes right away; initPassWord only starts the
                                    // creation screen and does not wait for it to finish.
                                    message.what = 10;
                                    handler.sendMessage(message);
                                    ispassword = "关闭密码";
                                    //更新其它的Fragment的密码开启状态
                                    // Other fragments read the same flag, so they are told to
                                    // refresh.
                                    EventBus.getDefault().post(new AlbumEvents.RefreshImageAlbums("通知刷新"));
                                } else {
                                    //关闭密码
                                    SharedPreferencesUtil.getSharedPreferences(getContext()).putString("item密码是否开启", "否");
                                    // Turning off only writes "否" and leaves the stored item
                                    // password, so onItemClick opens albums directly until the
                                    // flag is "是" again.
                                    message.what = 10;
                                    handler.sendMessage(message);
                                    ispassword = "开启密码";
                                    //更新其它的Fragment的密码开启状态
                                    EventBus.getDefault().post(new AlbumEvents.RefreshImageAlbums("通知刷新"));
                                }
                                break;
                            case 2:
                                //修改名称
                                updateDailogs(getContext(), pos, message);
                                updateDialog.show();//dialog弹窗显示
                                break;
                            default:
                                break;
                        }

                    }
                })
                .build();

        // The menu is anchored to the tapped grid cell.
        mRightTopMenu.showAsDropDown(view, -210, -550);
    }

    /**
     * Opens the item-password creation screen only when nothing is stored under "item密码"; the
     * context, pos and message parameters are not read.
     */
    private void initPassWord(Context context, int pos, Message message) {
        String passWord = SharedPreferencesUtil.getSharedPreferences(getActivity()).getString("item密码", "");
        if (passWord == null || passWord.isEmpty()) {
            Intent intent = new Intent(getContext(), PassWordCreateItemActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Builds a new delete confirmation dialog on each call and stores it in deletedialog, which
     * popupMenu shows right after.
     */
    private void dailogDelete(Context context, int pos, Message message) {
        deletedialog = new Dialog(context, R.style.dialog_bottom_full);
        //点击空白处不消失
        deletedialog.setCanceledOnTouchOutside(false);
        //监听返回按钮不消失
        deletedialog.setCancelable(false);
        Window window = deletedialog.getWindow();
        //设置显示动画
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.share_animation);
        //设置对话框边距
        int padding = getResources().getDimensionPixelOffset(R.dimen.dimen_80_px);
        // Left and right padding on the decor view keeps the full-width window inset by
        // dimen_80_px on both sides.
        window.getDecorView().setPadding(padding, 0, padding, 0);
        //设置统计和取消的点击事件
        View view = View.inflate(context, R.layout.dialog_lay_share_dialog, null);
        cancel = view.findViewById(R.id.cancel);
        consent = view.findViewById(R.id.consent);
        //设置布局
        window.setContentView(view);
        // The layout is set after the content view, so the window spans the screen width and wraps
        // its content height.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        //监听
        deleteDialogListener(cancel, consent, pos, message);
    }

    /**
     * The view with id cancel confirms the move; the one with id consent only closes the dialog.
     */
    private void deleteDialogListener(TextView cancel, TextView consent, int pos, Message message) {
        //1.点击确认，关闭
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is read from videoBeanList at pos, then the row is loaded again so the
                // latest stored paths and title are used; if the row is gone, the click does
                // nothing and the dialog stays open.
                Long _id = videoBeanList.get(pos).getId();
                VideoBean videoBean = DaoUtilsStoreVideo.getInstance().getDaoUtils().queryById(_id);
                if (videoBean == null) {
                    return;
                }
                // The dialog is dismissed as soon as the worker starts, not when it ends; the
                // toast at the end reports completion.
                ToastUtils.showToast(getContext(), "正在移动到系统相册，请勿关闭APP");
                // getContext() returns null once the fragment is detached; taking it here keeps a
                // context for the thread even if the user leaves the screen.
                Context context = getContext();
                // Large videos take a while, so the move runs off the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //2.视频复制到系统相册
                        List<String> strings = videoBean.getVideo();
                        // An album with no video paths has nothing to copy, so only its record is
                        // removed and no folder is deleted.
                        if (strings == null || strings.size() <= 0) {
                            DaoUtilsStoreVideo.getInstance().getDaoUtils().delete(videoBean);
                        } else {
                            for (String s : strings) {
                                FileUtils.saveFileToAlbum(context, s);
                            }
                            // The title is read before the record is deleted; it names the album's
                            // folder under MyFiles/PrivacyAlbum_Video on external storage, which
                            // is removed after each of its files has been copied out.
                            String title = videoBean.getTitle();
                            //3.删除上面文件id数据
                            DaoUtilsStoreVideo.getInstance().getDaoUtils().delete(videoBean);
                            //4.删除路径下的文件
                            FileUtils.deleteFile(Environment.getExternalStorageDirectory() + "/MyFiles/PrivacyAlbum_Video/" + title);
                        }
                        //更新UI
                        message.what = 10;
                        // The message was obtained on the main thread and is sent from this
                        // worker; the handler then runs initData on its own thread.
                        message.getData().putString("", "");
                        handler.sendMessage(message);
                        ToastUtils.showToast(context, "移动完成");
                    }
                }).start();
                //关闭弹窗
                deletedialog.dismiss();
            }
        });
        //2.点击取消，关闭
        consent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //关闭弹窗
                deletedialog.dismiss();
            }
        });
    }

    //修改名称dailog
    public void updateDailogs(Context context, int pos, Message message) {
        //定义dialog
        updateDialog = new Dialog(context, R.style.dialog_bottom_full);
        //点击空白处不消失
        updateDialog.setCanceledOnTouchOutside(false);
        //监听返回按钮不消失
        updateDialog.setCancelable(false);
        // Like the delete dialog, this one can only be closed by its own buttons; a new dialog is
        // built on each call and stored in updateDialog for popupMenu to show.
        Window window = updateDialog.getWindow();
        //设置显示动画
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.share_animation);
        //设置对话框边距
        int padding = getResources().getDimensionPixelOffset(R.dimen.dimen_80_px);
        LogUtils.i("adaFFQFRQWFWQEFW", "" + padding);
        window.getDecorView().setPadding(padding, 0, padding, 0);
        //设置统计和取消的点击事件
        View view = View.inflate(context, R.layout.dialog_fxafilename, null);
        EditText edAddimage = view.findViewById(R.id.ed_addimage);
        // A field, not a local, because the handler changes its background from the text watcher's
        // messages; it must be set before initedtext attaches the watcher.
        tvBaocun = view.findViewById(R.id.tv_baocun);
        ImageView img_close = view.findViewById(R.id.img_close);
        initedtext(edAddimage);//监听EdiText
        //设置布局
        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        //调用按钮点击事件
        DialogListener(edAddimage, img_close, pos, message);
    }

    /**
     * img_close only dismisses; tvBaocun checks the new name, renames the folder and updates the
     * record.
     */
    private void DialogListener(EditText edAddimage, ImageView img_close, int pos, Message message) {
        //1.关闭
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDialog.dismiss();
            }
        });
        //2.保存
        tvBaocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ednames = edAddimage.getText().toString();
                //1.获取点击的视频name
                Long _id = videoBeanList.get(pos).getId();
                //2.更改文件名称和数据库上面id中的名称
                VideoBean videoBean = DaoUtilsStoreVideo.getInstance().getDaoUtils().queryById(_id);
                // A missing record, or a name that FileUtils.isAlbumName rejects, returns early
                // and leaves the dialog open.
                if (videoBean == null) {
                    return;
                }
                String title = videoBean.getTitle();
                //3.得到新、旧 filename
                String oldfilename = Environment.getExternalStorageDirectory() + "/MyFiles/PrivacyAlbum_Video/" + title;
                if (!FileUtils.isAlbumName(getContext(), ednames)) {
                    return;
                }
                // The new name is the folder name.
                String newfilename = Environment.getExternalStorageDirectory() + "/MyFiles/PrivacyAlbum_Video/" + ednames;
                // Example: renaming album "trip" to "beach" moves PrivacyAlbum_Video/trip to
                // PrivacyAlbum_Video/beach; if a "beach" entry already exists, the user is told
                // the name is taken and nothing changes.
                File file = new File(newfilename);
                if (file.exists()) {
                    ToastUtils.showToast(getContext(), "文件名重复，请换一个名字吧");
                    return;
                }
                //修改命名
                FileUtils.FixFileName(oldfilename, newfilename);
                // After the rename, the record's title, folder path and video path list all point
                // at the new folder; the list is rebuilt from newfilename by
                // VideosActivity.getFilePaths.
                videoBean.setTitle(ednames);
                videoBean.setFilename(newfilename);
                videoBean.setVideo(VideosActivity.getFilePaths(newfilename));
                DaoUtilsStoreVideo.getInstance().getDaoUtils().update(videoBean);
                //更新UI
                message.what = 10;
                message.getData().putString("", "");
                handler.sendMessage(message);
                //关闭弹窗
                updateDialog.dismiss();
            }
        });
    }

    //编辑内容监听
    private void initedtext(EditText edAddimage) {
        //监听EditText的输入
        edAddimage.addTextChangedListener(new TextWatcher() {
            //s改变之前
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                LogUtils.i("ASDFASFFsdsds", "" + s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.i("ASDFASFF", "" + s);
                // Each change posts 6 for an empty field or 7 otherwise, through a short-lived
                // thread. Typing one character sets blue_save, and deleting it again brings back
                // btn_save.
                if (s.length() == 0) {
                    new Thread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    //实例化消息
                                    Message message = handler.obtainMessage();

                                    message.what = 6;
                                    message.getData().putString("", "");
                                    handler.sendMessage(message);
                                }
                            }
                    ).start();
                } else {
                    new Thread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    //实例化消息
                                    Message message = handler.obtainMessage();
                                    message.what = 7;
                                    message.getData().putString("", "");
                                    handler.sendMessage(message);
                                }
                            }
                    ).start();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.i("ASDFASFF", "SS");
            }
        });


    }

    /**
     * Opens the album directly when item protection is not in force, that is, when the stored item
     * password is empty or the flag is empty or "否". Only a flag of exactly "是" with a stored
     * password goes through PassWordItemVideoActivity, and any other flag value opens nothing.
     * Both routes pass the album id under "视频id", taken from videoBeanList in its displayed order.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String passWord = SharedPreferencesUtil.getSharedPreferences(getActivity()).getString("item密码", "");
        String pass1 = SharedPreferencesUtil.getSharedPreferences(getContext()).getString("item密码是否开启", "");
        //如果没有开启密码或者是首次进入跳转/
        if (passWord == null || pass1 == null || pass1.equals("否") || passWord.isEmpty() || pass1.isEmpty()) {
            Intent intent = new Intent(getContext(), VideosActivity.class);
            intent.putExtra("视频id", videoBeanList.get(position).getId());
            startActivity(intent);
        } else if (pass1.equals("是")) {
            //跳转密码界面
            Intent intent = new Intent(getContext(), PassWordItemVideoActivity.class);
            intent.putExtra("视频id", videoBeanList.get(position).getId());
            startActivity(intent);
        }
    }

    //是否开启密码
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventMain(AlbumEvents.RefreshVideoAlbums event) {
        //更新UI
        initData();
    }

    //是否开启密码
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventMain(AlbumEvents.ItemPasswordChanged event) {
        //更新UI
        initData();
    }

    //处理包裹收到消息
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventMain(AlbumEvents.MessageWrap messageWrap) {

        // This reload skips the reversal, so afterwards the grid and videoBeanList follow the
        // query order rather than newest first. With ThreadMode.POSTING, all three handlers run on
        // whatever thread posted the event.
        initData_Ni();
    }
}
