package com.galtetia.privacyalbum.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.galtetia.privacyalbum.utils.log.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Folder and file work of the albums, and moving files back to the device's gallery (DCIM).
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * An album name is one folder name: not empty and without "/". Otherwise the user is told so.
     */
    public static boolean isAlbumName(Context context, String name) {
        if (name.isEmpty() || name.contains("/")) {
            ToastUtils.showToast(context, "名称不能为空，也不能含有/");
            return false;
        }
        return true;
    }

    public static boolean createDir(File dir) {
        return dir.exists() || dir.mkdirs();
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteFile(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * Renames (moves) oldPath to newPath.
     */
    public static boolean FixFileName(String oldPath, String newPath) {
        return new File(oldPath).renameTo(new File(newPath));
    }

    /**
     * Copies the file into the gallery folder and tells the media scanner.
     */
    public static boolean saveFileToAlbum(Context context, String path) {
        File source = new File(path);
        File target = galleryFile(source.getName());
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
        } catch (IOException e) {
            LogUtils.e(TAG, "saveFileToAlbum " + path + ": " + e);
            return false;
        }
        scan(context, target);
        return true;
    }

    /**
     * Writes the bitmap as a JPEG into the gallery folder and tells the media scanner.
     */
    public static boolean saveToSystemGallery(Context context, Bitmap bitmap) {
        File target = galleryFile(System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            LogUtils.e(TAG, "saveToSystemGallery: " + e);
            return false;
        }
        scan(context, target);
        return true;
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * A file of that name in the gallery folder; a name already taken there gets a time prefix, so
     * no file of the gallery is overwritten.
     */
    private static File galleryFile(String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        createDir(dir);
        File file = new File(dir, name);
        return file.exists() ? new File(dir, System.currentTimeMillis() + "_" + name) : file;
    }

    private static void scan(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
