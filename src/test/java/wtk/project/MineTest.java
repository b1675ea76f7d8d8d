/*
 * Robolectric tests for the "mine" tab. They sign a user in, open the main screen, switch to the
 * tab, and check the name, the avatar and the screen each row starts. Then they page, enter and
 * edit the followed-rooms, recently-viewed and favourites lists, both online and with the backend
 * stopped. mineTab feeds fromMineTab, and fromMineTab feeds offlineList. failedPageLoadsLater must
 * run after offlineList, because it restarts the server on the port that offlineList saved in the
 * port field. Each offline step goes through failsOffline, so every one of them must end in the
 * same failure toast.
 */
package wtk.project;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Server;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import wtk.project.activity.*;
import wtk.project.utils.Utils;
import wtk.project.utils.ZBJInfoTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends AppTestBase {

    private static MainActivity mineTab(String mobile) {
        MainActivity main = open(MainActivity.class, signIn(mobile));
        main.findViewById(R.id.tab_layout_wode).performClick();
        // Runs the main looper's queued work so the tab's rows exist and are wired up before a
        // caller looks them up by id.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Signs in, taps the mine tab, then one of its rows, and opens the screen it starts. */
    static <T extends Activity> T fromMineTab(String mobile, int row, Class<T> cls) {
        mineTab(mobile).findViewById(row).performClick();
        Intent next = nextStarted();
        // Checks the started intent's target before opening that same intent, so the opened screen
        // receives the row's own extras.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return open(cls, next);
    }

    private static boolean loaded(View row, int id) {
        // True only once the image view holds a BitmapDrawable, which these tests take as the
        // network image having arrived.
        return ((ImageView) row.findViewById(id)).getDrawable() instanceof BitmapDrawable;
    }

    /** Taps a class row and returns the class's chat screen it starts. */
    private static Uri enters(ListView lv, int position) {
        row(lv, position).findViewById(R.id.zhibo_kecheng_layout).performClick();
        // The class is addressed by the started intent's data URI, whose query the tests read for
        // targetId and title.
        return nextStarted().getData();
    }

    private static String names(ListView lv) {
        String out = "";
        // Reads only the children that are laid out, not the adapter's full count, and ends every
        // name with a comma: four rows give "a,b,c,d,".
        for (int i = 0; i < lv.getChildCount(); i++) out += text(lv.getChildAt(i), R.id.zhibo_kecheng_name) + ",";
        return out;
    }

    /** Does what the user does while the backend is down and waits for the failure's toast. */
    private static void failsOffline(Runnable action) {
        // Clearing old toasts first means a failure toast from an earlier step cannot satisfy the
        // wait below.
        ShadowToast.reset();
        action.run();
        waitFor(() -> "网络连接失败".equals(lastToast()));
    }

    /**
     * Saved by offlineList and reused by failedPageLoadsLater, so the restarted server listens on
     * the port the app is still calling.
     */
    private int port;

    /** Opens a list from the mine tab, waits for its first five rows, then stops the backend. */
    private ListView offlineList(int row, Class<? extends Activity> screen) {
        ListView lv = (ListView) fromMineTab(OWNER, row, screen).findViewById(R.id.listview_layout);
        // The server is stopped only after the first page of five rows is in, so the next
        // load-more is the request that fails.
        waitFor(() -> lv.getCount() == 5);
        port = server.port();
        server.stop();
        return lv;
    }

    /**
     * Offline, a load-more and a fresh screen say so, and the fresh screen's load-more does
     * nothing. Then the backend comes back (its tokens went with it, so the user signs in again)
     * and the page that failed loads.
     */
    private <T extends Activity & BGARefreshLayout.BGARefreshLayoutDelegate> void failedPageLoadsLater(
            ListView lv, Class<T> screen, int count) {
        // Selecting index 4, the last of five rows, is how these tests trigger load-more; online,
        // followed rooms grow from 5 to 7 this way.
        failsOffline(() -> lv.setSelection(4));
        // A lambda cannot assign a local variable, so the screen opened inside failsOffline is
        // passed out through this list.
        List<T> empty = new ArrayList<>();
        failsOffline(() -> empty.add(open(screen)));
        // A screen that got no rows declines to load more, returning false.
        assertFalse(empty.get(0).onBGARefreshLayoutBeginLoadingMore(null));
        // Restarts the backend on the saved port. The new server holds no earlier tokens, so the
        // owner must sign in again before any request can succeed.
        server = Server.start(port);
        signIn(OWNER);
        row(lv, 0);
        lv.setSelection(4);
        // The expected total after the failed page arrives: 7 for followed rooms and favourites, 8
        // for recently viewed.
        waitFor(() -> lv.getCount() == count);
    }

    @Test
    public void mineTabShowsUserAndOpensEachRow() {
        MainActivity main = mineTab(OWNER);
        assertEquals("王老师", text(main.getWindow().getDecorView(), R.id.wode_name));
        waitFor(() -> loaded(main.getWindow().getDecorView(), R.id.wode_image));
        // rows and screens are matched by index, so both arrays must keep the same order and
        // length.
        int[] rows = {R.id.wode_guanzhu_zhibojian, R.id.wode_kanguo_zhibo, R.id.wode_shoucang_huati,
                R.id.wode_shouke_liebiao, R.id.wode_shouyi, R.id.wode_guanyuwomen};
        Class<?>[] screens = {WodeGuanZhuActivity.class, WodeKanguoActivity.class, WodeShouCangActivity.class,
                ZBJShoukeActivity.class, ZhiBoJianShouYiActivity.class, WodeGuanyuWomenActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void followedRoomsPageAndOpenTheRoomAsFollower() {
        WodeGuanZhuActivity a = fromMineTab(OWNER, R.id.wode_guanzhu_zhibojian, WodeGuanZhuActivity.class);
        ListView lv = (ListView) a.findViewById(R.id.listview_layout);
        waitFor(() -> lv.getCount() == 5);
        View first = lv.getChildAt(0);
        assertEquals("张老师英语角 3", text(first, R.id.qiehuan_zbj_item_name) + " " + text(first, R.id.qiehuan_zbj_item_renshu));
        waitFor(() -> loaded(first, R.id.qiehuan_zbj_item_bg_image) && loaded(first, R.id.qiehuan_zbj_item_icon));
        lv.setSelection(4);
        waitFor(() -> lv.getCount() == 7);
        // Index 6 comes from the second page; its room opens with the extras id "8" and tag 2.
        row(lv, 6).findViewById(R.id.qiehuan_zbj_item_layout).performClick();
        Intent next = nextStarted();
        assertEquals(ZhiBoJianZhuYeActivity.class.getName() + " 8 2", next.getComponent().getClassName() + " "
                + next.getStringExtra("id") + " " + next.getIntExtra("tag", 0));
    }

    @Test
    public void followedRoomsOfflineToastAndLoadTheFailedPageLater() {
        ListView lv = offlineList(R.id.wode_guanzhu_zhibojian, WodeGuanZhuActivity.class);
        failedPageLoadsLater(lv, WodeGuanZhuActivity.class, 7);
    }

    @Test
    public void recentlyViewedListsVisitsAndEntersTheirClass() {
        WodeKanguoActivity a = fromMineTab(OWNER, R.id.wode_kanguo_zhibo, WodeKanguoActivity.class);
        ListView lv = (ListView) a.findViewById(R.id.listview_layout);
        waitFor(() -> lv.getCount() == 5);
        assertEquals("调试技巧（视频）,基金定投,英语口语入门,瑜伽基础（视频）,", names(lv));
        Uri video = enters(lv, 0);
        // Entering a class sets the static tag in ZBJInfoTools: 2 after entering the first row,
        // and 1 after entering the third row below.
        assertEquals("1005 调试技巧（视频） 2", video.getQueryParameter("targetId") + " "
                + video.getQueryParameter("title") + " " + ZBJInfoTools.getTag());
        assertEquals("1013 1", enters(lv, 2).getQueryParameter("targetId") + " " + ZBJInfoTools.getTag());
        lv.setSelection(4);
        waitFor(() -> lv.getCount() == 8);
        View ended = row(lv, 7);
        // The eighth row, from the second page, is a class that has ended.
        assertEquals("书法练习 已结束", text(ended, R.id.zhibo_kecheng_name) + " " + text(ended, R.id.zhibo_kecheng_zhuangtai));
        ended.findViewById(R.id.zhibo_kecheng_layout).performClick();
        assertEquals("该课程已结束", lastToast());

        // A second user with no viewing history gets the "暂无数据" text instead of rows.
        WodeKanguoActivity none = fromMineTab("13800000005", R.id.wode_kanguo_zhibo, WodeKanguoActivity.class);
        waitFor(() -> texts(none).contains("暂无数据"));
    }

    @Test
    public void recentlyViewedOfflineToastAndLoadTheFailedPageLater() {
        ListView lv = offlineList(R.id.wode_kanguo_zhibo, WodeKanguoActivity.class);
        // Entering a class needs the backend, so each row tap must also end in the failure toast.
        failsOffline(() -> lv.getChildAt(2).findViewById(R.id.zhibo_kecheng_layout).performClick());
        failsOffline(() -> lv.getChildAt(0).findViewById(R.id.zhibo_kecheng_layout).performClick());
        failedPageLoadsLater(lv, WodeKanguoActivity.class, 8);
    }

    @Test
    public void favouritesEnterAndRemove() {
        WodeShouCangActivity a = fromMineTab(OWNER, R.id.wode_shoucang_huati, WodeShouCangActivity.class);
        ListView lv = (ListView) a.findViewById(R.id.listview_layout);
        waitFor(() -> lv.getCount() == 5);
        assertEquals("1013", enters(lv, 0).getQueryParameter("targetId"));
        // The row's button removes the favourite: the count drops from 5 to 4 and the next row
        // moves to the top.
        row(lv, 0).findViewById(R.id.zhibo_kecheng_button).performClick();
        waitFor(() -> lv.getCount() == 4);
        assertEquals("英语听力技巧（视频）", text(row(lv, 0), R.id.zhibo_kecheng_name));
        View ended = row(lv, 3);
        assertEquals("理财入门 已结束", text(ended, R.id.zhibo_kecheng_name) + " " + text(ended, R.id.zhibo_kecheng_zhuangtai));
        ended.findViewById(R.id.zhibo_kecheng_layout).performClick();
        assertEquals("该课程已结束", lastToast());
        // The server holds it: the list opened anew has five others.
        ListView again = (ListView) open(WodeShouCangActivity.class).findViewById(R.id.listview_layout);
        // Five again, because the next favourite now fills the first page.
        waitFor(() -> again.getCount() == 5);
        assertEquals("英语听力技巧（视频）", text(again.getChildAt(0), R.id.zhibo_kecheng_name));
    }

    @Test
    public void favouritesOfflineToastAndLoadTheFailedPageLater() {
        ListView lv = offlineList(R.id.wode_shoucang_huati, WodeShouCangActivity.class);
        failsOffline(() -> lv.getChildAt(0).findViewById(R.id.zhibo_kecheng_layout).performClick());
        failsOffline(() -> lv.getChildAt(1).findViewById(R.id.zhibo_kecheng_layout).performClick());
        // Removing a favourite offline fails with the same toast and leaves the row in place.
        failsOffline(() -> lv.getChildAt(0).findViewById(R.id.zhibo_kecheng_button).performClick());
        failedPageLoadsLater(lv, WodeShouCangActivity.class, 7);
    }

    @Test
    public void aboutShowsTheVersion() {
        WodeGuanyuWomenActivity a = fromMineTab(OWNER, R.id.wode_guanyuwomen, WodeGuanyuWomenActivity.class);
        // The label is "V " followed by the app's version name.
        assertEquals("V " + Utils.getVersionName(a), text(a.getWindow().getDecorView(), R.id.wode_guanyuwomen_v));
    }
}
