package wtk.project.entity;

import java.util.List;

/**
 * 收益清单 (赞赏 / 入场券) --- the whole body of myclassroom/get-incomedetail.
 */
public class RuChangJuanQingDanEntity {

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
     * One payment. create_time is a String because it is passed straight to setText; amount goes
     * through Utils.getRoundValue.
     */
    public static class ResultBean {

        private String avatar;
        private String nickname;
        private String create_time;
        private double amount;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getCreate_time() {
            return create_time;
        }

        public double getAmount() {
            return amount;
        }
    }

    public static class MetaBean {

        private int pageCount;

        public int getPageCount() {
            return pageCount;
        }
    }
}
