/*
 * Keeps the signed-in user's id, nickname, avatar and room flag in a private SharedPreferences
 * file, one key per field. Each setter saves through apply, which updates the in-memory values at
 * once and writes to disk in the background, so a getter called right after sees the new value.
 * Getters fall back to 0, "" or false when nothing is stored.
 */
package wtk.project.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 当前登录用户的信息，保存在配置文件 "userinfo" 中
 */
public class MyUserInfo {

    private static final String FILE = "userinfo";
    private static final String UID = "uid";
    private static final String NICKNAME = "nickname";
    private static final String AVATAR = "avatar";
    private static final String HAS_CLASS_LIST = "hasClassList";

    private SharedPreferences sp;

    public MyUserInfo(Context context) {
        sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public int getUid() {
        return sp.getInt(UID, 0);
    }

    public void setUid(int uid) {
        sp.edit().putInt(UID, uid).apply();
    }

    public String getNickname() {
        return sp.getString(NICKNAME, "");
    }

    public void setNickname(String nickname) {
        sp.edit().putString(NICKNAME, nickname).apply();
    }

    public String getAvatar() {
        return sp.getString(AVATAR, "");
    }

    public void setAvatar(String avatar) {
        sp.edit().putString(AVATAR, avatar).apply();
    }

    /**
     * 是否已经有直播间
     */
    public boolean getHasClassList() {
        return sp.getBoolean(HAS_CLASS_LIST, false);
    }

    public void setHasClassList(boolean hasClassList) {
        sp.edit().putBoolean(HAS_CLASS_LIST, hasClassList).apply();
    }
}
