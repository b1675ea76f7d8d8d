/*
 * Reads the display's height in pixels once from the activity's resources when built; getHeight
 * returns that stored value.
 */
package wtk.project.view.wheelview;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸（px）
 */
public class ScreenInfo {

    private int height;

    public ScreenInfo(Activity activity) {
        DisplayMetrics metric = activity.getResources().getDisplayMetrics();
        height = metric.heightPixels;
    }

    public int getHeight() {
        return height;
    }
}
