package wtk.project.entity;

import java.util.List;

/**
 * 直播/引导页 --- the "result" object of live/to-live (and the "data" handed to the guide page).
 */
public class ZBJYinDaoYeEntity {

    private InfoBean info;
    private List<PhotosBean> photos;
    private List<UserlistBean> userlist;
    private List<NewjoinuserBean> newjoinuser;
    private int isfavorite;
    private int isfollow;
    /** 0 = no right to enter the class. */
    private int pos;

    public InfoBean getInfo() {
        return info;
    }

    public List<PhotosBean> getPhotos() {
        return photos;
    }

    public List<UserlistBean> getUserlist() {
        return userlist;
    }

    public List<NewjoinuserBean> getNewjoinuser() {
        return newjoinuser;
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
     * The class. id is the class id; type 1 text/voice, 2 video; style 1 public, 2 password
     * (secret_key), 3 paid; begintime in seconds; groupid names the chat group.
     */
    public static class InfoBean {

        private int id;
        private int type;
        private int style;
        private String secret_key;
        private String groupid;
        private String name;
        private String thumb;
        private int begintime;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getStyle() {
            return style;
        }

        public String getSecret_key() {
            return secret_key;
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
    }

    /**
     * The class's pictures; kept whole for ZBJInfoTools, no field is read in the app.
     */
    public static class PhotosBean {
    }

    /**
     * The class's members; kept whole for ZBJInfoTools, no field is read in the app.
     */
    public static class UserlistBean {
    }

    /**
     * A user who joined lately; the guide page shows the avatars.
     */
    public static class NewjoinuserBean {

        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
