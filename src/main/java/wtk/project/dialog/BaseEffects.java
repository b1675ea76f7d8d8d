/*
 * Base of a dialog's entrance animation: start cancels the set from an earlier call, which would
 * leave the view mid-move, resets translation and alpha, then has the subclass fill a fresh set.
 */
package wtk.project.dialog;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * 对话框的出场动画。子类在 setupAnimation 里把动画放进 AnimatorSet。
 */
public abstract class BaseEffects {

    private static final long DEFAULT_DURATION = 700;

    protected long mDuration = DEFAULT_DURATION;

    private AnimatorSet mAnimatorSet;

    protected abstract void setupAnimation(AnimatorSet set, View view);

    public void start(View view) {
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        // 从初始状态开始
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setAlpha(1);
        mAnimatorSet = new AnimatorSet();
        setupAnimation(mAnimatorSet, view);
        mAnimatorSet.start();
    }

    public void setDuration(long duration) {
        // Only animators built by a later start pick up the new value, because setupAnimation
        // reads mDuration each time.
        this.mDuration = duration;
    }
}
