/* Stand-in for AndroidAutoSize (not served by any registry here): density adaptation by screen width in dp. */
package me.jessyan.autosize.utils;

import android.util.Log;

public final class AutoSizeLog {
    private static final String TAG = "AutoSize";
    public static boolean enabled;

    private AutoSizeLog() {}

    public static void d(String message) {
        if (enabled) Log.d(TAG, message);
    }

    public static void w(String message) {
        if (enabled) Log.w(TAG, message);
    }
}
