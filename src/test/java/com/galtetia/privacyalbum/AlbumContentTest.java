package com.galtetia.privacyalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.VideoView;

import com.galtetia.privacyalbum.activity.ImagesActivity;
import com.galtetia.privacyalbum.activity.PictureImageActivity;
import com.galtetia.privacyalbum.activity.PictureVideoActivity;
import com.galtetia.privacyalbum.activity.VideosActivity;
import com.galtetia.privacyalbum.bean.ImageBean;
import com.galtetia.privacyalbum.bean.VideoBean;
import com.galtetia.privacyalbum.database.DaoUtilsStoreImage;
import com.galtetia.privacyalbum.database.DaoUtilsStoreVideo;
import com.giftedcat.picture.lib.selector.MultiImageSelectorActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Inside an album: add, view, play, move out and delete, on files in the emulated storage. */
public class AlbumContentTest extends AppTest {

    private static File dcim() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    }

    /** A real JPEG, so that the picture screen can decode it. */
    private static String jpeg(File dir, String name) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    private static ImageBean imageAlbum(String title, String... images) {
        ImageBean bean = new ImageBean();
        bean.setTitle(title);
        bean.setFilename(AlbumTest.root("PrivacyAlbum_Image/" + title).getPath());
        bean.setImages(new ArrayList<>(Arrays.asList(images)));
        DaoUtilsStoreImage.getInstance().getDaoUtils().insert(bean);
        return bean;
    }

    private static Intent open(Class<?> type, String extra, long id) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra(extra, id);
    }

    private static GridView grid(Activity activity) {
        return activity.findViewById(R.id.gview);
    }

    @Test
    public void addsChosenImagesToTheAlbum() throws Exception {
        ImageBean album = imageAlbum("A");
        new File(album.getFilename()).mkdirs();
        ImagesActivity activity = start(ImagesActivity.class, open(ImagesActivity.class, "图片ID", album.getId()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_photo_ll1).getVisibility());
        assertEquals(View.GONE, grid(activity).getVisibility());

        activity.findViewById(R.id.bt).performClick();
        IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, picker.requestCode);
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());

        List<String> chosen = Arrays.asList(jpeg(dcim(), "p1.jpg"), jpeg(dcim(), "p2.jpg"));
        Intent result = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(chosen));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> grid(activity).getAdapter() != null && grid(activity).getAdapter().getCount() == 2);
        assertFalse(progress.isShowing());
        for (String path : chosen) {
            assertFalse(new File(path).exists());
            assertTrue(new File(album.getFilename(), new File(path).getName()).exists());
        }
        assertEquals(2, DaoUtilsStoreImage.getInstance().getDaoUtils().queryById(album.getId()).getImages().size());
        assertEquals(View.GONE, activity.findViewById(R.id.add_photo_ll1).getVisibility());
    }

    @Test
    public void aPictureThatCannotBeCopiedStaysWhereItWas() throws Exception {
        // The album's folder is missing, and the picker's result reaches the screen after it was recreated.
        ImageBean album = imageAlbum("Gone");
        ActivityController<ImagesActivity> images =
                Robolectric.buildActivity(ImagesActivity.class, open(ImagesActivity.class, "图片ID", album.getId())).setup();
        images.get().findViewById(R.id.bt).performClick();
        images.recreate();
        String chosen = jpeg(dcim(), "p3.jpg");
        images.get().onActivityResult(2, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(chosen))));
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertTrue(new File(chosen).exists());
    }

    @Test
    public void addsChosenVideosToTheAlbumAndKeepsItsTitle() throws Exception {
        VideoBean album = new VideoBean();
        album.setTitle("V");
        album.setFilename(AlbumTest.root("PrivacyAlbum_Video/V").getPath());
        DaoUtilsStoreVideo.getInstance().getDaoUtils().insert(album);
        new File(album.getFilename()).mkdirs();
        VideosActivity activity = start(VideosActivity.class, open(VideosActivity.class, "视频id", album.getId()));

        activity.findViewById(R.id.bt).performClick();
        IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(188, picker.requestCode);

        LocalMedia media = new LocalMedia();
        media.setPath(AlbumTest.file(dcim(), "v1.mp4").getPath());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(media))));
        waitFor(() -> grid(activity).getAdapter() != null && grid(activity).getAdapter().getCount() == 1);
        assertFalse(new File(media.getPath()).exists());
        VideoBean stored = DaoUtilsStoreVideo.getInstance().getDaoUtils().queryById(album.getId());
        assertEquals(new File(album.getFilename(), "v1.mp4").getPath(), stored.getVideo().get(0));
        assertEquals("V", stored.getTitle());

        grid(activity).performItemClick(grid(activity).getChildAt(0), 0, 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(stored.getVideo().get(0), play.getStringExtra("展示视频ID"));
        PictureVideoActivity player = start(PictureVideoActivity.class, play);
        VideoView videoView = player.findViewById(R.id.video_view);
        assertEquals(stored.getVideo().get(0), shadowOf(videoView).getVideoURIString());

        // A picked URI without a file path is skipped, and the copy still completes.
        LocalMedia noFile = new LocalMedia();
        noFile.setPath("content://media/external/video/media/9");
        activity.onActivityResult(188, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(noFile))));
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertEquals(1, grid(activity).getAdapter().getCount());
    }

    @Test
    public void showsAPictureAndMovesItToTheGalleryOrDeletesIt() throws Exception {
        File dir = AlbumTest.root("PrivacyAlbum_Image/A");
        ImageBean album = imageAlbum("A", jpeg(dir, "a.jpg"), jpeg(dir, "b.jpg"));
        // Opened as PassWordItemImageActivity opens it: with the album id alone.
        ActivityController<ImagesActivity> images =
                Robolectric.buildActivity(ImagesActivity.class, open(ImagesActivity.class, "图片ID", album.getId())).setup();
        idle();
        assertEquals(2, grid(images.get()).getAdapter().getCount());

        for (String button : new String[]{"consent", "cancel"}) {
            String path = (String) grid(images.get()).getAdapter().getItem(0);
            grid(images.get()).performItemClick(grid(images.get()).getChildAt(0), 0, 0);
            Intent show = shadowOf(images.get()).getNextStartedActivity();
            assertEquals(path, show.getStringExtra("展示图片ID"));
            images.pause().stop();

            PictureImageActivity picture = start(PictureImageActivity.class, show);
            picture.findViewById(R.id.tv_export).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(button.equals("consent") ? R.id.consent : R.id.cancel).performClick();
            idle();
            assertFalse(dialog.isShowing());
            assertFalse(new File(path).exists());
            picture.findViewById(R.id.iv_picture).performClick();
            assertTrue(picture.isFinishing());

            images.restart().resume();
            idle();
            assertFalse(DaoUtilsStoreImage.getInstance().getDaoUtils().queryById(album.getId()).getImages().contains(path));
        }
        assertEquals(1, dcim().list().length);
        assertEquals(View.VISIBLE, images.get().findViewById(R.id.add_photo_ll1).getVisibility());
    }

    @Test
    public void anIntentWithoutAnAlbumLeavesTheScreenEmpty() {
        ImagesActivity activity = start(ImagesActivity.class);
        assertNull(grid(activity).getAdapter());
        assertEquals(View.GONE, activity.findViewById(R.id.add_photo_ll1).getVisibility());
    }
}
