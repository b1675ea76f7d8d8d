package wtk.project.entity;

/**
 * 直播间后台管理 --- the "result" object of classroom-list: the user's own room and wallet.
 */
public class HouTaiGuanLiEntity {

    private ClassListBean classList;
    private WalletInfoBean walletInfo;

    public ClassListBean getClassList() {
        return classList;
    }

    public WalletInfoBean getWalletInfo() {
        return walletInfo;
    }

    /**
     * The room. id is a String because every screen it is handed to reads the "id" extra with
     * getString.
     */
    public static class ClassListBean {

        private String id;
        private String pic;
        private String title;
        private int fans_count;

        public String getId() {
            return id;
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

    public static class WalletInfoBean {

        private double allamount;

        public double getAllamount() {
            return allamount;
        }
    }
}
