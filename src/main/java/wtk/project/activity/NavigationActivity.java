/*
 * Shows the first-run guide as swipeable pages in a ViewPager, one page per string in PAGES. An
 * inline PagerAdapter builds the pages on demand. The last page shows a start button that opens
 * LoginActivity and closes the guide, so back does not return to it.
 */
package wtk.project.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import wtk.project.R;

/**
 * 导航页：首次运行时的几张引导页，最后一页进入登录
 */
public class NavigationActivity extends Activity {

    /**
     * This array sets the page count and order. Adding a string adds a page, and the start button
     * moves to whichever page is last.
     */
    private static final int[] PAGES = {R.string.daohang1, R.string.daohang2, R.string.daohang3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.navigation_activity);
        ViewPager viewPager = (ViewPager) findViewById(R.id.navigation_vp);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the inflated page itself as its key, so a page matches
                // only its own view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page is inflated with attachToRoot false so the parent's layout params
                // apply, and it is added to the container explicitly below.
                View page = LayoutInflater.from(NavigationActivity.this).inflate(R.layout.navigation_item, container, false);
                ((TextView) page.findViewById(R.id.navigation_text)).setText(PAGES[position]);
                Button start = (Button) page.findViewById(R.id.navigation_start);
                // Visibility is set only for the last page. The other pages keep the layout's
                // default visibility for the button.
                if (position == PAGES.length - 1) {
                    start.setVisibility(View.VISIBLE);
                    start.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(NavigationActivity.this, LoginActivity.class));
                            finish();
                        }
                    });
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that instantiateItem added, because the pager keeps only the
                // pages near the current one.
                container.removeView((View) object);
            }
        });
    }
}
