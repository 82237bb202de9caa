/*
 * Loads every image album row through DaoUtilsStoreImage and reverses it so the newest comes
 * first. It binds that list to the grid, or shows the empty-state layout when there are no rows. A
 * grid tap opens the album directly or through the password screen, depending on two stored
 * preferences, and the per-item menu opens delete, password-switch or rename actions. Delete and
 * rename change folders and rows and then rebuild the list; delete does this from a worker thread
 * by posting RefreshImageAlbums. The grid, the menu position and the tap handler all index into
 * the same imageBeanList, so it is reloaded after every row change.
 */
package com.galtetia.privacyalbum.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lwy.righttopmenu.MenuItem;
import com.lwy.righttopmenu.RightTopMenu;
import com.galtetia.privacyalbum.AlbumEvents;
import com.galtetia.privacyalbum.R;
import com.galtetia.privacyalbum.activity.ImagesActivity;
import com.galtetia.privacyalbum.activity.PassWordCreateItemActivity;
import com.galtetia.privacyalbum.activity.PassWordItemImageActivity;
import com.galtetia.privacyalbum.adapter.GridViewImageAdapter;
import com.galtetia.privacyalbum.bean.ImageBean;
import com.galtetia.privacyalbum.database.DaoUtilsStoreImage;
import com.galtetia.privacyalbum.utils.FileUtils;
import com.galtetia.privacyalbum.utils.SharedPreferencesUtil;
import com.galtetia.privacyalbum.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The 相册 tab: the grid of image albums, newest first, with a per-album menu (delete, password
 * switch, rename), and VideoFragment's video albums below it.
 */
public class PhotoFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Joined to the external storage root and an album title to give that album's folder. For
     * example, the title Trip gives root + /MyFiles/PrivacyAlbum_Image/Trip.
     */
    private static final String IMAGE_DIR = "/MyFiles/PrivacyAlbum_Image/";
    private GridView gview;
    /**
     * Empty-state view, shown instead of the grid when no album rows exist.
     */
    private LinearLayout mainLl2;
    /**
     * Holds rows newest first; grid positions index straight into it.
     */
    private List<ImageBean> imageBeanList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_photo, container, false);
        gview = inflate.findViewById(R.id.gview);
        mainLl2 = inflate.findViewById(R.id.main_ll2);
        return inflate;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After a configuration change the child FragmentManager restores VideoFragment itself, so
        // adding it again would put a second copy in video_container.
        if (getChildFragmentManager().findFragmentById(R.id.video_container) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.video_container, new VideoFragment()).commit();
        }
        // Paired with the unregister in onDestroyView so each created view registers once;
        // EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
        initData();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void initData() {
        // queryAll returns a new mutable list, so reversing it in place changes nothing else.
        imageBeanList = DaoUtilsStoreImage.getInstance().getDaoUtils().queryAll();
        //数据库中最新的数据显示在上方
        Collections.reverse(imageBeanList);
        // With no rows, the grid is hidden and the adapter it already holds is left in place.
        if (imageBeanList.isEmpty()) {
            mainLl2.setVisibility(View.VISIBLE);
            gview.setVisibility(View.GONE);
        } else {
            GridViewImageAdapter adapter = new GridViewImageAdapter(imageBeanList, getContext());
            gview.setAdapter(adapter);
            mainLl2.setVisibility(View.GONE);
            gview.setVisibility(View.VISIBLE);
            // The adapter was given this same list, so the position it reports for a menu button
            // matches imageBeanList.
            adapter.setclickitem(new GridViewImageAdapter.Clickitem() {
                @Override
                public void clickitem(int position, View v) {
                    popupMenu(v, position);
                }
            });
        }
        // This is set on every call, including the empty case where the grid is hidden.
        gview.setOnItemClickListener(this);
    }

    /**
     * Menu positions 0, 1 and 2 follow the order in which the items are added here, so reordering
     * the items means changing the branches below with them. pos is final because the callback
     * runs after this method returns.
     */
    public void popupMenu(View view, final int pos) {
        List<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new MenuItem(R.mipmap.img_delete_photo, "删除", 100));
        menuItems.add(new MenuItem(R.mipmap.img_open_pwd, "密码开关", 3));
        menuItems.add(new MenuItem(R.mipmap.img_update_name, "修改名称", 3));
        new RightTopMenu.Builder(getActivity())
                .windowHeight(380)
                .dimBackground(true)
                .needAnimationStyle(true)
                .animationStyle(R.style.RTM_ANIM_STYLE)
                .menuItems(menuItems)
                .onMenuItemClickListener(new RightTopMenu.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position) {
                        if (position == 0) {
                            deleteDialog(imageBeanList.get(pos)).show();
                        } else if (position == 1) {
                            switchPassword();
                        } else if (position == 2) {
                            renameDialog(imageBeanList.get(pos)).show();
                        }
                    }
                })
                .build()
                .showAsDropDown(view, -210, -550);
    }

    /**
     * Turns the album password on (opening PassWordCreateItemActivity when none is set yet) or off;
     * both grids refresh through ItemPasswordChanged.
     */
    private void switchPassword() {
        // The flag holds 是 when the password is switched on and 否 when it is off. Any other value,
        // including unset, counts as off here, so this call turns it on.
        SharedPreferencesUtil preferences = SharedPreferencesUtil.getSharedPreferences(getContext());
        if ("是".equals(preferences.getString("item密码是否开启", ""))) {
            preferences.putString("item密码是否开启", "否");
        } else {
            preferences.putString("item密码是否开启", "是");
            // The flag is turned on before a password exists. onItemClick keeps opening albums
            // directly while the stored password is empty, so protection starts only once
            // PassWordCreateItemActivity has stored one.
            if (preferences.getString("item密码", "").isEmpty()) {
                startActivity(new Intent(getContext(), PassWordCreateItemActivity.class));
            }
        }
        EventBus.getDefault().post(new AlbumEvents.ItemPasswordChanged());
    }

    /**
     * Shared builder for both dialogs. Neither the back key nor a touch outside closes it, so only
     * the layout's own buttons do.
     */
    private Dialog dialog(Context context, int layout) {
        Dialog dialog = new Dialog(context, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.share_animation);
        // Adds a dimen_80_px inset on both sides, so the MATCH_PARENT width set below spans the
        // screen minus that padding.
        int padding = getResources().getDimensionPixelOffset(R.dimen.dimen_80_px);
        window.getDecorView().setPadding(padding, 0, padding, 0);
        window.setContentView(layout);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * cancel moves the album's images to the system album, then drops its row and its folder;
     * consent only closes.
     */
    private Dialog deleteDialog(final ImageBean imageBean) {
        final Dialog dialog = dialog(getContext(), R.layout.dialog_lay_share_dialog);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured before dismissing and starting the thread, because getContext() returns
                // null once the fragment is detached while the worker may still be running.
                final Context context = getContext();
                dialog.dismiss();
                // Many images take a while, so the move runs off the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Each image is handed to saveFileToAlbum before the folder is deleted, so
                        // deleteFile must stay after this loop. A null list goes straight to
                        // deleting the row.
                        List<String> images = imageBean.getImages();
                        if (images != null) {
                            for (String image : images) {
                                FileUtils.saveFileToAlbum(context, image);
                            }
                        }
                        // greenDAO deletes by the bean's id, so the bean taken from imageBeanList
                        // is enough.
                        DaoUtilsStoreImage.getInstance().getDaoUtils().delete(imageBean);
                        FileUtils.deleteFile(Environment.getExternalStorageDirectory() + IMAGE_DIR + imageBean.getTitle());
                        ToastUtils.showToast(context, "移动完成");
                        // This is posted from the worker thread; the MAIN-mode subscriber below
                        // runs initData on the UI thread.
                        EventBus.getDefault().post(new AlbumEvents.RefreshImageAlbums("通知刷新"));
                    }
                }).start();
            }
        });
        dialog.findViewById(R.id.consent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Renames the album's folder and row (title, folder and the paths of its images); a name
     * that is taken is refused.
     */
    private Dialog renameDialog(final ImageBean imageBean) {
        final Dialog dialog = dialog(getContext(), R.layout.dialog_fxafilename);
        final EditText edAddimage = dialog.findViewById(R.id.ed_addimage);
        final TextView tvBaocun = dialog.findViewById(R.id.tv_baocun);
        edAddimage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the save button's look follows the text. An empty name still reaches the
                // click handler and isAlbumName.
                tvBaocun.setBackgroundResource(s.length() == 0 ? R.mipmap.btn_save : R.mipmap.blue_save);
            }
        });
        dialog.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvBaocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = edAddimage.getText().toString();
                // A rejected name returns early and leaves the dialog open with the text as
                // entered.
                if (!FileUtils.isAlbumName(getContext(), name)) {
                    return;
                }
                // Example: renaming the title Trip to Beach moves root + IMAGE_DIR + Trip to root
                // + IMAGE_DIR + Beach.
                String oldPath = Environment.getExternalStorageDirectory() + IMAGE_DIR + imageBean.getTitle();
                String newPath = Environment.getExternalStorageDirectory() + IMAGE_DIR + name;
                // A name already used by a folder there is refused before FixFileName runs, and
                // the dialog stays open.
                if (new File(newPath).exists()) {
                    ToastUtils.showToast(getContext(), "文件名重复，请换一个名字吧");
                    return;
                }
                FileUtils.FixFileName(oldPath, newPath);
                imageBean.setTitle(name);
                imageBean.setFilename(newPath);
                // The stored image paths pointed into the old folder, so the list is rebuilt from
                // the renamed folder's contents.
                imageBean.setImages(ImagesActivity.getFilePaths(newPath));
                DaoUtilsStoreImage.getInstance().getDaoUtils().update(imageBean);
                dialog.dismiss();
                // Reloads from the database so the grid and imageBeanList show the new title.
                initData();
            }
        });
        return dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The same rule as VideoFragment: the password screen only when the album password is set
        // and switched on.
        String passWord = SharedPreferencesUtil.getSharedPreferences(getContext()).getString("item密码", "");
        String pass1 = SharedPreferencesUtil.getSharedPreferences(getContext()).getString("item密码是否开启", "");
        ImageBean imageBean = imageBeanList.get(position);
        // Opens directly when no password is stored, the flag is unset, or the flag is 否. A flag
        // of 是 together with a stored password goes through PassWordItemImageActivity, and any
        // other flag value opens nothing.
        if (passWord.isEmpty() || pass1.isEmpty() || pass1.equals("否")) {
            Intent intent = new Intent(getContext(), ImagesActivity.class);
            intent.putExtra("图片ID", imageBean.getId());
            intent.putExtra("图片title", imageBean.getTitle());
            startActivity(intent);
        } else if (pass1.equals("是")) {
            // The password screen receives only the album id, without the title that
            // ImagesActivity receives.
            Intent intent = new Intent(getContext(), PassWordItemImageActivity.class);
            intent.putExtra("图片ID", imageBean.getId());
            startActivity(intent);
        }
    }

    /**
     * Both events re-read the rows and rebuild the adapter, so the grid reflects deleted, renamed
     * or password-changed albums.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(AlbumEvents.RefreshImageAlbums event) {
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(AlbumEvents.ItemPasswordChanged event) {
        initData();
    }
}
