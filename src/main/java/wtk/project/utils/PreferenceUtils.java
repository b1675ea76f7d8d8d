/*
 * Reads and writes one string in a named private SharedPreferences file; the getter returns
 * defValue when the key is absent, and the setter saves through apply.
 */
package wtk.project.utils;

import android.content.Context;

/**
 * SharedPreferences 的读写，file 为配置文件名
 */
public class PreferenceUtils {

    public static String getPrefString(Context context, String file, String key, String defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void setPrefString(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
