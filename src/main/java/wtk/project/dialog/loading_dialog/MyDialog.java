package wtk.project.dialog.loading_dialog;

/**
 * 加载对话框（BaseActivity 只声明了一个静态字段，没有用到任何成员）
 */
public class MyDialog {
}
