package wtk.project.entity;

import java.util.List;

/**
 * 切换直播间 --- the "result" object of classroom-list/to-change: the user's own room (classList)
 * and the other rooms to switch to (myList).
 */
public class QieHuanZhiBoJianEntity {

    private ClassListBean classList;
    private List<MyListBean> myList;

    public ClassListBean getClassList() {
        return classList;
    }

    public List<MyListBean> getMyList() {
        return myList;
    }

    /**
     * fans_count is a String: it is passed straight to setText.
     */
    public static class ClassListBean {

        private int id;
        private String background;
        private String headimage;
        private String nickname;
        private String fans_count;

        public int getId() {
            return id;
        }

        public String getBackground() {
            return background;
        }

        public String getHeadimage() {
            return headimage;
        }

        public String getNickname() {
            return nickname;
        }

        public String getFans_count() {
            return fans_count;
        }
    }

    /**
     * Same fields as ClassListBean; fans_count is a String for the same reason.
     */
    public static class MyListBean {

        private int id;
        private String background;
        private String headimage;
        private String nickname;
        private String fans_count;

        public int getId() {
            return id;
        }

        public String getBackground() {
            return background;
        }

        public String getHeadimage() {
            return headimage;
        }

        public String getNickname() {
            return nickname;
        }

        public String getFans_count() {
            return fans_count;
        }
    }
}
