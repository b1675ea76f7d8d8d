/*
 * Static helpers for screen size, window appearance, app version and time text. Screen helpers
 * read the context's resources and DisplayMetrics. Window helpers change the given activity's
 * window flags and attributes in place. Each time helper builds a new US-locale SimpleDateFormat
 * per call, using the device's default time zone.
 */
package wtk.project.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常用工具方法
 */
public class Utils {

    /**
     * 应用的版本名（清单里的 versionName），取不到时为 ""
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName may be absent from the manifest, so null is mapped to "", the same as
            // the not-found case.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 外部存储根目录的路径
     */
    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 状态栏高度（px）
     */
    public static int getStatusHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
        // found, so the method returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5
        // gives 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 状态栏/导航栏：translucentStatus、translucentNavigation 为半透明开关，color 为状态栏颜色（API 21 起）
     */
    public static void setSystemBarTintManager(Activity activity, boolean translucentStatus,
                                               boolean translucentNavigation, int color) {
        // Below API 19 the translucent window flags used here do not exist, so the window is left
        // unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = activity.getWindow();
        if (translucentNavigation) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // From API 21 translucentStatus has no effect: translucency is always cleared and the
        // colour is drawn instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API 21 起由窗口直接画状态栏的颜色
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        } else if (translucentStatus) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 设置整个窗口的透明度 0.0-1.0（弹窗时变暗，关闭时恢复 1）
     */
    public static void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Alpha applies to the whole window, content included, and takes effect only once the
        // changed attributes are set back on the window.
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 当前时间 yyyyMMddHHmmss，用于生成文件名
     */
    public static String getCurrentTimes() {
        // Fourteen digits with no separators sort in time order; two calls within the same second
        // return the same string.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /**
     * 服务器时间戳（秒）转 "yyyy-MM-dd HH:mm"
     */
    public static String getTime(int seconds) {
        // Multiplying by 1000L widens to long first, so 1,500,000,000 s becomes 1,500,000,000,000
        // ms; int arithmetic would overflow above about 2,147,483 s.
        return getTime(seconds * 1000L);
    }

    /**
     * 毫秒时间（如 System.currentTimeMillis()）转 "yyyy-MM-dd HH:mm"
     */
    public static String getTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
    }

    /**
     * 保留两位小数，如 12.5 -> "12.50"
     */
    public static String getRoundValue(double value) {
        // Formatter rounds half-up, and Locale.US makes the separator a dot, so 3.14159 gives
        // "3.14" on any device.
        return String.format(Locale.US, "%.2f", value);
    }
}
