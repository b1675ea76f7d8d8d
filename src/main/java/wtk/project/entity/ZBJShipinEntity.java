package wtk.project.entity;

import java.util.List;

/**
 * 视频直播 --- the "result" object of live/to-livestream. Its "stream" is read from the raw JSON
 * by the callers.
 */
public class ZBJShipinEntity {

    private InfoBean info;
    private List<UserlistBean> userlist;
    private int isfavorite;
    private int isfollow;
    /** 0 = no right to enter the class. */
    private int pos;

    public InfoBean getInfo() {
        return info;
    }

    public List<UserlistBean> getUserlist() {
        return userlist;
    }

    public int getIsfavorite() {
        return isfavorite;
    }

    public int getIsfollow() {
        return isfollow;
    }

    public int getPos() {
        return pos;
    }

    /**
     * The class. id is the class id; style 1 public, 2 password, 3 paid; begintime in seconds;
     * groupid names the chat group.
     */
    public static class InfoBean {

        private int id;
        private String groupid;
        private String name;
        private String thumb;
        private int begintime;
        private int style;

        public int getId() {
            return id;
        }

        public String getGroupid() {
            return groupid;
        }

        public String getName() {
            return name;
        }

        public String getThumb() {
            return thumb;
        }

        public int getBegintime() {
            return begintime;
        }

        public int getStyle() {
            return style;
        }
    }

    /**
     * The class's members; kept whole for ZBJInfoTools, no field is read in the app.
     */
    public static class UserlistBean {
    }
}
