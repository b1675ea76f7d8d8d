package wtk.project;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import wtk.project.activity.ZBJShoukeActivity;
import wtk.project.activity.ZBJYinDaoYeActivity;
import wtk.project.activity.ZhiBoJianZhuYeActivity;
import wtk.project.utils.PreferenceUtils;
import wtk.project.utils.ZBJInfoTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static wtk.project.HomePageTest.list;
import static wtk.project.HomePageTest.scrollToEnd;

public class ClassEntryTest extends AppTestBase {
    /** A seeded follower of room 1 who neither teaches nor manages there; owns room 3. */
    private static final String AUDIENCE = "13800000004";

    /** A followed room's home page as "my follows" opens it. */
    private static ListView followerHome(String mobile, String room) {
        signIn(mobile);
        ZhiBoJianZhuYeActivity home = open(ZhiBoJianZhuYeActivity.class, new Intent().putExtra("id", room).putExtra("tag", 2));
        waitFor(() -> list(home).getCount() > 0);
        return list(home);
    }

    private static void tap(ListView list, int position) {
        row(list, position).findViewById(R.id.zhibo_kecheng_layout).performClick();
    }

    /** The group chat the IM stand-in was asked to open. */
    private static String chat() {
        Intent chat = nextStarted();
        assertEquals("rong", chat.getData().getScheme());
        return chat.getData().getQueryParameter("targetId");
    }

    @Test
    public void enteringAClassFollowsItsKind() {
        ListView list = followerHome(AUDIENCE, "1");
        tap(list, 0); // 测试与质量: a public text class
        assertEquals("1011", chat());
        assertEquals(1, ZBJInfoTools.getTag());
        assertEquals(3, ZBJInfoTools.getPos()); // audience
        tap(list, 2); // 加密视频课: a video class, whose entry is always its guide page
        Intent guide = nextStarted();
        assertEquals(ZBJYinDaoYeActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("加密视频课", text(open(ZBJYinDaoYeActivity.class, guide).getWindow().getDecorView(), R.id.zbj_yindaoye_title));
        scrollToEnd(list);
        tap(list, 8); // 网络请求实战: over
        waitFor(() -> "该课程已结束".equals(lastToast()));
        // The lecturer ends 测试与质量 while this list still shows it: entering is refused.
        signIn(OWNER);
        ListView owners = list(open(ZhiBoJianZhuYeActivity.class, new Intent().putExtra("id", "1").putExtra("tag", 1)));
        waitFor(() -> owners.getCount() > 0);
        row(owners, 0).findViewById(R.id.zhibo_kecheng_button).performClick();
        waitFor(() -> text(row(owners, 0), R.id.zhibo_kecheng_zhuangtai).equals("已结束"));
        signIn(AUDIENCE);
        tap(list, 0);
        waitFor(() -> "您暂无权限进入该直播间".equals(lastToast()));
    }

    @Test
    public void guidePageAsksThePasswordThenEntersTheShownClass() throws Exception {
        ListView list = followerHome(NEWCOMER, "3");
        tap(list, 1); // 摄影构图: a password text class the user never entered
        ZBJYinDaoYeActivity guide = open(ZBJYinDaoYeActivity.class, nextStarted());
        View root = guide.getWindow().getDecorView();
        assertEquals("摄影构图", text(root, R.id.zbj_yindaoye_title));
        assertEquals("已开始", text(root, R.id.zbj_yindaoye_zhuangtai));
        long shown = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text(root, R.id.zbj_yindaoye_shijian)).getTime();
        assertTrue(Math.abs(System.currentTimeMillis() - 3 * 3600_000 - shown) < 600_000); // began 3 hours ago
        assertEquals(1, ((ViewGroup) guide.findViewById(R.id.zbj_yindaoye_lv)).getChildCount()); // one new joiner
        assertEquals(View.VISIBLE, guide.findViewById(R.id.zbj_yindaoye_mima).getVisibility());
        type(guide, R.id.zbj_yindaoye_mima, "0000");
        guide.findViewById(R.id.zbj_yindaoye_tijiao).performClick();
        assertEquals("密码错误，请重新输入", lastToast());
        type(guide, R.id.zbj_yindaoye_mima, "1234");
        guide.findViewById(R.id.zbj_yindaoye_tijiao).performClick();
        assertEquals("1015", chat());
        // The server now admits the user: the row enters the chat straight away.
        tap(list, 1);
        assertEquals("1015", chat());
        // The room's owner ends and deletes the class while the guide page is open: entering is refused.
        String owner = call("", "user/login?mobile=" + AUDIENCE + "&password=" + PASSWORD).getJSONObject("result").getString("access_token");
        call(owner, "classroom/do-over?classroomid=1015");
        call(owner, "classroom-list/delete-live?id=1015");
        guide.findViewById(R.id.zbj_yindaoye_tijiao).performClick();
        waitFor(() -> "话题不存在".equals(lastToast()));
    }

    /** Asks the backend stand-in directly with the given token. */
    private static JSONObject call(String token, String path) throws Exception {
        URLConnection http = new URL(System.getProperty("api.base") + "/v1/" + path).openConnection();
        http.setRequestProperty("Authorization", "Bearer " + token);
        try (InputStream in = http.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Opens the room's lecturers' classes from the live-room tab. */
    private static ZBJShoukeActivity classesPage() {
        MainActivity main = open(MainActivity.class, signIn(OWNER));
        waitFor(() -> text(main.getWindow().getDecorView(), R.id.zhibojian_yes_name).length() > 0);
        main.findViewById(R.id.zhibojian_yes_yonghu).performClick();
        return open(ZBJShoukeActivity.class, nextStarted());
    }

    @Test
    public void lecturersClassesPageAndEnterTheirClasses() {
        ZBJShoukeActivity classes = classesPage();
        ListView list = (ListView) classes.findViewById(R.id.listview_layout);
        waitFor(() -> list.getCount() == 5);
        assertEquals("测试与质量", text(row(list, 0), R.id.zhibo_kecheng_name));
        scrollToEnd(list);
        scrollToEnd(list);
        assertEquals(15, list.getCount());
        scrollToEnd(list);
        assertEquals("没有更多数据了", lastToast());
        tap(list, 5); // 调试技巧（视频）: live video
        assertEquals("1005", chat());
        assertEquals(2, ZBJInfoTools.getTag());
        tap(list, 7); // 英语口语入门: another room's text class
        assertEquals("1013", chat());
        tap(list, 11); // 网络请求实战: over
        waitFor(() -> "该课程已结束".equals(lastToast()));
    }

    @Test
    public void lecturersClassesPageKeepsItsRowsWhenRequestsFail() {
        ZBJShoukeActivity classes = classesPage();
        ListView list = (ListView) classes.findViewById(R.id.listview_layout);
        BGARefreshLayout pull = (BGARefreshLayout) classes.findViewById(R.id.pull_listview_layout);
        waitFor(() -> list.getCount() == 5);
        scrollToEnd(list);
        // A refresh the server refuses (the session is gone) shows its message and keeps the rows;
        // load-more then stops at once.
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", "access_token", "");
        pull.beginRefreshing();
        waitFor(() -> "请重新登录".equals(lastToast()));
        assertEquals(10, list.getCount());
        assertEquals("测试与质量", text(row(list, 0), R.id.zhibo_kecheng_name));
        scrollToEnd(list);
        assertEquals("没有更多数据了", lastToast());
        assertEquals(10, list.getCount());
        // Offline, a refresh and entering a video class each say so once.
        server.stop();
        ShadowToast.reset();
        pull.beginRefreshing();
        waitFor(() -> "网络连接失败".equals(lastToast()));
        ShadowToast.reset();
        tap(list, 5); // 调试技巧（视频）: live video
        waitFor(() -> "网络连接失败".equals(lastToast()));
        assertEquals(10, list.getCount());
    }
}
