package wtk.project.entity;

import java.util.List;

/**
 * 近期看过的话题 --- the "result" object of classroom-list/get-history (not the whole body), so
 * its _meta is read from inside "result".
 */
public class WodeKanguoEntity {

    private List<ClassListBean> classList;
    private MetaBean _meta;

    public List<ClassListBean> getClassList() {
        return classList;
    }

    public MetaBean get_meta() {
        return _meta;
    }

    /**
     * One class. begintime is in seconds (Utils.getTime1); type 1 text/voice, 2 video; start 0
     * not started, 1 live, 2 over.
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
    }

    public static class MetaBean {

        private int pageCount;

        public int getPageCount() {
            return pageCount;
        }
    }
}
