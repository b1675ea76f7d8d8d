package wtk.project.entity;

/**
 * 找老师 --- one element of the "result" array of find-teacher/get-type: a teaching area.
 */
public class ZhaoLaoShiJinruEntity {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
