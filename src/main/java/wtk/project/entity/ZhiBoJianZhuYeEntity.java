package wtk.project.entity;

import java.util.List;

/**
 * 直播间主页 --- the "result" object of classroom-list/lives: the room header, one page of its
 * classes and the paging meta.
 */
public class ZhiBoJianZhuYeEntity {

    private BroadcastBean broadcast;
    private List<ClassListBean> classList;
    private MetaBean _meta;

    public BroadcastBean getBroadcast() {
        return broadcast;
    }

    public List<ClassListBean> getClassList() {
        return classList;
    }

    public MetaBean get_meta() {
        return _meta;
    }

    /**
     * The room; background is a file name such as "bg1.jpg".
     */
    public static class BroadcastBean {

        private String pic;
        private String background;
        private String title;
        private int fans_count;

        public String getPic() {
            return pic;
        }

        public String getBackground() {
            return background;
        }

        public String getTitle() {
            return title;
        }

        public int getFans_count() {
            return fans_count;
        }
    }

    /**
     * One class. begintime in seconds (Utils.getTime); type 1 text/voice, 2 video; start 0 not
     * started, 1 live, 2 over (set locally after do-over).
     */
    public static class ClassListBean {

        private int id;
        private String name;
        private int begintime;
        private String thumb;
        private int type;
        private int start;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getBegintime() {
            return begintime;
        }

        public String getThumb() {
            return thumb;
        }

        public int getType() {
            return type;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }
    }

    public static class MetaBean {

        private int pageCount;

        public int getPageCount() {
            return pageCount;
        }
    }
}
