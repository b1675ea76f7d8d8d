/*
 * Shows short toasts through the context given at construction, from either a string or a string
 * resource id.
 */
package wtk.project.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class ToastUtils {

    private Context mContext;

    public ToastUtils(Context context) {
        mContext = context;
    }

    public void toast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    public void toast(int resId) {
        Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
    }
}
