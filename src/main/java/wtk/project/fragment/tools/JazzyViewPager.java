/*
 * Plain ViewPager subclass with the two standard constructors; the one taking AttributeSet is the
 * one layout inflation from XML calls.
 */
package wtk.project.fragment.tools;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 收益清单页的 ViewPager（只用到 ViewPager 自身的功能）
 */
public class JazzyViewPager extends ViewPager {

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
