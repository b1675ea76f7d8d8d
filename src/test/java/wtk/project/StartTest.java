/*
 * Checks the way into the app: the welcome page's timing and its first-run choice, the guide's
 * last page, sign-in validation and token storage, tab switching, IM connection logging, and the
 * double-back exit. Each test drives real activities on the main looper. Network answers are
 * awaited with waitFor, and IM progress is read back from log lines under the "wtk" tag. One test
 * points the API base at a local socket that drops connections, to prove that failed requests are
 * not sent again.
 */
package wtk.project;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import wtk.project.activity.LoginActivity;
import wtk.project.activity.NavigationActivity;
import wtk.project.utils.AESEncryptor;
import wtk.project.utils.MyUserInfo;
import wtk.project.utils.PreferenceUtils;
import wtk.project.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The way in: welcome, guide pages, sign-in, the main screen and exit. */
public class StartTest extends AppTestBase {

    /**
     * Pins the welcome delay between 2.9 and 3.1 seconds. Nothing has started at 2900 ms, but 200
     * ms later the page is finishing and has started the next screen, whose class name is
     * returned.
     */
    private String afterWelcome() {
        AppWelcomePage welcome = open(AppWelcomePage.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(welcome.isFinishing());
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void welcomeOpensTheGuideOnFirstRunThenSignIn() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(NavigationActivity.class.getName(), afterWelcome());
        // The first run stores the app's version name under "first"; the second call runs with it
        // stored and must reach sign-in instead of the guide.
        assertEquals(Utils.getVersionName(context),
                context.getSharedPreferences("first", 0).getString("versionName", null));
        assertEquals(LoginActivity.class.getName(), afterWelcome());
    }

    @Test
    public void lastGuidePageOpensSignIn() {
        NavigationActivity guide = open(NavigationActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.navigation_vp);
        int last = pager.getAdapter().getCount() - 1;
        // At least two pages are needed, so that moving to the last one is a real page change.
        assertTrue(last > 0);
        pager.setCurrentItem(last);
        shadowOf(Looper.getMainLooper()).idle();
        View start = null;
        // Only the pages the pager has laid out are its children; among them, at most one may show
        // the start button.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.navigation_start);
            if (button.getVisibility() == View.VISIBLE) {
                assertNull("only the last page has the button", start);
                start = button;
            }
        }
        // If no page showed the button, start is still null and this click fails the test.
        start.performClick();
        assertTrue(guide.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void signInChecksItsFieldsAndStoresTheUser() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LoginActivity login = open(LoginActivity.class);
        // The checks run in order: an empty mobile is reported first, then an empty password, and
        // only then does the server reject a wrong password.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入手机号", lastToast());
        type(login, R.id.login_shouji, OWNER);
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入密码", lastToast());
        type(login, R.id.login_mima, "wrong");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> "账号或密码错误".equals(lastToast()));
        assertFalse(login.isFinishing());
        // A rejected sign-in leaves the login screen open and stores no token.
        assertEquals("", PreferenceUtils.getPrefString(context, "token", "access_token", ""));

        Intent main = signIn(OWNER);
        String stored = PreferenceUtils.getPrefString(context, "token", "access_token", "");
        // The token is stored encrypted under the "LABEL" key; it must decrypt to something
        // non-empty that differs from the stored text.
        String token = AESEncryptor.decrypt("LABEL", stored);
        assertTrue(token.length() > 0);
        assertNotEquals(token, stored);
        // MyUserInfo reads back the user that sign-in saved: uid 1, the owner's nickname and a
        // class-list flag.
        MyUserInfo user = new MyUserInfo(context);
        assertEquals(1, user.getUid());
        assertEquals("王老师", user.getNickname());
        assertTrue(user.getHasClassList());
        assertTrue(main.getStringExtra("ry_token").length() > 0);
    }

    /**
     * Collects, in logged order, the messages under the "wtk" tag, where the IM connection reports
     * its steps.
     */
    private static List<String> imLog() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("wtk")) out.add(item.msg);
        return out;
    }

    @Test
    public void mainScreenSwitchesTabsAndConnectsTheIm() {
        Intent intent = signIn(OWNER);
        String ryToken = intent.getStringExtra("ry_token");
        MainActivity main = open(MainActivity.class, intent);
        // The mute-all line comes after the token line, so once it appears the token line can be
        // checked.
        waitFor(() -> imLog().contains("全局消息免打扰"));
        assertTrue(imLog().contains("融云Token=" + ryToken));

        TextView title = main.findViewById(R.id.title);
        TextView mine = main.findViewById(R.id.tab_text_wode);
        assertEquals("直播间", title.getText().toString());
        main.findViewById(R.id.tab_layout_wode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("我的", title.getText().toString());
        // The selected tab's text takes the theme colour, and returning to the live room puts it
        // back to color_333333.
        assertEquals(main.getResources().getColor(R.color.theme_color), mine.getCurrentTextColor());
        assertTrue(texts(main).contains("王老师"));
        // The live-room name belongs to the live-room tab, so it is hidden while "我的" is shown.
        assertFalse(main.findViewById(R.id.zhibojian_yes_name).isShown());
        main.findViewById(R.id.tab_layout_zhibojian).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("直播间", title.getText().toString());
        assertEquals(main.getResources().getColor(R.color.color_333333), mine.getCurrentTextColor());
        assertTrue(main.findViewById(R.id.zhibojian_yes_name).isShown());
    }

    @Test
    public void refusedImTokenIsFetchedAgain() {
        String ryToken = signIn(OWNER).getStringExtra("ry_token");
        // MainActivity is opened without the sign-in intent. The log must show the IM refusing a
        // token before a new one is fetched.
        open(MainActivity.class);
        waitFor(() -> imLog().contains("---token="));
        List<String> log = imLog();
        int refused = log.indexOf("融云Token错误="), fetched = log.indexOf("---token=");
        assertTrue(refused >= 0 && refused < fetched);
        // The line after the fetch must be a new connect attempt, whose token starts with "ry-".
        waitFor(() -> imLog().size() > fetched + 1);
        assertTrue(imLog().get(fetched + 1).startsWith("融云Token=ry-"));
    }

    @Test
    public void failedImTokenFetchIsReported() throws Exception {
        signIn(NEWCOMER);
        // A port that drops every connection it takes, counting them.
        ServerSocket dropping = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        AtomicInteger taken = new AtomicInteger();
        new Thread(() -> {
            while (true) try (Socket socket = dropping.accept()) {
                taken.incrementAndGet();
            } catch (IOException e) {
                return;
            }
        }).start();
        System.setProperty("api.base", "http://127.0.0.1:" + dropping.getLocalPort());
        open(MainActivity.class);
        waitFor(() -> "网络连接失败".equals(lastToast()));
        // The count is taken at the failure toast; after another 500 ms and an idle loop it must
        // not have grown.
        int requests = taken.get();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("failed requests are sent again", requests, taken.get());
        dropping.close();
    }

    @Test
    public void secondBackWithinTwoSecondsClosesEveryScreen() {
        Intent intent = signIn(OWNER);
        LoginActivity below = open(LoginActivity.class);
        MainActivity main = open(MainActivity.class, intent);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", lastToast());
        // Once this gap has passed, the press just below does not close the screen. The third
        // press falls within two seconds of it and finishes both the main screen and the sign-in
        // screen opened beneath it.
        main.lastBackPressTime -= 2100; // the next press comes 2.1 s later
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        assertTrue(below.isFinishing());
    }
}
