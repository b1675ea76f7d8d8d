package wtk.project.utils;

/**
 * 适配器回调：适配器里的点击通过 deal 交给页面处理。
 * which 是被点击的控件 id，obj 是附带的数据（位置、列表等，顺序由各适配器决定）。
 * 子类覆盖 deal 并调用 super.deal，所以这里是一个普通类，方法体为空。
 */
public class BackCall {

    public void deal(int which, Object... obj) {
    }
}
