/*
 * Displays one stored picture and offers an export dialog. onCreate binds views, loads the path
 * from the intent into the image with Glide, and wires the clicks. Both dialog buttons delete the
 * file, remove its path from the album record in the image DAO, and post RefreshImageAlbums so
 * album lists reload. Only the consent button first copies the decoded bitmap into the system
 * gallery. The static FixFileName helper renames a file or folder within its parent directory.
 */
package com.galtetia.privacyalbum.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galtetia.privacyalbum.AlbumEvents;
import com.galtetia.privacyalbum.R;
import com.galtetia.privacyalbum.bean.ImageBean;
import com.galtetia.privacyalbum.database.DaoUtilsStoreImage;
import com.galtetia.privacyalbum.utils.FileUtils;
import com.galtetia.privacyalbum.utils.ToastUtils;
import com.galtetia.privacyalbum.utils.log.LogUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows one image whose path comes from "展示图片ID"; "图片ID" is its album, from which the export
 * dialog drops it.
 */
public class PictureImageActivity extends AppCompatActivity {
    /**
     * Filled by ButterKnife.bind in onCreate, which must run before initData loads into it.
     */
    @BindView(R.id.image)
    ImageView image;
    private ImageView iv_picture;
    private String paths;//图片路径
    private Dialog dailogExport;
    private LinearLayout export;
    private LinearLayout move;
    private LinearLayout delete;
    private LinearLayout detailsLl1;
    private ImageView qie;
    private String title;
    private LinearLayout updateName;
    private TextView tltle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_image);
        ButterKnife.bind(this);
        // initView must run before initClick, which sets a listener on iv_picture.
        initData();
        initView();
        initClick();
    }

    private void initClick() {
        iv_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Each click builds a new dialog and stores it in dailogExport, which the button handlers
        // dismiss.
        findViewById(R.id.tv_export).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dailogExport(PictureImageActivity.this);
                dailogExport.show();
            }
        });
    }

    /**
     * 修改文件名字
     *
     * @param filePath 文件夹、文件路径
     * @param fixStr   新的文件名（不带附加格式）
     */
    public static String FixFileName(String filePath, String fixStr) {
        //判断源文件是否存在
        File file = new File(filePath);

        // Returns null when the source path does not exist.
        if (false == file.exists()) {
            return null;
        }
        fixStr = fixStr.trim();
        // A name that is blank after trimming returns null.
        if ("".equals(fixStr) || null == fixStr) {
            return null;
        }

        String strReturn = null;

        if (file.isDirectory())//文件夹
        {
            // For a folder, the last segment is replaced: "/a/b/old" with "new" gives "/a/b/new".
            strReturn = filePath.substring(0, filePath.lastIndexOf("/")) + "/" + fixStr;
        } else//文件
        {
            // For a file, the old extension is kept from the last dot: "/a/b/pic.jpg" with "x"
            // gives "/a/b/x.jpg".
            strReturn = filePath.substring(0, filePath.lastIndexOf("/"))
                    + "/" + fixStr + filePath.substring(filePath.lastIndexOf("."));
        }

        File fileNew = new File(strReturn);

        try {
            file.renameTo(fileNew);
            return strReturn;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private void dailogExport(Context context) {
        dailogExport = new Dialog(context, R.style.dialog_bottom_full);
        // The dialog can be closed only through its buttons, not by touching outside or pressing
        // back.
        dailogExport.setCanceledOnTouchOutside(false);
        dailogExport.setCancelable(false);
        Window window = dailogExport.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.share_animation); // 添加动画
        // Horizontal padding on the decor view insets the full-width dialog from both screen
        // edges.
        int dimensionPixelOffset = getResources().getDimensionPixelOffset(R.dimen.dimen_80_px);
        LogUtils.i("adaFFQFRQWFWQEFW", "" + dimensionPixelOffset);
        window.getDecorView().setPadding(dimensionPixelOffset, 0, dimensionPixelOffset, 0);
        View view = View.inflate(context, R.layout.export_tips, null);
        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView consent = view.findViewById(R.id.consent);
        ImageView fish = view.findViewById(R.id.fish);
        deleteDialogListener(cancel, consent, fish);
    }

    private void deleteDialogListener(TextView cancel, TextView consent, ImageView fish) {
        // Copies the decoded bitmap into the system gallery, then deletes the private copy and drops
        // it from its album.
        consent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //把图片移动到系统相册
                Bitmap diskBitmap = getDiskBitmap(paths);
                FileUtils.saveToSystemGallery(PictureImageActivity.this,diskBitmap);
                //删除
                String fileName = getFileName(paths);
                FileUtils.deleteFile(paths);
                removeFromAlbum();
                LogUtils.e("删除完成", fileName);
                LogUtils.e("删除完成", title);
                ToastUtils.showToast(PictureImageActivity.this, "移动完成");
                dailogExport.dismiss();
            }
        });
        // Despite its id, this button deletes the picture and its album entry without saving a
        // copy.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fileName = getFileName(paths);
                LogUtils.e("删除完成", fileName);
                LogUtils.e("删除完成", title);
                FileUtils.deleteFile(paths);
                removeFromAlbum();
                LogUtils.e("删除完成", paths);
                ToastUtils.showToast(PictureImageActivity.this, "删除完成");
                dailogExport.dismiss();
            }
        });
    }

    /**
     * Drops the shown picture from its album's stored list and tells the 相册 grid.
     */
    private void removeFromAlbum() {
        // The album id comes from "图片ID"; if no record matches, the list update is skipped.
        ImageBean imageBean = DaoUtilsStoreImage.getInstance().getDaoUtils().queryById(getIntent().getLongExtra("图片ID", 0));
        if (imageBean != null && imageBean.getImages() != null) {
            imageBean.getImages().remove(paths);
            DaoUtilsStoreImage.getInstance().getDaoUtils().update(imageBean);
        }
        // Posted even when no album record was found, so listeners refresh in every case.
        EventBus.getDefault().post(new AlbumEvents.RefreshImageAlbums(""));
    }

    /**
     * "/a/b/pic.jpg" gives "pic". It returns null when the path has no slash or no dot.
     */
    public String getFileName(String file) {
        int SeparatorIndex = file.lastIndexOf("/");

        int SuffixIndex = file.lastIndexOf(".");

        if (SeparatorIndex != -1 && SuffixIndex != -1) {
            //跳过路径分隔符
            return file.substring(SeparatorIndex + 1, SuffixIndex);
        } else
            return null;
    }

    private void initData() {
        Intent intent = getIntent();
        // This path is reused by the Glide load, both export actions, and removal from the album
        // list.
        paths = intent.getStringExtra("展示图片ID");
        title = intent.getStringExtra("图片title");
        LogUtils.e("展示图片ID", "" + paths);
        LogUtils.e("图片title", "" + title);
        Glide.with(this)
                .load(paths)
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .into(image);
    }

    private void initView() {
        iv_picture = findViewById(R.id.iv_picture);

    }

    //在本地写一个获取Bitmap图像的方法
    private Bitmap getDiskBitmap(String pathString){
        // Stays null if the file is missing, fails to decode, or any exception is thrown.
        Bitmap bitmap = null;
        try{
            File file = new File(pathString);
            if (file.exists()){
                bitmap = BitmapFactory.decodeFile(pathString);
            }
        }catch(Exception e){
        }
        return bitmap;
    }
}
