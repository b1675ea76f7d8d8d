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

    /** The same class row as the room home page's. */
    public static class ClassListBean extends ZhiBoJianZhuYeEntity.ClassListBean {
    }

    public static class MetaBean extends ZhiBoJianZhuYeEntity.MetaBean {
    }
}
