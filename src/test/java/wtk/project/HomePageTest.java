/*
 * Exercises ZhiBoJianZhuYeActivity for an owner and for a follower, against the fixed data of the
 * test server. The owner's page is reached the way a user reaches it, through MainActivity's row.
 * Its ListView pages by scrolling to the last row until a toast says there is nothing more. The
 * server's state is read back by opening a fresh page, and the offline test stops the server
 * partway through to check that each action reports the failure and leaves the rows alone.
 */
package wtk.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import wtk.project.activity.ChuangJianHuaTiActivity;
import wtk.project.activity.WodeGuanZhuActivity;
import wtk.project.activity.ZhiBoJianSheZhiActivity;
import wtk.project.activity.ZhiBoJianZhuYeActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * list and scrollToEnd are static and package-private, so other test classes in wtk.project can
 * call them.
 */
public class HomePageTest extends AppTestBase {

    /** The owner's room home page, opened from the main screen's 主页 row. */
    private static ZhiBoJianZhuYeActivity ownerHome() {
        // The intent from signIn(OWNER) is the launch intent, so MainActivity loads that user's
        // room.
        MainActivity main = open(MainActivity.class, signIn(OWNER));
        // The dashboard rows start nothing until the room data has loaded, so this waits for the
        // name before clicking.
        waitFor(() -> text(main.getWindow().getDecorView(), R.id.zhibojian_yes_name).length() > 0);
        main.findViewById(R.id.zhibojian_yes_zhuye).performClick();
        // nextStarted returns the intent the click started, so the page opens with whatever extras
        // MainActivity put in it.
        ZhiBoJianZhuYeActivity home = open(ZhiBoJianZhuYeActivity.class, nextStarted());
        // Returns only once the first page of rows has arrived.
        waitFor(() -> list(home).getCount() > 0);
        return home;
    }

    static ListView list(Activity a) {
        // The list holding the class rows, which tests count and read through this helper.
        return (ListView) a.findViewById(R.id.zhibojian_zhuye_lv);
    }

    /** Scrolls to the last row, as a user does to load more, and waits for the answer. */
    static void scrollToEnd(ListView list) {
        // The count is taken before scrolling so the wait can tell a newly loaded page from an
        // unchanged list.
        int before = list.getCount();
        // Cleared so that only a toast raised by this load can end the wait, not one left over
        // from earlier.
        ShadowToast.reset();
        // Reaching position before - 1 is what triggers loading the next page.
        row(list, before - 1);
        // Either outcome ends the wait: more rows, or a toast such as the end-of-data message.
        waitFor(() -> list.getCount() > before || lastToast() != null);
    }

    @Test
    public void ownerHomePageShowsRoomAndPagesItsClasses() {
        ZhiBoJianZhuYeActivity home = ownerHome();
        View root = home.getWindow().getDecorView();
        assertEquals("王老师的编程课堂", text(root, R.id.zhibojian_zhuye_name));
        assertEquals("6人关注", text(root, R.id.zhibojian_zhuye_guanzhu));
        ImageView icon = home.findViewById(R.id.zhibojian_zhuye_image), bg = home.findViewById(R.id.zhibojian_zhuye_backgrund);
        waitFor(() -> icon.getDrawable() != null && bg.getDrawable() != null);
        ListView list = list(home);
        // The first page has 5 rows and later pages add 5 and then 2, giving 5, then 10, then 12.
        // A third scroll only shows a toast.
        assertEquals(5, list.getCount());
        assertEquals("测试与质量", text(row(list, 0), R.id.zhibo_kecheng_name));
        assertEquals("未开始", text(row(list, 0), R.id.zhibo_kecheng_zhuangtai));
        scrollToEnd(list);
        assertEquals(10, list.getCount());
        scrollToEnd(list);
        assertEquals(12, list.getCount());
        scrollToEnd(list);
        assertEquals("没有更多数据了", lastToast());
        assertEquals(12, list.getCount());
        // Index 11 is the last of the 12 rows.
        assertEquals("周末闲聊", text(row(list, 11), R.id.zhibo_kecheng_name));
        // A pull (at the top of the list) starts again at page 1.
        row(list, 0);
        ((BGARefreshLayout) home.findViewById(R.id.zhibojian_zhuye_refreshLayout)).beginRefreshing();
        // The refresh replaces the rows with page 1 instead of appending to them, so the count
        // drops back to 5.
        waitFor(() -> list.getCount() == 5);
        scrollToEnd(list);
        // The next scroll fetches page 2 again, which shows the page counter was reset by the
        // refresh.
        assertEquals(10, list.getCount());
    }

    @Test
    public void ownerCreatesTopicOpensSettingsEndsThenDeletesAClass() {
        ZhiBoJianZhuYeActivity home = ownerHome();
        home.findViewById(R.id.zhibojian_zhuye_chuangjian).performClick();
        // The create button starts ChuangJianHuaTiActivity and passes the room id as the string
        // extra "1".
        Intent create = nextStarted();
        assertEquals(ChuangJianHuaTiActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("1", create.getStringExtra("id"));
        // For the owner this header view carries the settings label. The follower test sees a
        // follow label in the same view.
        assertEquals("设置直播间", text(home.getWindow().getDecorView(), R.id.zhibojian_zhuye_shezhi));
        home.findViewById(R.id.zhibojian_zhuye_shezhi).performClick();
        Intent settings = nextStarted();
        assertEquals(ZhiBoJianSheZhiActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("1", settings.getStringExtra("id"));

        ListView list = list(home);
        View first = row(list, 0);
        // A class that has not started shows "结束" on its button. After it is ended, the same
        // button shows "删除".
        assertEquals("结束", text(first, R.id.zhibo_kecheng_button));
        first.findViewById(R.id.zhibo_kecheng_button).performClick();
        // row(list, 0) is called inside the wait so every check reads the current view for that
        // row.
        waitFor(() -> text(row(list, 0), R.id.zhibo_kecheng_zhuangtai).equals("已结束"));
        assertEquals("删除", text(row(list, 0), R.id.zhibo_kecheng_button));
        row(list, 0).findViewById(R.id.zhibo_kecheng_button).performClick();
        // Deleting takes the row out of the list, so 5 rows become 4 and the next class moves to
        // the top.
        waitFor(() -> list.getCount() == 4);
        assertEquals("数据库基础", text(row(list, 0), R.id.zhibo_kecheng_name));
        // The server holds it: the room's page opened anew starts with the next class.
        ZhiBoJianZhuYeActivity again = open(ZhiBoJianZhuYeActivity.class, new Intent().putExtra("id", "1").putExtra("tag", 1));
        // The reopened page used id "1" and tag 1, the same extras MainActivity sends, so it loads
        // this room again from the server.
        waitFor(() -> list(again).getCount() > 0);
        assertEquals("数据库基础", text(row(list(again), 0), R.id.zhibo_kecheng_name));
    }

    @Test
    public void followerUnfollowsThenFollowsAgain() {
        // NEWCOMER reaches the room through the follow list, so the page opens in its visitor
        // form.
        MainActivity main = open(MainActivity.class, signIn(NEWCOMER));
        main.findViewById(R.id.tab_layout_wode).performClick();
        // Runs the work queued by the tab switch before the follow entry is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.wode_guanzhu_zhibojian).performClick();
        Activity follows = open(WodeGuanZhuActivity.class, nextStarted());
        ListView rooms = (ListView) follows.findViewById(R.id.listview_layout);
        waitFor(() -> rooms.getCount() > 0);
        row(rooms, 0).findViewById(R.id.qiehuan_zbj_item_layout).performClick();
        // Kept so that fans() can reopen the same room page from a copy of this intent.
        Intent intent = nextStarted();
        ZhiBoJianZhuYeActivity home = open(ZhiBoJianZhuYeActivity.class, intent);
        View root = home.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.zhibojian_zhuye_guanzhu).equals("6人关注"));
        // A visitor sees neither the create button nor any row's action button.
        assertEquals(View.GONE, home.findViewById(R.id.zhibojian_zhuye_chuangjian).getVisibility());
        assertEquals(View.GONE, row(list(home), 0).findViewById(R.id.zhibo_kecheng_button).getVisibility());
        assertEquals("取消关注", text(root, R.id.zhibojian_zhuye_shezhi));

        home.findViewById(R.id.zhibojian_zhuye_shezhi).performClick();
        waitFor(() -> text(root, R.id.zhibojian_zhuye_shezhi).equals("关注直播间"));
        // fans() opens a new page, so the count is what the server stored after the unfollow: 6 −
        // 1 = 5.
        assertEquals("5人关注", fans(intent));
        home.findViewById(R.id.zhibojian_zhuye_shezhi).performClick();
        waitFor(() -> text(root, R.id.zhibojian_zhuye_shezhi).equals("取消关注"));
        // Following again brings the stored count back to 6.
        assertEquals("6人关注", fans(intent));
    }

    @Test
    public void ownerHomePageSaysOnceWhenOffline() {
        ZhiBoJianZhuYeActivity home = ownerHome();
        ListView list = list(home);
        // Ending the first class while online leaves row 0 with the delete action and row 1 with
        // the end action before the server stops.
        row(list, 0).findViewById(R.id.zhibo_kecheng_button).performClick();
        waitFor(() -> text(row(list, 0), R.id.zhibo_kecheng_zhuangtai).equals("已结束"));
        // From here on every request fails, so each of the three actions below should show the
        // network-failure toast.
        server.stop();
        // Reset before each action so each wait shows that this particular action raised its own
        // toast.
        ShadowToast.reset();
        ((BGARefreshLayout) home.findViewById(R.id.zhibojian_zhuye_refreshLayout)).beginRefreshing();
        waitFor(() -> "网络连接失败".equals(lastToast()));
        ShadowToast.reset();
        row(list, 1).findViewById(R.id.zhibo_kecheng_button).performClick(); // 结束
        waitFor(() -> "网络连接失败".equals(lastToast()));
        ShadowToast.reset();
        row(list, 0).findViewById(R.id.zhibo_kecheng_button).performClick(); // 删除
        waitFor(() -> "网络连接失败".equals(lastToast()));
        // The adapter still holds all 5 rows and row 1's status is unchanged, so the failed
        // requests changed nothing in the list.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("未开始", text(row(list, 1), R.id.zhibo_kecheng_zhuangtai));
    }

    /** The follower count a fresh home page shows: what the server holds. */
    private static String fans(Intent intent) {
        // new Intent(intent) copies the extras, so each call opens its own page and the caller's
        // intent is left as it was.
        View root = open(ZhiBoJianZhuYeActivity.class, new Intent(intent)).getWindow().getDecorView();
        // The count line is empty until the server answers, so the wait is for any text at all.
        waitFor(() -> text(root, R.id.zhibojian_zhuye_guanzhu).length() > 0);
        return text(root, R.id.zhibojian_zhuye_guanzhu);
    }
}
