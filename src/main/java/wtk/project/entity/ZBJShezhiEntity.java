package wtk.project.entity;

import java.util.List;

/**
 * 直播间设置 --- the "result" object of classroom-list/to-edit. classList is a single object
 * here, not a list.
 */
public class ZBJShezhiEntity {

    private AdminUserBean adminUser;
    private List<ManagerListBean> managerList;
    private ClassListBean classList;

    public AdminUserBean getAdminUser() {
        return adminUser;
    }

    public List<ManagerListBean> getManagerList() {
        return managerList;
    }

    public ClassListBean getClassList() {
        return classList;
    }

    public static class AdminUserBean {

        private String avatar;
        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }
    }

    /**
     * The settings screen also builds one of these for the room's admin, hence the setters.
     */
    public static class ManagerListBean {

        private String headimage;
        private String nickname;

        public String getHeadimage() {
            return headimage;
        }

        public void setHeadimage(String headimage) {
            this.headimage = headimage;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }

    /**
     * All Strings: is_reward is "1" when rewards are on; background is a file name such as
     * "bg1.jpg"; bg_name may be "".
     */
    public static class ClassListBean {

        private String title;
        private String intro;
        private String pic;
        private String background;
        private String bg_name;
        private String is_reward;

        public String getTitle() {
            return title;
        }

        public String getIntro() {
            return intro;
        }

        public String getPic() {
            return pic;
        }

        public String getBackground() {
            return background;
        }

        public String getBg_name() {
            return bg_name;
        }

        public String getIs_reward() {
            return is_reward;
        }
    }
}
