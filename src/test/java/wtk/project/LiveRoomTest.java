/*
 * Checks MainActivity's room panel against the server's data and follows its rows into other
 * screens. The create test runs ChuangJianZhiBoActivity by itself and hands its result to a paused
 * MainActivity through the shadow, since Robolectric does not pass results between activities on
 * its own. panel() folds the visibility of the two panels and the three dashboard figures into one
 * string, so each state is compared in a single assertion.
 */
package wtk.project;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import wtk.project.activity.*;
import wtk.project.utils.MyUserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live-room tab: dashboard, create a room, its rows, switch rooms. */
public class LiveRoomTest extends AppTestBase {

    /**
     * Returns the same activity once the room name has loaded, so a call can wrap open(...)
     * directly.
     */
    static MainActivity dashboard(MainActivity main) {
        waitFor(() -> text(main.getWindow().getDecorView(), R.id.zhibojian_yes_name).length() > 0);
        return main;
    }

    /** Which panel shows, and the dashboard's name, fans and income. */
    private static String panel(MainActivity main) {
        View root = main.getWindow().getDecorView();
        // Adds "no " or "yes " for each panel that is shown. A user with no room gets "no " and an
        // empty name, so the string starts "no " followed by another space.
        return (main.findViewById(R.id.zhibojian_no).isShown() ? "no " : "")
                + (main.findViewById(R.id.zhibojian_yes).isShown() ? "yes " : "") + text(root, R.id.zhibojian_yes_name)
                + " " + text(root, R.id.zhibojian_fensi) + " " + text(root, R.id.zhibojian_shouyi);
    }

    @Test
    public void dashboardShowsTheOwnRoomFansAndIncome() {
        // The expected income 389.10 is 60 + 120 + 89.4 + 59.7 + 60 = 389.1, printed with two
        // decimals.
        MainActivity main = dashboard(open(MainActivity.class, signIn(OWNER)));
        // room 1: six followers; income of its topics 60 + 120 + 89.4 + 59.7 + 60
        assertEquals("yes 王老师的编程课堂 6 389.10", panel(main));
        // A non-null drawable shows the room icon has loaded.
        assertTrue(((ImageView) main.findViewById(R.id.zhibojian_yes_icon)).getDrawable() != null);
    }

    @Test
    public void newcomerCreatesARoomAndTheDashboardShowsIt() {
        // Built through a controller so the test can pause and resume MainActivity around the
        // create screen.
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class, signIn(NEWCOMER)).setup();
        MainActivity main = host.get();
        // A user with no room gets this toast and figures of zero.
        waitFor(() -> "您还没有创建直播间".equals(lastToast()));
        assertEquals("no  0 0.00", panel(main));

        main.findViewById(R.id.zhibojian_chuangjian).performClick();
        Intent started = nextStarted();
        // Pausing stands for MainActivity being in the background while the create screen is on
        // top.
        host.pause();
        ChuangJianZhiBoActivity create = open(ChuangJianZhiBoActivity.class, new Intent(started));
        ListView industries = (ListView) create.findViewById(R.id.chuangjian_lv);
        // Six industry rows, and row 0 is marked before any tap.
        waitFor(() -> industries.getChildCount() == 6);
        assertEquals(Arrays.asList("教育培训", "互联网", "金融理财", "文化艺术", "健康生活", "其他"), texts(industries));
        assertTrue(marked(industries, 0));

        create.findViewById(R.id.chuangjian_tijiao).performClick();
        // Submitting with no name fails at once with the name prompt.
        assertEquals("请输入直播间名称", lastToast());

        // Tapping row 2's layout moves the mark from row 0 to row 2.
        industries.getChildAt(2).findViewById(R.id.zhibojian_renzheng_item_layout).performClick();
        waitFor(() -> marked(industries, 2) && !marked(industries, 0));
        type(create, R.id.chuangjian_mingcheng, "小李的理财课");
        create.findViewById(R.id.chuangjian_tijiao).performClick();
        // The screen finishes once the server has accepted the room.
        waitFor(create::isFinishing);
        assertEquals("创建成功", lastToast());
        // Result code 12 and tag1 = 1 are what MainActivity receives next.
        assertEquals(12, shadowOf(create).getResultCode());
        assertEquals(1, shadowOf(create).getResultIntent().getIntExtra("tag1", 0));
        // The stored user info now records that the user has a room.
        assertTrue(new MyUserInfo(RuntimeEnvironment.getApplication()).getHasClassList());

        // Delivers the saved result to MainActivity as if the started screen had returned, and the
        // resume lets it reload.
        shadowOf(main).receiveResult(started, 12, shadowOf(create).getResultIntent());
        host.resume();
        // The new room shows with 0 fans and 0.00 income.
        waitFor(() -> panel(main).equals("yes 小李的理财课 0 0.00"));
    }

    private static boolean marked(ListView list, int row) {
        ImageView mark = (ImageView) list.getChildAt(row).findViewById(R.id.zhibojian_renzheng_item_image);
        // A row counts as marked when its image was created from the zhibojian_renzheng_lingyu_yes
        // mipmap.
        return shadowOf(mark.getDrawable()).getCreatedFromResId() == R.mipmap.zhibojian_renzheng_lingyu_yes;
    }

    @Test
    public void dashboardRowsOpenTheirScreensWithTheRoomId() {
        MainActivity main = dashboard(open(MainActivity.class, signIn(OWNER)));
        // rows[i] pairs with screens[i]. Rows 4 and 7 both open ZBJShoukeActivity.
        int[] rows = {R.id.zhibojian_chuangjian1, R.id.zhibojian_yes_zhuye, R.id.zhibojian_yes_shezhi, R.id.zhibojian_yes_shouyi,
                R.id.zhibojian_yes_yonghu, R.id.zhibojian_yes_guwen, R.id.zhibojian_yes_laoshi, R.id.zhibojian_jiangshi};
        Class<?>[] screens = {ChuangJianHuaTiActivity.class, ZhiBoJianZhuYeActivity.class, ZhiBoJianSheZhiActivity.class,
                ZhiBoJianShouYiActivity.class, ZBJShoukeActivity.class, SiRenGuWenActivity.class, ZhaoLaoShiActivity.class,
                ZBJShoukeActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            Intent started = nextStarted();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only the first three rows pass the room id "1". A started intent with no extras
            // counts as having no id.
            assertEquals(i < 3 ? "1" : null, started.getExtras() == null ? null : started.getExtras().get("id"));
            // The home-page row also passes tag 1.
            if (i == 1) assertEquals(1, started.getExtras().get("tag"));
        }
    }

    @Test
    public void offlineDashboardShowsTheErrorAndItsRowsWaitForALoad() {
        Intent intent = signIn(OWNER);
        // Stopped before MainActivity opens, so its first load fails.
        server.stop();
        MainActivity main = open(MainActivity.class, intent);
        waitFor(() -> "网络连接失败".equals(lastToast()));
        assertTrue(main.findViewById(R.id.error_layout).isShown());
        // These rows need loaded room data, so without it their clicks start nothing.
        for (int row : new int[]{R.id.zhibojian_chuangjian1, R.id.zhibojian_yes_zhuye, R.id.zhibojian_yes_shezhi}) {
            main.findViewById(row).performClick();
        }
        // None of the three clicks started an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void switchRoomsListsOwnAndManagedRoomsAndEntersOneByItsGuidePage() throws Exception {
        // Signs in only to store the session; the switch screen is opened directly.
        signIn(OWNER);
        QieHuanZhiBoJianActivity rooms = open(QieHuanZhiBoJianActivity.class);
        ListView list = (ListView) rooms.findViewById(R.id.listview_layout);
        // Waits for both the data, 4 adapter entries, and at least two rows drawn on screen.
        waitFor(() -> list.getAdapter().getCount() == 4 && list.getChildCount() > 1);
        // own room 1, then the rooms managed: 2 (3 fans), 3 (2 fans), 4 below the fold
        assertEquals(Arrays.asList("我的直播间", "王老师", "6", "我管理的直播间", "张老师", "3", "赵老师", "2"), texts(list));

        // Child 1 is the first room listed under "我的直播间"; tapping it starts ZBJYinDaoYeActivity.
        list.getChildAt(1).findViewById(R.id.qiehuan_zbj_item_layout).performClick();
        Intent guide = nextStarted();
        assertEquals(ZBJYinDaoYeActivity.class.getName(), guide.getComponent().getClassName());
        // room 2's live topic
        assertEquals("英语口语入门", new JSONObject(guide.getStringExtra("data")).getJSONObject("info").getString("name"));
        ZBJYinDaoYeActivity page = open(ZBJYinDaoYeActivity.class, guide);
        // The guide page shows that same name, read from the data extra, as its title.
        assertEquals("英语口语入门", text(page.getWindow().getDecorView(), R.id.zbj_yindaoye_title));
    }
}
