package com.galtetia.privacyalbum.utils.log;

import android.util.Log;

/**
 * The app's logging, written to logcat.
 */
public class LogUtils {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
