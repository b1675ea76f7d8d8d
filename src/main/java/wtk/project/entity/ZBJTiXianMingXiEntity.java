package wtk.project.entity;

/**
 * 提现明细 --- one element of the "result" array of myclassroom/get-cash: a withdrawal request.
 * amount in yuan; create_time in seconds; status 0 审核中, 1 已到账, 2 未通过.
 */
public class ZBJTiXianMingXiEntity {

    private double amount;
    private int create_time;
    private int status;

    public double getAmount() {
        return amount;
    }

    public int getCreate_time() {
        return create_time;
    }

    public int getStatus() {
        return status;
    }
}
