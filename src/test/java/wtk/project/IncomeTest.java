/*
 * Tests the income screens reached from the mine tab: the totals and paged class list of
 * ZhiBoJianShouYiActivity, the withdrawal request and its dialogs, the two-tab pager of
 * ShouYiQingDanActivity and the records of ZBJTixianMingXiActivity. Figures are checked against
 * the server's fixtures. State written by one action, such as a withdrawal, is read back by
 * opening the screen again. The tab test steps the pager's scroll by hand, because Robolectric
 * draws no frames. The failure tests stop the server or clear the stored token, then check the
 * toasts and that the rows are kept.
 */
package wtk.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import wtk.project.activity.*;
import wtk.project.utils.PreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static wtk.project.MineTest.fromMineTab;

public class IncomeTest extends AppTestBase {

    private static ZhiBoJianShouYiActivity income(String mobile) {
        // Delegates to MineTest.fromMineTab with the income entry's view id and the screen class
        // it expects.
        return fromMineTab(mobile, R.id.wode_shouyi, ZhiBoJianShouYiActivity.class);
    }

    private static String dialogText() {
        // Joins every text in the most recent dialog with "|", so a dialog's whole content
        // compares as one string.
        return String.join("|", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    /** A withdrawal row's amount and state. */
    private static String shown(View row) {
        // Amount and state joined by one space, which is the form the tests compare against.
        return text(row, R.id.zbj_tixian_mingxi_item_qian) + " " + text(row, R.id.zbj_tixian_mingxi_item_zhuangtai);
    }

    /** Robolectric draws no frames: runs the pager's scroll animation frame by frame. */
    private static void frames(ViewPager pager) {
        // Sixty steps of 16 ms give 960 ms of looper time, which the assertions after frames()
        // rely on for the settle to finish.
        for (int i = 0; i < 60; i++) {
            // computeScroll moves the pager's offset by one step, and the 16 ms idle that follows
            // moves the looper clock on before the next step.
            pager.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** The page, the underline's left margin and the two labels' colours. */
    private static String tab(Activity a, ViewPager pager) {
        // Masking with 0xFFFFFF drops the alpha byte, so a colour such as 0xFF3D9CFE prints as the
        // six hex digits 3d9cfe.
        return pager.getCurrentItem() + " " + ((LinearLayout.LayoutParams) a.findViewById(R.id.login_line).getLayoutParams()).leftMargin
                + String.format(" %06x %06x", ((TextView) a.findViewById(R.id.shouyi_qingdan_zanshang)).getCurrentTextColor() & 0xFFFFFF,
                ((TextView) a.findViewById(R.id.shouyi_qingdan_ruchangjuan)).getCurrentTextColor() & 0xFFFFFF);
    }

    @Test
    public void summaryShowsTotalsAndPagesThroughClassIncome() {
        ZhiBoJianShouYiActivity a = income(OWNER);
        View root = a.getWindow().getDecorView();
        ListView lv = (ListView) a.findViewById(R.id.listview_layout);
        // Besides the classes, the count includes one more row, so the first page reads 1 + 5.
        waitFor(() -> lv.getCount() == 1 + 5);
        // Room 1's income, less 125.00 asked for (the refused 15.00 given back).
        assertEquals("389.10 264.10", text(root, R.id.zbj_shouyi_zongshouyi) + " " + text(root, R.id.zbj_shouyi_ketixian));
        // Selecting the last row triggers the next page, which adds 5 rows and then 2.
        lv.setSelection(lv.getCount() - 1);
        waitFor(() -> lv.getCount() == 1 + 10);
        lv.setSelection(lv.getCount() - 1);
        waitFor(() -> lv.getCount() == 1 + 12);
        // 付费精讲: tickets 6 x 9.9 (59 whole yuan) + rewards 30, at a cut of 30%.
        List<String> paid = texts(row(lv, 5));
        // Indexes 0, 1, 4 and 5 are the texts compared here. 59 + 30 = 89 gives the 89.00元 shown.
        assertEquals("付费精讲：性能优化 未开始 30% 89.00元", paid.get(0) + " " + paid.get(1) + " " + paid.get(4) + " " + paid.get(5));
        assertEquals("周末闲聊", text(row(lv, 12), R.id.zbj_shouyi_item_name));
        // The final selection also asked for another page, and the answer to that is the
        // end-of-data toast.
        waitFor(() -> "没有更多数据了".equals(lastToast()));
    }

    @Test
    public void withdrawRecordsTheRequestAndEmptiesTheWithdrawable() {
        ZhiBoJianShouYiActivity a = income(OWNER);
        // Waits for the withdrawable figure so the withdraw button acts on a balance that has
        // loaded.
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.zbj_shouyi_ketixian).equals("264.10"));
        a.findViewById(R.id.zbj_shouyi_tixian).performClick();
        // A successful request shows both a toast and a dialog. The dialog's message adds a clause
        // about when the money arrives.
        waitFor(() -> "您的提现已经申请成功，请耐心等待工作人员审核。".equals(lastToast()));
        assertEquals("提现|您的提现已经申请成功，请耐心等待工作人员审核,资金将在3天内到账|确定", dialogText());
        // Closing the dialog and idling the looper means no dialog is on top when the second
        // attempt is made.
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.zbj_shouyi_tixian).performClick();
        // With the balance now empty, the same button opens a dialog saying there is nothing to
        // withdraw.
        waitFor(() -> dialogText().equals("提现|暂无可提现的金额|确定"));

        // A fresh screen reads the server's state: withdrawable is 0.00 while the total income
        // stays 389.10.
        ZhiBoJianShouYiActivity again = open(ZhiBoJianShouYiActivity.class);
        View root = again.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.zbj_shouyi_ketixian).equals("0.00"));
        assertEquals("389.10", text(root, R.id.zbj_shouyi_zongshouyi));
        again.findViewById(R.id.zbj_shouyi_mingxi).performClick();
        ZBJTixianMingXiActivity details = open(ZBJTixianMingXiActivity.class, nextStarted());
        ListView lv = (ListView) details.findViewById(R.id.zbj_shouyi_mingxi_lv);
        waitFor(() -> lv.getCount() > 0);
        // The first record is the 264.10 request just made, still under review.
        assertEquals("264.10元 审核中", shown(lv.getChildAt(0)));
    }

    @Test
    public void classIncomeListShowsRewardsAndTicketsInTwoTabs() {
        ZhiBoJianShouYiActivity a = income(OWNER);
        ListView lv = (ListView) a.findViewById(R.id.listview_layout);
        waitFor(() -> lv.getCount() == 1 + 5);
        // Clicking row 4's item layout opens the income detail list for that class.
        row(lv, 4).findViewById(R.id.zbj_shouyi_item_layout).performClick();
        ShouYiQingDanActivity q = open(ShouYiQingDanActivity.class, nextStarted());
        ViewPager pager = (ViewPager) q.findViewById(R.id.shouyi_qingdan_viewpager);
        // 发布上线 has three tickets and no rewards.
        waitFor(() -> texts(pager.getChildAt(1)).size() == 9);
        // The rewards page shows only its empty-state text.
        assertEquals(Arrays.asList("暂无数据"), texts(pager.getChildAt(0)));
        List<String> tickets = texts(pager.getChildAt(1));
        assertEquals("陈老师 19.90 赵老师 张老师", tickets.get(0) + " " + tickets.get(2) + " " + tickets.get(3) + " " + tickets.get(6));

        // The underline is half the title bar wide. Its left margin equals half when the second
        // tab is active and 0 on the first.
        int half = q.findViewById(R.id.shouyi_qingdan_title_layout).getWidth() / 2;
        assertEquals(half, q.findViewById(R.id.login_line).getWidth());
        // Clicking the second label switches the pager, and frames() runs its scroll so the
        // underline and the colours settle.
        q.findViewById(R.id.shouyi_qingdan_ruchangjuan).performClick();
        frames(pager);
        // Expected: page 1, a margin of half, the first label in 333333 and the second in 3d9cfe.
        assertEquals("1 " + half + " 333333 3d9cfe", tab(q, pager));

        // All the events share the one down time t, which makes them a single gesture.
        long t = SystemClock.uptimeMillis();
        // x takes the values 50, 70, …, 310. That is a down at 50, twelve moves and an up at 310:
        // a drag of 260 pixels to the right at y = 200.
        for (int x = 50; x <= 310; x += 20) {
            // The 10 ms between events gives the drag a finite speed for the pager to judge.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            int action = x == 50 ? MotionEvent.ACTION_DOWN : x == 310 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pager.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x, 200, 0));
        }
        frames(pager);
        // The drag to the right goes back to page 0, so the margin is 0 and the two colours swap
        // back.
        assertEquals("0 0 3d9cfe 333333", tab(q, pager));
    }

    @Test
    public void offlineClassIncomeListsSayTheNetworkFailed() {
        // Only the stored sign-in matters here; the screen is opened directly after the server
        // stops.
        signIn(OWNER);
        server.stop();
        ShadowToast.reset();
        // Opens the detail list directly, with id 4 as an int extra.
        open(ShouYiQingDanActivity.class, new Intent().putExtra("id", 4));
        // Both tabs' lists load at once, and each says so once.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("网络连接失败", lastToast());
    }

    @Test
    public void withdrawalDetailsListTheRecordsOrSayNone() {
        ZhiBoJianShouYiActivity a = income(OWNER);
        a.findViewById(R.id.zbj_shouyi_mingxi).performClick();
        ZBJTixianMingXiActivity details = open(ZBJTixianMingXiActivity.class, nextStarted());
        ListView lv = (ListView) details.findViewById(R.id.zbj_shouyi_mingxi_lv);
        // Five records in all; the loop checks the amount and state of the first four rows.
        waitFor(() -> lv.getCount() == 5);
        String[] shown = {"40.00元 审核中", "10.00元 已到账", "25.00元 已到账", "15.00元 未通过"};
        for (int i = 0; i < shown.length; i++) assertEquals(shown[i], shown(lv.getChildAt(i)));

        // a is reused for NEWCOMER, who has no withdrawal records.
        a = income(NEWCOMER);
        a.findViewById(R.id.zbj_shouyi_mingxi).performClick();
        ZBJTixianMingXiActivity none = open(ZBJTixianMingXiActivity.class, nextStarted());
        waitFor(() -> texts(none).contains("暂无数据！"));
        // Only the title and the empty-state text are present, so no record rows are drawn.
        assertEquals(Arrays.asList("提现明细", "暂无数据！"), texts(none));
    }

    @Test
    public void incomeAndDetailsShowFailuresAndKeepTheRows() {
        ZhiBoJianShouYiActivity a = income(OWNER);
        ListView lv = (ListView) a.findViewById(R.id.listview_layout);
        waitFor(() -> lv.getCount() == 1 + 5);
        // Kept to show that the same class is still in row 1 after the refused refresh.
        String first = text(row(lv, 1), R.id.zbj_shouyi_item_name);
        // A refresh the server refuses (the session is gone) keeps the rows; load-more then stops.
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", "access_token", "");
        ((BGARefreshLayout) a.findViewById(R.id.pull_listview_layout)).beginRefreshing();
        // Waits until the latest dialog has closed, which marks the refused refresh as handled.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Counting through the adapter shows the data itself was kept: still 1 + 5.
        assertEquals(1 + 5, lv.getAdapter().getCount());
        assertEquals(first, text(row(lv, 1), R.id.zbj_shouyi_item_name));
        // Reaching the last row after the refused refresh shows the end-of-data toast straight
        // away, with no wait.
        row(lv, lv.getCount() - 1);
        assertEquals("没有更多数据了", lastToast());
        // Offline, the income page and the withdrawal details each say so once.
        server.stop();
        ShadowToast.reset();
        // Opened directly, without going through the mine tab.
        ZhiBoJianShouYiActivity offline = open(ZhiBoJianShouYiActivity.class);
        waitFor(() -> "网络连接失败".equals(lastToast()));
        ShadowToast.reset();
        offline.findViewById(R.id.zbj_shouyi_mingxi).performClick();
        // The details screen opens from the intent the button started and reports its own failure.
        open(ZBJTixianMingXiActivity.class, nextStarted());
        waitFor(() -> "网络连接失败".equals(lastToast()));
    }
}
