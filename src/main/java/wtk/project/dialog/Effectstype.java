/*
 * Lists the dialog animation types, and each constant builds a new effect object, so dialogs never
 * share one AnimatorSet.
 */
package wtk.project.dialog;

/**
 * 对话框动画类型，getAnimator() 每次返回一个新的动画对象
 */
public enum Effectstype {

    Slidetop {
        @Override
        public BaseEffects getAnimator() {
            return new wtk.project.dialog.Slidetop();
        }
    };

    public abstract BaseEffects getAnimator();
}
