package com.galtetia.privacyalbum.utils;

import android.os.Handler;
import android.os.Message;

import com.galtetia.privacyalbum.utils.log.LogUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a chosen file into an album folder, then tells the album screen's handler that the n-th
 * file is done (what 111 for images, 110 for videos, arg1 n), which its progress dialog counts,
 * and returns whether the copy succeeded.
 */
public class FileCopyUtil {

    public static boolean copyFileImages(String from, String to, Handler handler, int n) {
        return copy(from, to, handler, 111, n);
    }

    public static boolean copyFileVideos(String from, String to, Handler handler, int n) {
        return copy(from, to, handler, 110, n);
    }

    private static boolean copy(String from, String to, Handler handler, int what, int n) {
        boolean copied = true;
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            FileUtils.copy(in, out);
        } catch (IOException e) {
            LogUtils.e("FileCopyUtil", "copy " + from + " to " + to + ": " + e);
            copied = false;
        }
        Message message = handler.obtainMessage();
        message.what = what;
        message.arg1 = n;
        handler.sendMessage(message);
        return copied;
    }
}
