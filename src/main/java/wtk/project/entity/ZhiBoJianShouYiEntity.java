package wtk.project.entity;

import java.util.List;

/**
 * 直播间收益 --- the whole body of myclassroom/get-income.
 */
public class ZhiBoJianShouYiEntity {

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

        private WalletBean wallet;
        private List<ListBean> list;

        public WalletBean getWallet() {
            return wallet;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One class's income. id is the class id (the next screen reads it with getInt); cut is a
         * percentage; entercut and rewardcut are the ticket and reward income; begintime is a
         * String because it is passed straight to setText; start 0 not started, 1 live, 2 over.
         */
        public static class ListBean {

            private int id;
            private int cut;
            private String name;
            private int entercut;
            private int rewardcut;
            private String begintime;
            private int start;

            public int getId() {
                return id;
            }

            public int getCut() {
                return cut;
            }

            public String getName() {
                return name;
            }

            public int getEntercut() {
                return entercut;
            }

            public int getRewardcut() {
                return rewardcut;
            }

            public String getBegintime() {
                return begintime;
            }

            public int getStart() {
                return start;
            }
        }
    }

    /**
     * allamount is the total income, amount what can be withdrawn now.
     */
    public static class WalletBean {

        private double allamount;
        private double amount;

        public double getAllamount() {
            return allamount;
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
