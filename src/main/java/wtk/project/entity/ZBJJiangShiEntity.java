package wtk.project.entity;

import java.io.Serializable;

/**
 * 讲师 --- one element of the "result" array of classroom-list/teachers. Serializable because
 * ZhiBoJianJiangshiAdapter.getItem casts it to Serializable. pos: 1 讲师, 2 主持人.
 */
public class ZBJJiangShiEntity implements Serializable {

    private int id;
    private String username;
    private String pic;
    private int pos;

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getPic() {
        return pic;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
