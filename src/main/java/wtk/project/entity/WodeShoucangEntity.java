/*
 * Holds the whole favourites response: the server's code and message, one page of favourite
 * classes in result, and the page count in _meta; field names match the JSON keys, so renaming one
 * leaves it unfilled.
 */
package wtk.project.entity;

import java.util.List;

/**
 * 收藏的直播话题 --- the whole body of myclassroom/get-favorite.
 */
public class WodeShoucangEntity {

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
     * One favourite class. objectid is the class id; begintime is in seconds (Utils.getTime);
     * type 1 text/voice, 2 video; classstatus 1 over, 2 not started, 3 live.
     */
    public static class ResultBean {

        private int objectid;
        private String name;
        /**
         * A signed 32-bit count of seconds, so widen it to long before multiplying into
         * milliseconds: 1,500,000,000 × 1000 is far past the int limit of 2,147,483,647.
         */
        private int begintime;
        private String thumb;
        private int type;
        private int classstatus;

        public int getObjectid() {
            return objectid;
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

        public int getClassstatus() {
            return classstatus;
        }
    }

    public static class MetaBean {

        private int pageCount;

        public int getPageCount() {
            return pageCount;
        }
    }
}
