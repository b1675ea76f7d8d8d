// Stand-in for the yxp permission helper (com.yxp.permission.util.lib.PermissionUtil): sorts the
// asked permissions by Activity.checkSelfPermission into granted and denied lists (the rationale
// list stays empty) and hands them to the callback; no system prompt is shown.
package com.yxp.permission.util.lib;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.yxp.permission.util.lib.callback.PermissionOriginResultCallBack;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    private static final PermissionUtil INSTANCE = new PermissionUtil();

    private PermissionUtil() {
    }

    public static PermissionUtil getInstance() {
        return INSTANCE;
    }

    public void request(Activity activity, String[] permissions, PermissionOriginResultCallBack callBack) {
        List<PermissionInfo> accept = new ArrayList<>();
        List<PermissionInfo> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                accept.add(new PermissionInfo(permission));
            } else {
                denied.add(new PermissionInfo(permission));
            }
        }
        callBack.onResult(accept, new ArrayList<PermissionInfo>(), denied);
    }
}
