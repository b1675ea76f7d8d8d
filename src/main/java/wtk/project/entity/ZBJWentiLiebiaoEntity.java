package wtk.project.entity;

import java.util.List;

/**
 * 问题列表 --- a list of questions asked in a class.
 */
public class ZBJWentiLiebiaoEntity {

    private int code;
    private String message;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One question. create_time in seconds (Utils.getTime); content is the JSON text of a chat
     * text message, holding "content" and "extra".
     */
    public static class ResultBean {

        private String pic;
        private String username;
        private int create_time;
        private String content;

        public String getPic() {
            return pic;
        }

        public String getUsername() {
            return username;
        }

        public int getCreate_time() {
            return create_time;
        }

        public String getContent() {
            return content;
        }
    }
}
