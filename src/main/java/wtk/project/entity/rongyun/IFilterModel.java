/*
 * Contract for any model that supplies one string key to filter on.
 */
package wtk.project.entity.rongyun;

public interface IFilterModel {
    /** 过滤关键字 */
    String getFilterKey();
}
