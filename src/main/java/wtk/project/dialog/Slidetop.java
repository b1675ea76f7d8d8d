/*
 * Entrance effect that slides the view down 300 pixels into place while fading it in.
 */
package wtk.project.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 从上方滑入并淡入
 */
public class Slidetop extends BaseEffects {

    @Override
    protected void setupAnimation(AnimatorSet set, View view) {
        // The fade runs half again as long as the slide: at the default 700 ms the move takes 700
        // and the alpha 1050.
        set.playTogether(
                ObjectAnimator.ofFloat(view, "translationY", -300, 0).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(mDuration * 3 / 2));
    }
}
