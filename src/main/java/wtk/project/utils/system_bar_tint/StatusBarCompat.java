/*
 * Sets the status bar colour on API 21 and up by clearing translucency and letting the window draw
 * the bar background; on older versions the call does nothing.
 */
package wtk.project.utils.system_bar_tint;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色：API 21 起直接设置窗口的状态栏颜色。
 * API 19、20 由页面自己在标题栏上方放一个状态栏高度的占位 View。
 */
public class StatusBarCompat {

    public static void compat(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
        }
    }
}
