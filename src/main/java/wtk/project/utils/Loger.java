/*
 * Writes Android log lines at info, debug or error level under the fixed tag unless one is given;
 * prefixing "" turns a null message into "null".
 */
package wtk.project.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class Loger {

    private static final String TAG = "wtk";

    public static void i(String msg) {
        Log.i(TAG, "" + msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, "" + msg);
    }

    public static void d(String msg) {
        Log.d(TAG, "" + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, "" + msg);
    }
}
