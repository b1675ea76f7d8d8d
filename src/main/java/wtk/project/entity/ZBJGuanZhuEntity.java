/*
 * Holds one page of the followed-rooms response: the server's code and message, the rooms in
 * result and the page count in _meta.
 */
package wtk.project.entity;

import java.util.List;

/**
 * 我关注的直播间 --- the whole body of myclassroom/get-follow.
 */
public class ZBJGuanZhuEntity {

    private int code;
    private String message;
    private List<ResultBean> result;
    private MetaBean _meta;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public MetaBean get_meta() {
        return _meta;
    }

    /**
     * One followed room; id is the room id.
     */
    public static class ResultBean {

        private int id;
        private String background;
        private String pic;
        private String title;
        /**
         * An int here, while QieHuanZhiBoJianEntity keeps the same count as a String; turn it into
         * text before display, because TextView.setText with an int looks it up as a resource id.
         */
        private int fans_count;

        public int getId() {
            return id;
        }

        public String getBackground() {
            return background;
        }

        public String getPic() {
            return pic;
        }

        public String getTitle() {
            return title;
        }

        public int getFans_count() {
            return fans_count;
        }
    }

    public static class MetaBean {

        private int pageCount;

        public int getPageCount() {
            return pageCount;
        }
    }
}
