package wtk.project.entity;

import java.util.List;

/**
 * 创建直播间 (认证) --- the "result" object of classroom-list/industry: the fields a room can
 * belong to.
 */
public class ZBJ_RenZhengEntity {

    private List<IndustryListBean> industryList;

    public List<IndustryListBean> getIndustryList() {
        return industryList;
    }

    public static class IndustryListBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
