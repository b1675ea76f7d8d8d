/*
 * Holds the lecturer's-classes response; unlike the favourites and follows bodies, result is an
 * object wrapping the list, so rows come from getResult().getList(), with paging in _meta.
 */
package wtk.project.entity;

import java.util.List;

/**
 * 讲师授课列表 --- the whole body of myclassroom/get-teach.
 */
public class ZBJShoukeEntity {

    private int code;
    private String message;
    private ResultBean result;
    private MetaBean _meta;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public MetaBean get_meta() {
        return _meta;
    }

    public static class ResultBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One class. begintime is a String because it is passed straight to setText; type 1
         * text/voice, 2 video; classstatus 1 over, 2 not started, 3 live.
         */
        public static class ListBean {

            /**
             * Here the class id is carried by classroomid, not by a field named id.
             */
            private int classroomid;
            private String name;
            /**
             * Unlike WodeShoucangEntity, where begintime is int seconds, this value arrives
             * already as text.
             */
            private String begintime;
            private String thumb;
            private int type;
            private int classstatus;

            public int getClassroomid() {
                return classroomid;
            }

            public String getName() {
                return name;
            }

            public String getBegintime() {
                return begintime;
            }

            public String getThumb() {
                return thumb;
            }

            public int getType() {
                return type;
            }

            public int getClassstatus() {
                return classstatus;
            }

            /**
             * The only setter, so a row's state can change in place, say from 3 (live) to 1
             * (over), and a redraw shows it without reloading the page.
             */
            public void setClassstatus(int classstatus) {
                this.classstatus = classstatus;
            }
        }
    }

    public static class MetaBean {

        private int pageCount;

        public int getPageCount() {
            return pageCount;
        }
    }
}
