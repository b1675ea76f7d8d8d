// Stand-in for the yxp permission helper (com.yxp.permission.util.lib.PermissionInfo): one permission.
package com.yxp.permission.util.lib;

public class PermissionInfo {

    private final String name;

    public PermissionInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
