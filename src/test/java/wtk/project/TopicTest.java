/*
 * Tests the create-topic form that the dashboard opens: its date-time wheel picker, the rows each
 * kind shows, and its checks before submit. openForm must run first; it sets main and form, and
 * openPicker sets popup. tap clicks inside the popup while it is showing and inside the form
 * otherwise. drag moves wheels with slow synthetic touches. What submit posted is checked by
 * asking the server directly with the decrypted stored token.
 */
package wtk.project;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import wtk.project.activity.ChuangJianHuaTiActivity;
import wtk.project.activity.ZhiBoJianZhuYeActivity;
import wtk.project.utils.AESEncryptor;
import wtk.project.utils.PreferenceUtils;
import wtk.project.view.wheelview.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Create a topic from the dashboard's row, with the date-time wheel picker. */
public class TopicTest extends AppTestBase {

    /**
     * Kept so that a test can open the room's home page after the form closes.
     */
    private MainActivity main;
    private ChuangJianHuaTiActivity form;
    /**
     * Null until openPicker runs, and kept after the popup is dismissed; tap checks isShowing, not
     * null, before using it.
     */
    private PopupWindow popup;

    /** The create-topic form as the dashboard's "create topic" row opens it. */
    private void openForm() {
        main = LiveRoomTest.dashboard(open(MainActivity.class, signIn(OWNER)));
        main.findViewById(R.id.zhibojian_chuangjian1).performClick();
        form = open(ChuangJianHuaTiActivity.class, nextStarted());
    }

    private void tap(int id) {
        (popup != null && popup.isShowing() ? popup.getContentView() : form.getWindow().getDecorView()).findViewById(id).performClick();
    }

    private void openPicker() {
        tap(R.id.zhibo_shijian_tv);
        // Idling lets the popup appear before the latest popup window is read.
        shadowOf(Looper.getMainLooper()).idle();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
    }

    private WheelView wheel(int id) {
        return (WheelView) popup.getContentView().findViewById(id);
    }

    /** Drags a wheel by whole items, slowly (no fling); dragging up moves to later values. */
    private int drag(int id, int items) {
        WheelView wheel = wheel(id);
        // A step is a fifth of the wheel's height, taken as one item. With height 500, step is 100
        // and items 2 gives n 2.
        int step = wheel.getHeight() / 5, n = Math.abs(items);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= n + 1; i++) {
            // Events run from y = 3 steps, moving one step per event and held by min(i, n) at the
            // end. With step 100 and items 2: down at 300, moves to 200 and 100, then up at 100;
            // negative items move downward instead.
            int y = 3 * step - Integer.signum(items) * step * Math.min(i, n);
            wheel.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), i == 0 ? MotionEvent.ACTION_DOWN
                    : i <= n ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, 10, y, 0));
            // Idling 500 ms after each event keeps the drag slow, so it lands item by item without
            // a fling, and lets the wheel settle before the item is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        return wheel.getCurrentItem();
    }

    @Test
    public void pickerStartsNowAndConfirmWritesThePickedTimeCancelKeepsIt() {
        openForm();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String before = format.format(new Date());
        openPicker();
        assertEquals("选择开始直播时间", text(popup.getContentView(), R.id.tv_pop_title));
        // Year items count from 1990, and month and day items from 0, so the shown date is rebuilt
        // with those offsets.
        int hour = wheel(R.id.hour).getCurrentItem(), minute = wheel(R.id.mins).getCurrentItem();
        String shown = String.format("%d-%02d-%02d %02d:%02d", wheel(R.id.year).getCurrentItem() + 1990,
                wheel(R.id.month).getCurrentItem() + 1, wheel(R.id.day).getCurrentItem() + 1, hour, minute);
        // The minute may roll over while the picker opens, so either the time before or the time
        // after opening is accepted.
        assertTrue(shown, shown.equals(before) || shown.equals(format.format(new Date())));

        // 2028-01-31, then February of a leap year (29 days), then of 2029 (28 days)
        assertEquals(2028 - 1990, drag(R.id.year, 2028 - 1990 - wheel(R.id.year).getCurrentItem()));
        // Item 0 is January; day item 30 below is the 31st.
        assertEquals(0, drag(R.id.month, -wheel(R.id.month).getCurrentItem()));
        assertEquals(30, drag(R.id.day, 30 - wheel(R.id.day).getCurrentItem()));
        // February 2028 has 29 days, so day item 30 falls back to 28. Moving on to 2029 (28 days)
        // brings it to 27.
        drag(R.id.month, 1);
        assertEquals(28, wheel(R.id.day).getCurrentItem());
        drag(R.id.year, 1);
        assertEquals(27, wheel(R.id.day).getCurrentItem());
        drag(R.id.hour, 3);
        tap(R.id.tv_ensure);
        assertFalse(popup.isShowing());
        // The hour is shifted by three modulo 24, so 22 becomes 01. The date stays 2029-02-28,
        // because the hour wheel does not carry into the day.
        String picked = String.format("2029-02-28 %02d:%02d", (hour + 3) % 24, minute);
        assertEquals(picked, timeField());

        openPicker();
        // A day drag followed by cancel leaves the field as it was confirmed.
        drag(R.id.day, 2);
        tap(R.id.tv_cancle);
        assertFalse(popup.isShowing());
        assertEquals(picked, timeField());
    }

    /** Fills name and a start time one year from now; returns the time. */
    private String fill(String name) {
        type(form, R.id.zhibo_huati_et, name);
        openPicker();
        // The picker opens at the current time, so one year item later is the same moment next
        // year.
        drag(R.id.year, 1);
        tap(R.id.tv_ensure);
        return timeField();
    }

    private String timeField() {
        return text(form.getWindow().getDecorView(), R.id.zhibo_shijian_tv);
    }

    private boolean shown(int id) {
        return form.findViewById(id).isShown();
    }

    /** Asks the server, as the signed-in user, for room 1's newest topic as its guide page gets it. */
    private static JSONObject newestTopic() throws Exception {
        JSONObject lives = api("classroom-list/lives?id=1");
        // The first entry of room 1's class list is taken as the newest topic; its guide-page info
        // is then read.
        return api("live/to-live?isguide=Y&id=" + lives.getJSONArray("classList").getJSONObject(0).getInt("id")).getJSONObject("info");
    }

    private static JSONObject api(String path) throws Exception {
        URLConnection http = new URL(System.getProperty("api.base") + "/v1/" + path).openConnection();
        // The token is read the way sign-in stored it: decrypted with the same key and sent as a
        // Bearer header.
        http.setRequestProperty("Authorization", "Bearer " + AESEncryptor.decrypt("LABEL",
                PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), "token", "access_token", "")));
        try (InputStream in = http.getInputStream()) {
            // Only the "result" object is returned. A missing key or a non-JSON body throws and
            // fails the test.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("result");
        }
    }

    @Test
    public void formAndKindChooseTypeStyleAndTheirRows() throws Exception {
        openForm();
        int mima = R.id.zhibo_leixing_jiami_layout_mima_layout, price = R.id.zhibo_leixing_jiami_layout_shoufei_layout;
        // Neither sub-row shows at first. Paid shows only the price row, encrypted only the
        // password row, and public hides both.
        assertFalse(shown(mima) || shown(price));
        tap(R.id.zhibo_xingshi_shipin_layout);
        tap(R.id.zhibo_leixing_shoufei_layout);
        assertTrue(shown(price) && !shown(mima));
        tap(R.id.zhibo_leixing_gongkai_layout);
        assertFalse(shown(mima) || shown(price));
        tap(R.id.zhibo_leixing_jiami_layout);
        assertTrue(shown(mima) && !shown(price));

        fill("加密视频答疑");
        type(form, R.id.zhibo_leixing_jiami_layout_mima_et, "8866");
        tap(R.id.zhibo_huati_tijiao);
        waitFor(form::isFinishing);
        JSONObject topic = newestTopic();
        // Encrypted video comes back as type 2, style 2. The paid topic in the next test, with the
        // form left as it was, comes back as type 1, style 3, so type follows the form and style
        // the kind.
        assertEquals(Arrays.asList("加密视频答疑", 2, 2, "8866"),
                Arrays.asList(topic.getString("name"), topic.getInt("type"), topic.getInt("style"), topic.getString("secret_key")));
    }

    @Test
    public void submitChecksTheFormThenPostsTheTopicOntoTheHomePage() throws Exception {
        openForm();
        // The checks run in order: topic name, then start time, then password for encrypted, then
        // price for paid. Both "." and "0.5" are refused as a price.
        tap(R.id.zhibo_huati_tijiao);
        assertEquals("请输入直播间话题", lastToast());
        type(form, R.id.zhibo_huati_et, "付费精讲");
        tap(R.id.zhibo_huati_tijiao);
        assertEquals("请选择直播开始的时间", lastToast());
        String time = fill("付费精讲");
        tap(R.id.zhibo_leixing_jiami_layout);
        tap(R.id.zhibo_huati_tijiao);
        assertEquals("请输入直播间访问密码", lastToast());
        tap(R.id.zhibo_leixing_shoufei_layout);
        type(form, R.id.zhibo_leixing_jiami_layout_shoufei_et, ".");
        tap(R.id.zhibo_huati_tijiao);
        assertEquals("请输入合理的直播费用", lastToast());
        type(form, R.id.zhibo_leixing_jiami_layout_shoufei_et, "0.5");
        tap(R.id.zhibo_huati_tijiao);
        assertEquals("请输入合理的直播费用", lastToast());
        // After the refused submits, the server's newest topic must still be the seeded one, so
        // nothing was posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("测试与质量", newestTopic().getString("name"));

        type(form, R.id.zhibo_leixing_jiami_layout_shoufei_et, "12.5");
        tap(R.id.zhibo_huati_tijiao);
        waitFor(form::isFinishing);
        assertEquals("创建成功", lastToast());
        JSONObject topic = newestTopic();
        assertEquals(Arrays.asList(1, 3, "12.5"), Arrays.asList(topic.getInt("type"), topic.getInt("style"), topic.getString("price")));
        // With the form finished, the dashboard's home-page entry opens the room. The new topic,
        // set a year ahead, should head the list as not started, with its name and the picked
        // time.
        main.findViewById(R.id.zhibojian_yes_zhuye).performClick();
        ZhiBoJianZhuYeActivity home = open(ZhiBoJianZhuYeActivity.class, nextStarted());
        ListView list = (ListView) home.findViewById(R.id.zhibojian_zhuye_lv);
        waitFor(() -> list.getChildCount() > 1);
        assertEquals(Arrays.asList("未开始", "付费精讲", time), texts(list).subList(0, 3));
    }
}
