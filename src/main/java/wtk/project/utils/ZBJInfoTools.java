/*
 * Holds the details of the live room being entered in static fields, so values set by one caller
 * are seen by any later caller in the same process. Setters overwrite the previous values and
 * nothing resets them, so a field not set for a new room keeps its old value. tag decides which
 * group applies: the text/voice-room entities or the video-room entities. Lists are kept by
 * reference, so later changes to a caller's list also show here.
 */
package wtk.project.utils;

import android.app.Activity;

import java.util.List;

import wtk.project.entity.ZBJShipinEntity;
import wtk.project.entity.ZBJYinDaoYeEntity;

/**
 * 进入直播间前保存的直播间共享信息（全部为静态）。
 * tag：1 = 图文/语音直播（to-live），2 = 视频直播（to-livestream）。
 */
public class ZBJInfoTools {

    private static Activity mActivity;
    private static int tag;
    private static int pos;
    private static int isfavorite;
    private static int isfollow;
    private static String stream;
    // 图文/语音直播
    private static ZBJYinDaoYeEntity.InfoBean infoBean;
    private static List<ZBJYinDaoYeEntity.PhotosBean> photosBeen;
    private static List<ZBJYinDaoYeEntity.UserlistBean> userlistBeen;
    // 视频直播
    private static ZBJShipinEntity.InfoBean infoBeanShipin;
    private static List<ZBJShipinEntity.UserlistBean> userlistBeenShipin;

    public static Activity getmActivity() {
        return mActivity;
    }

    public static void setmActivity(Activity activity) {
        mActivity = activity;
    }

    public static int getTag() {
        return tag;
    }

    public static void setTag(int tag) {
        ZBJInfoTools.tag = tag;
    }

    /**
     * 进入直播课的权限，0 为没有权限
     */
    public static int getPos() {
        return pos;
    }

    public static void setPos(int pos) {
        ZBJInfoTools.pos = pos;
    }

    /**
     * 是否收藏了该直播课
     */
    public static void setIsfavorite(int isfavorite) {
        ZBJInfoTools.isfavorite = isfavorite;
    }

    /**
     * 是否关注了主播
     */
    public static void setIsfollow(int isfollow) {
        ZBJInfoTools.isfollow = isfollow;
    }

    /**
     * 视频直播的播放地址
     */
    public static void setStream(String stream) {
        ZBJInfoTools.stream = stream;
    }

    public static void setInfoBean(ZBJYinDaoYeEntity.InfoBean infoBean) {
        ZBJInfoTools.infoBean = infoBean;
    }

    public static void setPhotosBeen(List<ZBJYinDaoYeEntity.PhotosBean> photosBeen) {
        ZBJInfoTools.photosBeen = photosBeen;
    }

    public static void setUserlistBeen(List<ZBJYinDaoYeEntity.UserlistBean> userlistBeen) {
        ZBJInfoTools.userlistBeen = userlistBeen;
    }

    public static void setInfoBeanShipin(ZBJShipinEntity.InfoBean infoBeanShipin) {
        ZBJInfoTools.infoBeanShipin = infoBeanShipin;
    }

    public static void setUserlistBeenShipin(List<ZBJShipinEntity.UserlistBean> userlistBeenShipin) {
        ZBJInfoTools.userlistBeenShipin = userlistBeenShipin;
    }
}
