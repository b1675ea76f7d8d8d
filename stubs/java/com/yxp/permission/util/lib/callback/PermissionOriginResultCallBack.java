// Stand-in for the yxp permission helper (com.yxp.permission.util.lib.callback
// .PermissionOriginResultCallBack): granted, rationale and denied permissions.
package com.yxp.permission.util.lib.callback;

import com.yxp.permission.util.lib.PermissionInfo;

import java.util.List;

public interface PermissionOriginResultCallBack {
    void onResult(List<PermissionInfo> acceptList, List<PermissionInfo> rationalList,
                  List<PermissionInfo> deniedList);
}
