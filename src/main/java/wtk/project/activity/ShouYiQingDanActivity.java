/*
 * Shows earnings as two pager tabs, ZanShangFragment and RuChangJuanFragment, under a title bar of
 * two TextViews and an indicator bar beneath them. Tapping a title moves the pager; page scrolling
 * slides the indicator by changing its leftMargin, and page selection recolours the titles and
 * records currentIndex, which the scroll formulas then read. The indicator width and the scroll
 * maths both depend on screenWidth, which is only known after the title layout has been measured
 * in a posted Runnable.
 */
package wtk.project.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wtk.project.R;
import wtk.project.fragment.shouyi_qingdan.RuChangJuanFragment;
import wtk.project.fragment.shouyi_qingdan.ZanShangFragment;
import wtk.project.fragment.tools.JazzyViewPager;
import wtk.project.utils.Loger;

public class ShouYiQingDanActivity extends BaseFragmentActivity {

    private JazzyViewPager mShouyiQingdanViewpager;
    /**
     * 赞赏
     */
    private TextView mShouyiQingdanZanshang;
    /**
     * 入场卷
     */
    private TextView mShouyiQingdanRuchangjuan;

    //动画
    private LinearLayout shouyi_qingdan_title_layout;
    /**
     * The sliding indicator: half the title width, moved by its leftMargin as pages scroll.
     */
    private LinearLayout login_line;
    /**
     * Holds the measured width of the title layout, not the screen; stays 0 until the posted
     * Runnable runs.
     */
    private int screenWidth;//标题栏的宽度
    /**
     * Set in onPageSelected and read in onPageScrolled to pick which margin formula applies.
     */
    private int currentIndex = 0;//移动条当前移动的索引值


    private ZanShangFragment zanShangFragment;
    private RuChangJuanFragment ruChangJuanFragment;

    /**
     * The same list object is handed to the adapter, so fragments it creates in getItem are also
     * stored here.
     */
    private List<Fragment> fList;//fragment集合
    private viewpagerAdapter mAdapter;
    public int mId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView_V(R.layout.shouyi_qingdan_activity);
        setTitle_V("收益清单");
        // getExtras() requires the launching intent to carry extras; an absent "id" key yields 0.
        mId = getIntent().getExtras().getInt("id");
        assignViews();

    }

    private void assignViews() {
        login_line = (LinearLayout) getViewById(R.id.login_line);
        shouyi_qingdan_title_layout = (LinearLayout) getViewById(R.id.shouyi_qingdan_title_layout);
        mShouyiQingdanZanshang = (TextView) getViewById(R.id.shouyi_qingdan_zanshang);
        mShouyiQingdanRuchangjuan = (TextView) getViewById(R.id.shouyi_qingdan_ruchangjuan);
        mShouyiQingdanViewpager = (JazzyViewPager) getViewById(R.id.shouyi_qingdan_viewpager);
        mShouyiQingdanViewpager.setPageMargin(5);


        zanShangFragment = new ZanShangFragment();
        ruChangJuanFragment = new RuChangJuanFragment();
        fList = new ArrayList<Fragment>();
        fList.add(zanShangFragment);
        fList.add(ruChangJuanFragment);

        mAdapter = new viewpagerAdapter(getSupportFragmentManager(), fList);

        mShouyiQingdanViewpager.setAdapter(mAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive while switching.
        mShouyiQingdanViewpager.setOffscreenPageLimit(2);//设置预加载page数


        mShouyiQingdanViewpager.setCurrentItem(0, true);

        mShouyiQingdanZanshang.setOnClickListener(new OnClick());
        mShouyiQingdanRuchangjuan.setOnClickListener(new OnClick());


        // Posting defers the measurement until layout has run, so getWidth returns the real width;
        // for example a 720 px title gives a 360 px indicator.
        shouyi_qingdan_title_layout.post(new Runnable() {
            @Override
            public void run() {
                //布局绘制完成后获取title宽度
                screenWidth = shouyi_qingdan_title_layout.getWidth();
                Loger.i("title宽度=" + screenWidth);
                ViewGroup.LayoutParams lp = login_line.getLayoutParams();
                LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) lp;
                lp1.width = screenWidth / 2;
                login_line.setLayoutParams(lp1);
            }
        });


        // position is the leftmost visible page and offset runs 0 to 1 toward the next. With
        // screenWidth 720 and offset 0.5, the first case gives 180; the second gives 360 + (0.5 -
        // 1) * 360 = 180; the third stays at 360 because the last page has no next. currentIndex 0
        // with position 1 matches no case and leaves the margin unchanged.
        mShouyiQingdanViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) login_line.getLayoutParams();
                if (currentIndex == 0 && position == 0) {
                    layoutParams.leftMargin = (int) (currentIndex * (screenWidth / 2) + offset * (screenWidth
                            * 1 / 2));
                } else if (currentIndex == 1 && position == 0) {
                    layoutParams.leftMargin = (int) (currentIndex * (screenWidth / 2) + (offset - 1)
                            * (screenWidth * 1.0 / 2));
                } else if (currentIndex == 1 && position == 1) {
                    layoutParams.leftMargin = (int) (currentIndex * (screenWidth / 2) + offset * (screenWidth
                            * 1.0 / 2));
                }
                login_line.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageSelected(int position) {
                // Recorded before recolouring so the next scroll uses the right formula.
                currentIndex = position;
                switch (position) {
                    case 0:
                        mShouyiQingdanZanshang.setTextColor(getResources().getColor(R.color.color_3d9cfe));
                        mShouyiQingdanRuchangjuan.setTextColor(getResources().getColor(R.color.color_333333));
                        break;
                    case 1:
                        mShouyiQingdanZanshang.setTextColor(getResources().getColor(R.color.color_333333));
                        mShouyiQingdanRuchangjuan.setTextColor(getResources().getColor(R.color.color_3d9cfe));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Only logs the scroll state; the indicator is driven by onPageScrolled alone.
                Loger.i("i=" + i);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * One listener class serves both titles, dispatching on the clicked view id; the smooth scroll
     * it requests drives onPageScrolled, so the indicator animates too.
     */
    private class OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.shouyi_qingdan_zanshang:
                    mShouyiQingdanViewpager.setCurrentItem(0, true);
                    break;
                case R.id.shouyi_qingdan_ruchangjuan:
                    mShouyiQingdanViewpager.setCurrentItem(1, true);
                    break;
            }
        }
    }

    /**
     * Returns stored fragments where present; otherwise pads the list with nulls up to the
     * position and creates one by parity, ZanShangFragment for even and RuChangJuanFragment for
     * odd, storing it at that index.
     */
    private class viewpagerAdapter extends FragmentPagerAdapter {

        /**
         * The initial list is replaced by the constructor argument.
         */
        List<Fragment> fragmentList = new ArrayList<>();

        public viewpagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            fragmentList = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment page = null;
            if (fragmentList.size() > position) {
                page = fragmentList.get(position);
                if (page != null) {
                    return page;
                }
            }
            // For example, position 3 with size 2 appends two nulls, making size 4, before index 3
            // is set.
            while (position >= fragmentList.size()) {
                fragmentList.add(null);
            }
            switch (position % 2) {
                case 0:
                    page = new ZanShangFragment();
                    fragmentList.set(position, page);
                    break;
                case 1:
                    page = new RuChangJuanFragment();
                    fragmentList.set(position, page);
                    break;
            }
            return page;
        }

        @Override
        public int getCount() {
            // The count follows the shared list, which holds two fragments here.
            return fragmentList.size();
        }
    }


}
