/*
 * Shows one album's pictures in a grid and imports new ones into it. The album is loaded from the
 * database by the "图片ID" extra. Pictures picked with the multi-image selector come back as paths
 * to onActivityResult, which opens a progress dialog sized to the batch and starts copyIntoAlbum.
 * A background thread copies each file into the album folder, deletes the source, rebuilds the
 * album's path list from the folder and saves it. Progress reaches the main thread through handler
 * messages whose count is checked against vSize; when it matches, or when the thread ends,
 * initData reloads the grid.
 */
package com.galtetia.privacyalbum.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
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

import com.giftedcat.picture.lib.selector.MultiImageSelector;
import com.galtetia.privacyalbum.AlbumEvents;
import com.galtetia.privacyalbum.MainActivity;
import com.galtetia.privacyalbum.R;
import com.galtetia.privacyalbum.adapter.GridViewDetailsAdapter;
import com.galtetia.privacyalbum.base.BaseActivity;
import com.galtetia.privacyalbum.bean.ImageBean;
import com.galtetia.privacyalbum.database.DaoManager;
import com.galtetia.privacyalbum.database.DaoUtilsStoreImage;
import com.galtetia.privacyalbum.utils.FileCopyUtil;
import com.galtetia.privacyalbum.utils.ToastUtils;
import com.galtetia.privacyalbum.utils.Utils;
import com.galtetia.privacyalbum.utils.log.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImagesActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.gview)
    GridView gview;
    private List<String> images;
    private ImageBean imageBean;
    private String newpath;
    private RelativeLayout addPhotoRel;
    private LinearLayout addPhotoLl1;
    private RelativeLayout addPhotoRl2;
    private ImageView bt;
    private ImageView iv_picture_back;
    private ArrayList<String> mSelectList = new ArrayList<>();
    private long id;
    private String filename;
    private MainActivity mainActivity;
    private ProgressDialog progressDialog;
    private String title;
    /**
     * Created on the main thread, so messages from the copy thread are handled there, as are those
     * from FileCopyUtil, which is handed this handler. what=1 reloads the album; what=111 carries
     * the number of files done in arg1.
     */
    Handler handler = new Handler() {//创建消息处理器对象
        //在主线程中处理从子线程发送过来的消息
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                //复制全部完成，刷新数据
                case 1:
                    initData();
                    break;
                //复制进度更新
                case 111:
                    Log.i("我收到消息", "" + msg.arg1);
                    updateProgressDialog(msg.arg1);
                    // Closes the dialog once the done count reaches the batch size. Example: three
                    // pictures set vSize to 3, then messages with arg1 0, 1, 2 and 3 follow, and
                    // the one with 3 closes the dialog, resets vSize and queues a reload. With an
                    // empty selection vSize is 0, so the first message, with arg1 0, closes the
                    // dialog at once.
                    if (msg.arg1 == vSize) {
                        hideProgressDialog();
                        Log.i("存储完成", "" + msg.arg1);
                        vSize = 0;
                        Message m = handler.obtainMessage();
                        m.what = 1;
                        Bundle mBundle = new Bundle();
                        mBundle.putString("", "");
                        m.setData(mBundle);
                        handler.sendMessage(m);
                    }
                    // Sent for every progress message, including the first one with arg1 0, so
                    // listeners for album refreshes are told on each step.
                    EventBus.getDefault().post(new AlbumEvents.RefreshImageAlbums(""));
            }
        }
    };
    private String TAG = "PictureActivity";
    /**
     * Size of the current import batch. It is set in onActivityResult, read by the handler, and is
     * 0 between batches.
     */
    private int vSize = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        ButterKnife.bind(this);
        DaoManager.getInstance().init(getApplication());
        Intent intent = getIntent();
        // 0 is the default when the extra is missing; in that case setup stops here, so no views
        // are looked up and no listeners are set.
        id = intent.getLongExtra("图片ID", 0);

        title = intent.getStringExtra("图片title");
        LogUtils.e("图片title", title + "");
        if (id == 0) {
            return;
        }

        // initView must run before initData, which shows or hides the placeholder layout that
        // initView looks up.
        initView();
        initData();
        initClick();
    }

    private void initData() {
        // Reads the album again on each call, so changes saved by the copy thread or by another
        // screen show up. A null or empty list shows the add-photo placeholder instead of the
        // grid. If no album has this id, the grid is left as it was.
        imageBean = DaoUtilsStoreImage.getInstance().getDaoUtils().queryById(id);
        if (imageBean != null) {
            images = imageBean.getImages();
            if (images == null || images.size() < 1) {
                addPhotoLl1.setVisibility(View.VISIBLE);
                gview.setVisibility(View.GONE);
                return;
            }

            gview.setAdapter(new GridViewDetailsAdapter(images, this));
            addPhotoLl1.setVisibility(View.GONE);
            gview.setVisibility(View.VISIBLE);
        }
        gview.setOnItemClickListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from PictureImageActivity, which may have moved or deleted a picture.
        initData();
    }

    private void initClick() {
        //添加图片
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.getPermission_duxie(ImagesActivity.this);
                // A fresh empty list means the selector opens with nothing preselected. The
                // selector allows up to nine pictures plus the camera and answers under request
                // code 2.
                mSelectList = new ArrayList<>();
                MultiImageSelector selector = MultiImageSelector.create(ImagesActivity.this);
                selector.showCamera(true);//是否展示相机
                selector.count(9);    //最大的选择数量
                selector.multi();//多选
                selector.origin(mSelectList);
                selector.start(ImagesActivity.this, 2);
            }
        });
        iv_picture_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(ImagesActivity.this, PictureImageActivity.class);
        // position indexes the list loaded by the last initData call. The picture's path, the
        // album id and the title are passed on.
        String value = images.get(position);
        LogUtils.e("展示图片ID", value);
        intent.putExtra("展示图片ID", value);
        intent.putExtra("图片ID", this.id);
        intent.putExtra("图片title", title);
        LogUtils.e("图片title", title + "");
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //返回图片的数组
        if (requestCode == 2 && resultCode == RESULT_OK) {
            ArrayList<String> Select_result = data.getStringArrayListExtra("select_result");
            mSelectList.clear();
            mSelectList.addAll(Select_result);
            // vSize is set inline so that the dialog maximum and the count the handler waits for
            // are the same number.
            showProgressDialog("复制", vSize = mSelectList.size());
            try {
                copyIntoAlbum(mSelectList); //这里选出来的图片是数组
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void copyIntoAlbum(ArrayList<String> imagePath) throws IOException {
        // This first progress message, with arg1 0, shows an empty bar before any file is copied.
        Message m = handler.obtainMessage();
        m.what = 111;
        m.arg1 = 0;
        Bundle mBundle = new Bundle();
        mBundle.putString("", "");
        m.setData(mBundle);
        handler.sendMessage(m);
        if (imagePath != null) {
            new Thread() {
                public void run() {

                    for (int i = 0; i < imagePath.size(); i++) {
                        LogUtils.e("展示图片ID", imagePath.get(i));
                        File file = new File(imagePath.get(i));
                        String name = file.getName();

                        filename = imageBean.getFilename();
                        // Each picture keeps its file name and goes into the album's folder, which
                        // is read from imageBean for each file.
                        String target_path = filename + "/" + name;
                        //文件使用copy方法
                        if (!FileCopyUtil.copyFileImages(imagePath.get(i), target_path, handler, i + 1)) {
                            // A failed copy leaves the source file and the database record as they
                            // were.
                            continue;
                        }
                        //copy成功之后
                        //1.删除源文件
                        deleteImage(imagePath.get(i));

                        //2.更新数据库
                        List<String> list = getFilePaths(filename);//1.获取文件夹中所有文件

                        // The list is rebuilt from the folder's contents rather than appended to,
                        // so it holds every file there, including ones from earlier imports.
                        imageBean.setImages(list);
                        DaoUtilsStoreImage.getInstance().getDaoUtils().update(imageBean);
                        // Shows one toast per path now in the album after each copied file. For
                        // example, three pictures copied into an empty folder give 1+2+3 = 6
                        // toasts.
                        for (String lists : imageBean.getImages()) {
                            ToastUtils.showToast(ImagesActivity.this, lists);
                        }
                    }
                    // The last progress message can reach the handler before the last update.
                    handler.sendEmptyMessage(1);

                }
            }.start();

        }
    }

    /**
     * 1.删除选中的图片（源文件）
     * @param imgPath
     * @return
     */
    private boolean deleteImage(String imgPath) {
        // Finds the media store row whose file path column equals imgPath. If one exists, it
        // deletes through that row's content URI and counts success only when exactly one row was
        // removed; otherwise it deletes the file directly. The cursor is closed on both paths.
        ContentResolver resolver = getContentResolver();
        //在媒体库中查询图片的ID
        Cursor cursor = MediaStore.Images.Media.query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=?",
                new String[] { imgPath }, null);
        boolean result = false;
        if (null != cursor && cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            LogUtils.e("删除", "--deleteImage--uri:" + contentUri);
            int count = getContentResolver().delete(contentUri, null, null);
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


    public void showProgressDialog(String title, int count) {
        // Builds a new dialog on each call; back presses and outside touches cannot dismiss it.
        // Its 取消 button has an empty listener, so pressing it only closes the dialog while the
        // copy thread keeps running.
        progressDialog = new ProgressDialog(this);
        //设置进度条样式
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        //设置不可取消
        progressDialog.setCancelable(false);
        //设置点击屏幕外不可取消
        progressDialog.setCanceledOnTouchOutside(false);
        //设置弹出框图标
        progressDialog.setIcon(R.drawable.picture_ic_flash_on);
        //设置弹出框标题
        progressDialog.setTitle(title);
        //设置进度条的最大值
        progressDialog.setMax(count);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        progressDialog.show();
    }

    public void updateProgressDialog(int progress) {
        // The null check means progress messages that arrive before any dialog exists are ignored.
        if (progressDialog != null) {
            //设置当前进度值
            progressDialog.setProgress(progress);
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            //progressDialog关闭
            progressDialog.dismiss();
        }
    }

    /**
     * 2.获取写入图片后更新的文件夹
     * @param directoryPath
     * @return
     */
    public static List<String> getFilePaths(String directoryPath) {
        // Lists only the direct, non-directory entries of the folder as full paths, in the order
        // File.listFiles returns them, which is not sorted.
        ArrayList<String> list = new ArrayList<>();
        File dir = new File(directoryPath);
        File[] files = dir.listFiles();                  //读目录中的所有文件

        for (int j = 0; j < files.length; j++) {
            if (files[j].isDirectory()) {                   // 如果是目录不作处理
                continue;
            }
            list.add(files[j].getPath());
        }
        return list;
    }

    private void initView() {
        addPhotoRel = findViewById(R.id.add_photo_rel);
        addPhotoLl1 = findViewById(R.id.add_photo_ll1);
        addPhotoRl2 = findViewById(R.id.add_photo_rl2);
        bt = findViewById(R.id.bt);
        iv_picture_back = findViewById(R.id.iv_picture_back);
    }
}
