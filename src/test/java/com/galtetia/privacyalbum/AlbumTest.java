/*
 * Drives album creation and each album's menu (rename, album password, delete) through
 * MainActivity under Robolectric, then checks the folders on external storage, the stored image
 * and video rows, the two grids and the started intents. The root and file helpers build on-disk
 * fixtures, photoGrid and videoGrid find each grid inside its own fragment, and addDialog, menu
 * and rename perform the taps that the tests chain. Every test starts from the empty tables left
 * by AppTest's @Before and reads preferences through prefs().
 */
package com.galtetia.privacyalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.galtetia.privacyalbum.activity.ImagesActivity;
import com.galtetia.privacyalbum.activity.PassWordCreateItemActivity;
import com.galtetia.privacyalbum.activity.PassWordItemImageActivity;
import com.galtetia.privacyalbum.activity.PassWordItemVideoActivity;
import com.galtetia.privacyalbum.activity.VideosActivity;
import com.galtetia.privacyalbum.bean.ImageBean;
import com.galtetia.privacyalbum.bean.StringListConverter;
import com.galtetia.privacyalbum.bean.VideoBean;
import com.galtetia.privacyalbum.database.DaoManager;
import com.galtetia.privacyalbum.database.DaoUtilsStoreImage;
import com.galtetia.privacyalbum.database.DaoUtilsStoreVideo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Albums on the 相册 tab, through MainActivity's add dialog and the albums' menus. */
public class AlbumTest extends AppTest {
    /**
     * The album argument carries its kind folder too, so root("PrivacyAlbum_Image/A") is <external
     * storage>/MyFiles/PrivacyAlbum_Image/A.
     */
    static File root(String album) {
        return new File(Environment.getExternalStorageDirectory(), "MyFiles/" + album);
    }

    /**
     * Creates the folder and its parents if needed, then writes the file's own name as its content
     * so the file is non-empty; an existing file of that name is overwritten.
     */
    static File file(File dir, String name) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        return file;
    }

    /**
     * Works only while the album tab's fragment sits in home_container; the grid is searched
     * inside that fragment's view so the video grid, which shares the gview id, is not picked up.
     */
    static GridView photoGrid(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.home_container).getView().findViewById(R.id.gview);
    }

    /**
     * The video grid belongs to a child fragment nested in video_container, so it is reached
     * through the album fragment's child fragment manager rather than from the activity.
     */
    static GridView videoGrid(MainActivity main) {
        Fragment photo = main.getSupportFragmentManager().findFragmentById(R.id.home_container);
        return photo.getChildFragmentManager().findFragmentById(R.id.video_container).getView().findViewById(R.id.gview);
    }

    /**
     * Only opens the add dialog and types the name; the caller chooses tv_baocun for an image
     * album or tv_baocun_video for a video album.
     */
    private static Dialog addDialog(MainActivity main, String name) {
        main.findViewById(R.id.img_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_addimage)).setText(name);
        return dialog;
    }

    /** Opens the album menu of the grid's first cell and taps its item (0 delete, 1 password, 2 rename). */
    private static void menu(GridView grid, int item) {
        // The grid must already have a laid-out first cell; the tap goes to that cell's function
        // view, not to the cell itself.
        grid.getChildAt(0).findViewById(R.id.function).performClick();
        // The popup is not held by the test, so it is taken as the latest one shown, tracked by
        // the application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((ViewGroup) popup.getContentView()).getChildAt(item).performClick();
        // Idling runs the work the tap posted; the assertion below then checks that choosing an
        // item closed the menu.
        idle();
        assertFalse(popup.isShowing());
    }

    /**
     * Acts on the newest dialog, which after menu item 2 is the rename dialog; it uses the same
     * text field and save ids as the add dialog.
     */
    private static void rename(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_addimage)).setText(name);
        dialog.findViewById(R.id.tv_baocun).performClick();
        idle();
    }

    /**
     * Samples a single pixel of the background bitmap; a background that is not a BitmapDrawable
     * ends in a ClassCastException.
     */
    private static int color(Drawable drawable) {
        return ((BitmapDrawable) drawable).getBitmap().getPixel(120, 36);
    }

    @Test
    public void createsImageAndVideoAlbumsWithUniqueNames() throws InterruptedException {
        MainActivity main = start(MainActivity.class);
        Dialog dialog = addDialog(main, "A");
        View save = dialog.findViewById(R.id.tv_baocun);
        // The save button's colour changes asynchronously after typing, so the test polls; the
        // video button must then match it, and clearing the text must turn both to the other
        // colour.
        waitFor(() -> color(save.getBackground()) == 0xFF2196F3);
        assertEquals(color(save.getBackground()), color(dialog.findViewById(R.id.tv_baocun_video).getBackground()));
        ((EditText) dialog.findViewById(R.id.ed_addimage)).setText("");
        waitFor(() -> color(save.getBackground()) == 0xFFBDBDBD);

        ((EditText) dialog.findViewById(R.id.ed_addimage)).setText("A");
        save.performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(root("PrivacyAlbum_Image/A").isDirectory());
        List<ImageBean> images = DaoUtilsStoreImage.getInstance().getDaoUtils().queryAll();
        assertEquals(1, images.size());
        assertEquals("A", images.get(0).getTitle());
        assertEquals(1, photoGrid(main).getAdapter().getCount());
        assertEquals("A", text(photoGrid(main).getChildAt(0), R.id.tv));

        // A second image album named "A" is refused with the duplicate-name toast and adds no row.
        addDialog(main, "A").findViewById(R.id.tv_baocun).performClick();
        assertEquals("文件名重复，请换一个名字吧", toast());
        assertEquals(1, DaoUtilsStoreImage.getInstance().getDaoUtils().queryAll().size());

        // The video save button puts the folder under PrivacyAlbum_Video instead of
        // PrivacyAlbum_Image.
        addDialog(main, "V").findViewById(R.id.tv_baocun_video).performClick();
        idle();
        assertTrue(root("PrivacyAlbum_Video/V").isDirectory());
        assertEquals("V", DaoUtilsStoreVideo.getInstance().getDaoUtils().queryAll().get(0).getTitle());
        assertEquals("V", text(videoGrid(main).getChildAt(0), R.id.tv));
    }

    @Test
    public void imageAlbumMenuRenamesLocksAndDeletes() throws IOException, InterruptedException {
        File dir = root("PrivacyAlbum_Image/A");
        // The album row is inserted straight into the database with its folder path and a
        // one-image list, and a folder named Taken is made so that a rename to it clashes.
        ImageBean bean = new ImageBean();
        bean.setTitle("A");
        bean.setFilename(dir.getPath());
        bean.setImages(new ArrayList<>(Collections.singletonList(file(dir, "a.jpg").getPath())));
        DaoUtilsStoreImage.getInstance().getDaoUtils().insert(bean);
        root("PrivacyAlbum_Image/Taken").mkdirs();
        MainActivity main = start(MainActivity.class);
        // The shu view shows the album's image count, one here.
        assertEquals("1", text(photoGrid(main).getChildAt(0), R.id.shu));

        menu(photoGrid(main), 2);
        // A rename to an existing folder name is refused with the same toast, and the dialog stays
        // the latest one, so the next rename reuses it.
        rename("Taken");
        assertEquals("文件名重复，请换一个名字吧", toast());
        rename("B");
        File renamed = root("PrivacyAlbum_Image/B");
        assertTrue(new File(renamed, "a.jpg").exists());
        assertFalse(dir.exists());
        assertEquals("B", text(photoGrid(main).getChildAt(0), R.id.tv));
        // Clearing the session makes the query below load the row afresh instead of returning a
        // cached object, so the checks see what was written.
        DaoManager.getInstance().getDaoSession().clear();
        ImageBean stored = DaoUtilsStoreImage.getInstance().getDaoUtils().queryById(bean.getId());
        assertEquals("B", stored.getTitle());
        assertEquals(renamed.getPath(), stored.getFilename());
        // After a rename the stored image paths point into the new folder.
        assertEquals(Collections.singletonList(new File(renamed, "a.jpg").getPath()), stored.getImages());

        // The first toggle of item 1 stores "是"; no album password exists yet, so it also starts
        // the screen that creates one.
        menu(photoGrid(main), 1);
        assertEquals("是", prefs().getString("item密码是否开启", ""));
        assertEquals(PassWordCreateItemActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // The password is stored directly instead of being entered through the create screen.
        prefs().putString("item密码", "2468");
        // With the lock on, tapping the album opens the lock screen and hands it the album id
        // under "图片ID".
        photoGrid(main).performItemClick(photoGrid(main).getChildAt(0), 0, 0);
        Intent locked = nextStarted(main);
        assertEquals(PassWordItemImageActivity.class.getName(), locked.getComponent().getClassName());
        assertEquals((long) bean.getId(), locked.getLongExtra("图片ID", 0));

        // The second toggle stores "否", and the same tap then opens the album itself with its
        // title.
        menu(photoGrid(main), 1);
        assertEquals("否", prefs().getString("item密码是否开启", ""));
        photoGrid(main).performItemClick(photoGrid(main).getChildAt(0), 0, 0);
        Intent open = nextStarted(main);
        assertEquals(ImagesActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("B", open.getStringExtra("图片title"));

        menu(photoGrid(main), 0);
        // Tapping the dialog's cancel view ends with the grid hidden, the image moved to public
        // DCIM, the album folder gone and the table empty; the grid turns GONE once no album is
        // left.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        // That work finishes asynchronously, hence the polling.
        waitFor(() -> photoGrid(main).getVisibility() == View.GONE);
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "a.jpg").exists());
        assertFalse(renamed.exists());
        assertTrue(DaoUtilsStoreImage.getInstance().getDaoUtils().queryAll().isEmpty());
    }

    @Test
    public void videoAlbumMenuRenamesLocksAndDeletes() throws IOException, InterruptedException {
        // Same fixture as the image test but with no clashing folder, so the first rename
        // succeeds.
        File dir = root("PrivacyAlbum_Video/V");
        VideoBean bean = new VideoBean();
        bean.setTitle("V");
        bean.setFilename(dir.getPath());
        bean.setVideo(new ArrayList<>(Collections.singletonList(file(dir, "v.mp4").getPath())));
        DaoUtilsStoreVideo.getInstance().getDaoUtils().insert(bean);
        MainActivity main = start(MainActivity.class);

        menu(videoGrid(main), 2);
        rename("W");
        File renamed = root("PrivacyAlbum_Video/W");
        assertTrue(new File(renamed, "v.mp4").exists());
        assertEquals("W", text(videoGrid(main).getChildAt(0), R.id.tv));
        DaoManager.getInstance().getDaoSession().clear();
        VideoBean stored = DaoUtilsStoreVideo.getInstance().getDaoUtils().queryById(bean.getId());
        assertEquals("W", stored.getTitle());
        assertEquals(renamed.getPath(), stored.getFilename());
        assertEquals(Collections.singletonList(new File(renamed, "v.mp4").getPath()), stored.getVideo());

        // With a password already stored, turning the lock on starts no create screen, so the next
        // started intent is the one for the album tap.
        prefs().putString("item密码", "2468");
        menu(videoGrid(main), 1);
        videoGrid(main).performItemClick(videoGrid(main).getChildAt(0), 0, 0);
        assertEquals(PassWordItemVideoActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // Toggling again turns the lock off, and the tap goes straight to the album.
        menu(videoGrid(main), 1);
        videoGrid(main).performItemClick(videoGrid(main).getChildAt(0), 0, 0);
        assertEquals(VideosActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        menu(videoGrid(main), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        waitFor(() -> videoGrid(main).getVisibility() == View.GONE);
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "v.mp4").exists());
        assertFalse(renamed.exists());
        assertTrue(DaoUtilsStoreVideo.getInstance().getDaoUtils().queryAll().isEmpty());
    }

    @Test
    public void theVideoListStopsListeningWhenItsScreenCloses() {
        // An ActivityController is kept instead of the bare activity so the test can run the
        // remaining lifecycle steps.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment photo = main.get().getSupportFragmentManager().findFragmentById(R.id.home_container);
        Fragment videos = photo.getChildFragmentManager().findFragmentById(R.id.video_container);
        // The nested video list fragment is registered on the default EventBus while the screen
        // lives, and must be unregistered once the activity is destroyed.
        assertTrue(EventBus.getDefault().isRegistered(videos));
        main.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(videos));
    }

    @Test
    public void storedPathListsKeepEveryCharacterOfAFolderName() {
        // The paths contain a comma, quotes, brackets, a newline and a backslash, any of which
        // could split or garble a joined string; the round trip must return an equal list.
        List<String> paths = Arrays.asList("/a,b/\"c\"/[d].jpg", "/e\nf/g\\h.png");
        StringListConverter converter = new StringListConverter();
        assertEquals(paths, converter.convertToEntityProperty(converter.convertToDatabaseValue(paths)));
        // An empty list must still be stored as a non-null value.
        assertNotEquals(null, converter.convertToDatabaseValue(new ArrayList<>()));
    }
}
