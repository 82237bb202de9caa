/*
 * Shows the videos stored for one album record and moves newly picked videos into that record's
 * folder. onCreate reads the record id from the intent, loads the record, and fills the grid from
 * its list of stored paths. Tapping a cell opens PictureVideoActivity with that path. The add
 * button opens the picture selector. Its result is resolved to file paths, and a worker thread
 * copies each file into the record's folder, deletes the source, rebuilds the path list from the
 * folder and saves the record. The main-thread handler drives the progress dialog and reloads the
 * grid, using vSize as the count that ends a batch.
 */
package com.galtetia.privacyalbum.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.galtetia.privacyalbum.AlbumEvents;
import com.galtetia.privacyalbum.R;
import com.galtetia.privacyalbum.adapter.GridViewDetailsAdapter;
import com.galtetia.privacyalbum.base.BaseActivity;
import com.galtetia.privacyalbum.bean.VideoBean;
import com.galtetia.privacyalbum.database.DaoManager;
import com.galtetia.privacyalbum.database.DaoUtilsStoreVideo;
import com.galtetia.privacyalbum.utils.FileCopyUtil;
import com.galtetia.privacyalbum.utils.GlideEngine;
import com.galtetia.privacyalbum.utils.ToastUtils;
import com.galtetia.privacyalbum.utils.Utils;
import com.galtetia.privacyalbum.utils.log.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideosActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.gview)
    GridView gview;
    /**
     * Record key from the intent; 0 means no extra was given, and onCreate then stops right after
     * binding the layout.
     */
    private long id;
    /**
     * Loaded by initData on the main thread; the copy thread later reads its folder name and
     * writes its path list.
     */
    private VideoBean videoBean;
    private String filename;
    /**
     * Backing list for the grid; onItemClick indexes it by grid position, so it must be the same
     * list the adapter shows.
     */
    private List<String> videoBeanList;
    private ProgressDialog progressDialog;
    private LinearLayout addPhotoLl1;
    private RelativeLayout addPhotoRl2;
    private ImageView bt, iv_video_back;
    private RelativeLayout addPhotoRel;
    private String TAG = "VideosActivity";
    /**
     * Number of files expected to finish copying; the handler closes the dialog when a progress
     * count equals it, then resets it to 0.
     */
    private int vSize = 0;
    private boolean progress = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);
        ButterKnife.bind(this);
        DaoManager.getInstance().init(getApplication());
        // With the default 0 the early return leaves the views unfound and no listeners set.
        id = getIntent().getLongExtra("视频id", 0);
        if (id == 0) {
            return;
        }
        initView();
        initData();
        initClick();
    }

    private void initClick() {
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selector opens right after this call, without waiting for the permission
                // result.
                Utils.getPermission_duxie(VideosActivity.this);
                // Videos only: one to nine per pick, three columns, with a camera entry; the
                // chosen items come back through onActivityResult.
                PictureSelector.create(VideosActivity.this)
                        .openGallery(PictureMimeType.ofVideo())
                        .theme(R.style.picture_WeChat_style)
                        .maxSelectNum(9)
                        .minSelectNum(1)
                        .maxVideoSelectNum(100)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .imageSpanCount(3)
                        .isCamera(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });

        iv_video_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // A null record leaves the views as they are, but the item listener is still set below.
        videoBean = DaoUtilsStoreVideo.getInstance().getDaoUtils().queryById(id);
        if (videoBean != null) {
            videoBeanList = videoBean.getVideo();
            // An empty list shows the placeholder and returns before the item listener is set,
            // which is harmless while the grid is hidden.
            if (videoBeanList == null || videoBeanList.size() < 1) {
                addPhotoLl1.setVisibility(View.VISIBLE);
                gview.setVisibility(View.GONE);
                return;
            } else {
                // A new adapter on every call, so the reload after a copy replaces the grid
                // contents.
                gview.setAdapter(new GridViewDetailsAdapter(videoBeanList, this));
                addPhotoLl1.setVisibility(View.GONE);
                gview.setVisibility(View.VISIBLE);
            }
        }
        gview.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(VideosActivity.this, PictureVideoActivity.class);
        String s = videoBeanList.get(position);
        LogUtils.e("展示视频ID", s);
        intent.putExtra("展示视频ID", s);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<LocalMedia> selectList;
        // Any request code is handled.
        if (resultCode == RESULT_OK) {
            // 图片、视频、音频选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data);
            LogUtils.e("selectList=====>", selectList.get(0).getPath());
            try {
                // The dialog maximum is this full count, while showSelectPic may lower vSize for
                // paths it cannot resolve, so the dialog can close before the bar is full.
                vSize = selectList.size();
                showProgressDialog("复制", vSize);
                showSelectPic(selectList);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the list of readable file paths, keeping the selection order, and hands it to
     * copyIntoAlbum.
     */
    private void showSelectPic(List<LocalMedia> selectList) throws IOException {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            String imgpath = selectList.get(i).getPath();
            // Picker paths may be content URIs. They are turned into file paths through the DATA
            // column; one without a path is not copied, and the dialog counts one file less.
            if (imgpath.contains("content://")) {
                imgpath = getFilePathByUri_BELOWAPI11(Uri.parse(imgpath), this);
            }
            if (imgpath == null) {
                vSize--;
                continue;
            }
            list.add(imgpath);
            Log.e(TAG, "图片链接: " + imgpath);
        }
        copyIntoAlbum(list);
    }

    /**
     * Returns null for a non-content scheme, a null cursor or an empty cursor;
     * getColumnIndexOrThrow throws instead of returning -1 when the column is absent.
     */
    public static String getFilePathByUri_BELOWAPI11(Uri sourceUri, Context context)
    {
        String path = null;
        if( "content".equals(sourceUri.getScheme())) {
            String[] filePathColumn = {MediaStore.MediaColumns.DATA};
            Cursor cursor = context.getContentResolver().query(sourceUri, filePathColumn, null, null, null);
            if( cursor != null ) {
                if( cursor.moveToFirst() ) {
                    int columnIndex=cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                    if( columnIndex > -1 ) {
                        path = cursor.getString(columnIndex);
                    }
                }
                cursor.close();
            }
        }
        return path;
    }

    /**
     * what 1 reloads the grid; what 110 carries a copied-file count in arg1. With vSize 3 the
     * counts 0, 1, 2, 3 arrive, and at 3 the dialog hides and a reload is queued. Each 110 message
     * also posts a refresh event.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    initData();
                    break;
                case 110:
                    Log.i("我收到消息", msg.arg1 + "");
                    updateProgressDialog(msg.arg1);
                    if (msg.arg1 == vSize) {
                        hideProgressDialog();
                        Log.i("存储完成", msg.arg1 + "");
                        vSize = 0;
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        message.getData().putString("", "");
                        handler.sendMessage(message);
                    }
                    EventBus.getDefault().post(new AlbumEvents.RefreshVideoAlbums("通知刷新"));
                    break;
            }
        }
    };

    /**
     * The first message, with count 0, runs before any copy; if every path failed to resolve,
     * vSize is already 0, so this message alone closes the dialog.
     */
    private void copyIntoAlbum(ArrayList<String> video) throws IOException {
        Message message = handler.obtainMessage();
        message.what = 110;
        message.arg1 = 0;
        message.getData().putString("", "");
        handler.sendMessage(message);

        //生成私密图片文件夹
        if (video != null) {
            // The file work runs off the main thread, and only the handler touches views; i + 1 is
            // the count of files handled so far.
            new Thread() {
                @Override
                public void run() {
                    for (int i = 0; i < video.size(); i++) {
                        LogUtils.e("展示图片ID", video.get(i));

                        File file = new File(video.get(i));
                        String name = file.getName();

                        filename = videoBean.getFilename();
                        String toDir = filename + "/" + name;
                        String fromDir = video.get(i);
                        // A failed copy skips the delete and the record update, so the source
                        // stays in place.
                        if (!FileCopyUtil.copyFileVideos(fromDir, toDir, handler, i + 1)) {
                            continue;
                        }
                        //删除源文件
                        deleteImage(video.get(i));

                        // The list is rebuilt from every plain file now in the folder, not only
                        // the copied ones, in whatever order listFiles gives.
                        List<String> strings = getFilePaths(filename);

                        videoBean.setVideo(strings);
                        DaoUtilsStoreVideo.getInstance().getDaoUtils().update(videoBean);
                        for (String s : videoBean.getVideo()) {
                            ToastUtils.showToast(VideosActivity.this, s);
                        }
                    }
                    // The last progress message can reach the handler before the last update.
                    handler.sendEmptyMessage(1);
                }
            }.start();
        }
    }

    /**
     * Finds the MediaStore video row whose DATA equals the path and deletes it through its content
     * URI so the media index drops it. If there is no row, it deletes the file directly. The
     * result is true only when exactly one row or the file went away.
     */
    private boolean deleteImage(String imgPath) {
        ContentResolver resolver = getContentResolver();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = resolver.query(uri, new String[]{MediaStore.Video.Media._ID}
                , MediaStore.Video.Media.DATA + "=?"
                , new String[]{imgPath}, null);
        boolean result;
        if (cursor != null && cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            Uri deleteUri = ContentUris.withAppendedId(uri, id);
            LogUtils.e("删除", "--deleteImage--uri:" + deleteUri);
            int count = getContentResolver().delete(deleteUri, null, null);
            result = count == 1;
        } else {
            File file = new File(imgPath);
            result = file.delete();
        }
        if (cursor != null) {
            cursor.close();
        }
        LogUtils.e("删除", "--deleteImage--imgPath:" + imgPath + "--result:" + result);
        return result;
    }

    /**
     * Each call builds a new dialog. The negative button only closes it, and copying goes on in
     * the worker thread.
     */
    public void showProgressDialog(String filedailog, int videoSize) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        //设置对话框不能用返回键或点击外部取消
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIcon(R.drawable.picture_ic_flash_on);
        progressDialog.setTitle(filedailog);
        progressDialog.setMax(videoSize);
        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        progressDialog.show();
    }

    public void updateProgressDialog(int vs) {
        if (progressDialog != null) {
            progressDialog.setProgress(vs);
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Lists only the direct children and skips subfolders; the folder is not searched recursively.
     */
    public static List<String> getFilePaths(String fileAbsolutePath) {
        List<String> strings = new ArrayList<>();
        File file = new File(fileAbsolutePath);
        File[] subFile = file.listFiles();

        for (int iFileLength = 0; iFileLength < subFile.length; iFileLength++) {
            // 判断是否为文件夹
            if (!subFile[iFileLength].isDirectory()) {
                strings.add(subFile[iFileLength].getPath());
            }
        }
        return strings;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Must run before initData and initClick, which use these views.
     */
    private void initView() {
        addPhotoLl1 = findViewById(R.id.add_photo_ll1);
        addPhotoRl2 = findViewById(R.id.add_photo_rl2);
        bt = findViewById(R.id.bt);
        addPhotoRel = findViewById(R.id.add_photo_rel);
        iv_video_back = findViewById(R.id.iv_video_back);
    }
}
