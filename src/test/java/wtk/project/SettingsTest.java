/*
 * Robolectric tests for the room settings screen and the screens it starts, checked against the
 * backend. settings() signs in and goes from the main screen's room panel to the settings screen.
 * Each edit goes through a prompt dialog (answer), a popup menu (tap on popup()), or a child
 * screen started for a result. For a child screen, openForResult saves the request, the child is
 * driven to finish, and back() delivers its result, in that order. Most tests then read what the
 * server now holds through fetch or api, using the signed-in activity's bearer token.
 */
package wtk.project;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.Arrays;

import backend.Server;
import cn.pedant.SweetAlert.SweetAlertDialog;
import wtk.project.activity.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Room settings and the screens it opens, against the backend stand-in. */
public class SettingsTest extends AppTestBase {

    /** Signs in, taps 设置 on the main screen's room panel and opens the settings screen it starts. */
    private static ZhiBoJianSheZhiActivity settings(String mobile) {
        MainActivity main = open(MainActivity.class, signIn(mobile));
        // The settings button is tapped only after the room has loaded onto the panel;
        // managersRowWaitsForTheRoom covers the case where it has not.
        waitFor(() -> s(main, R.id.zhibojian_yes_name).length() > 0);
        main.findViewById(R.id.zhibojian_yes_shezhi).performClick();
        ZhiBoJianSheZhiActivity s = open(ZhiBoJianSheZhiActivity.class, nextStarted());
        // The name row is filled from the backend, so a non-empty name shows that the room's data
        // has arrived.
        waitFor(() -> s(s, R.id.zhibojian_shezhi_mingcheng).length() > 0);
        return s;
    }

    /** A GET to the backend as the signed-in user: what the server now holds. */
    private byte[] fetch(BaseActivity a, String path) throws Exception {
        // Calls the running server on its current port with the activity's own token, so the reply
        // is what that user is allowed to see.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + a.getToken());
        // getInputStream throws for an error status, which fails the test; the stream is closed
        // either way.
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    private JSONObject api(BaseActivity a, String route, String part) throws Exception {
        // Decodes the reply as UTF-8 JSON and returns the object named by part inside "result".
        return new JSONObject(new String(fetch(a, "v1/" + route), "UTF-8")).getJSONObject("result").getJSONObject(part);
    }

    private static String s(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The dialog the screen shows (BaseActivity's dialogs are DialogFragments). */
    private static View dialog(Activity a) {
        // Showing a DialogFragment is committed later, so this waits until the fragment can be
        // found under the tag the screen uses.
        waitFor(() -> a.getFragmentManager().findFragmentByTag("") != null);
        return ((DialogFragment) a.getFragmentManager().findFragmentByTag("")).getDialog().getWindow().getDecorView();
    }

    private static void answer(Activity a, String text) {
        ((EditText) dialog(a).findViewById(R.id.edittext)).setText(text);
        // Looks the dialog up again, so the click goes to whatever dialog is current after the
        // text was set.
        tap(dialog(a), "确定");
    }

    private static View popup() {
        // A popup menu is read from the most recent PopupWindow the application recorded.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps the text: its first clickable holder, or its row in a list. */
    private static void tap(View root, String label) {
        // The condition is already true; the call only gives waitFor one pass before the view tree
        // is searched.
        waitFor(() -> true);
        View v = find(root, label);
        assertNotNull(label + " not in " + texts(root), v);
        // Climbs from the text view to the first ancestor with a click listener. If a list is
        // reached first, the item click goes through the list, because list rows do not carry
        // click listeners of their own.
        for (; !v.hasOnClickListeners(); v = (View) v.getParent()) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                // The row's position comes from the list itself; the item id passed is 0.
                list.performItemClick(v, list.getPositionForView(v), 0);
                return;
            }
        }
        v.performClick();
    }

    private static View find(View v, String label) {
        // Matches only shown TextViews whose whole text equals the label; the search is
        // depth-first, so the first match in child order wins.
        if (v instanceof TextView && v.isShown() && label.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }

    /** Opens the screen `from` started for a result; started[0] keeps the request. */
    private static <T extends Activity> T openForResult(Activity from, Class<T> cls, IntentForResult[] started) {
        // The assignment stores the request in started[0] before the screen opens, so back() can
        // later answer that same request.
        return open(cls, (started[0] = shadowOf(from).getNextStartedActivityForResult()).intent);
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private static void back(Activity from, IntentForResult started, Activity done) {
        // Delivers the finished screen's result code and intent to the screen that asked for it,
        // as if it had returned.
        shadowOf(from).receiveResult(started.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    @Test
    public void settingsShowTheRoom() {
        ZhiBoJianSheZhiActivity s = settings(OWNER);
        // The texts must appear in this order on the screen, including the manager names and the
        // reward state.
        assertEquals(Arrays.asList("直播间设置", "王老师的编程课堂", "每晚八点，陪你从零学编程", "王老师", "李同学", "刘同学", "张老师",
                "直播间头像", "直播间名称", "王老师的编程课堂", "直播间简介", "每晚八点，陪你从零学编程",
                "直播间背景", "星空", "直播间管理员", "赞赏设置", "已开启", "完成"), texts(s));
        ImageView icon = (ImageView) s.findViewById(R.id.zhibojian_shezhi_icon);
        ImageView bg = (ImageView) s.findViewById(R.id.zhibojian_shezhi_bg_image);
        waitFor(() -> icon.getDrawable() instanceof BitmapDrawable && bg.getDrawable() instanceof BitmapDrawable);
        // The icon must have been decoded from the server's picture, which is 16 pixels wide.
        assertEquals(16, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void editNameAndIntro() throws Exception {
        ZhiBoJianSheZhiActivity s = settings(OWNER);
        s.findViewById(R.id.zhibojian_shezhi_mingcheng).performClick();
        // This name has eleven characters, one over the ten allowed, so it is rejected with a
        // toast and nothing is saved.
        answer(s, "这个名字一共有十一个字");
        assertEquals("字数超出限制，10个字符以内", lastToast());
        answer(s, "新的编程课堂");
        waitFor(() -> s(s, R.id.zhibojian_shezhi_name).equals("新的编程课堂"));
        s.findViewById(R.id.zhibojian_shezhi_jianjie_ed).performClick();
        answer(s, "周末也开课");
        waitFor(() -> s(s, R.id.zhibojian_shezhi_jianjie).equals("周末也开课"));
        // The intro shows in two views, the row and the edit field, and both must update.
        assertEquals("周末也开课", s(s, R.id.zhibojian_shezhi_jianjie_ed));
        // Reads the room back from the server to prove both edits were saved there, not only
        // shown.
        JSONObject room = api(s, "classroom-list/to-edit?id=1", "classList");
        assertEquals("新的编程课堂", room.getString("title"));
        assertEquals("周末也开课", room.getString("intro"));
    }

    @Test
    public void renameAfterTheScreenTurnsWithThePromptOpen() throws Exception {
        // Builds its own controller from the settings intent, so the test controls the lifecycle
        // that recreate below needs.
        ActivityController<ZhiBoJianSheZhiActivity> c =
                Robolectric.buildActivity(ZhiBoJianSheZhiActivity.class, settings(OWNER).getIntent()).setup();
        waitFor(() -> s(c.get(), R.id.zhibojian_shezhi_mingcheng).length() > 0);
        c.get().findViewById(R.id.zhibojian_shezhi_mingcheng).performClick();
        // Waits until the rename prompt is actually showing before the screen is recreated.
        dialog(c.get());
        c.recreate();
        ZhiBoJianSheZhiActivity r = c.get();
        // The recreated screen loads the room again before its name row can be used.
        waitFor(() -> s(r, R.id.zhibojian_shezhi_mingcheng).length() > 0);
        r.findViewById(R.id.zhibojian_shezhi_mingcheng).performClick();
        answer(r, "新的编程课堂");
        waitFor(() -> s(r, R.id.zhibojian_shezhi_name).equals("新的编程课堂"));
        assertEquals("新的编程课堂", api(r, "classroom-list/to-edit?id=1", "classList").getString("title"));
    }

    @Test
    public void changeIconThroughAlbumCropAndUpload() throws Exception {
        ZhiBoJianSheZhiActivity s = settings(OWNER);
        s.findViewById(R.id.zhibojian_shezhi_icon_layou).performClick();
        tap(popup(), "从相册选择");
        IntentForResult pick = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_PICK, pick.requestCode);
        File png = new File(s.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // An 80x60 picture is not square, so the square crop checked below shows that cropping
            // took place.
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the album pick with the PNG file, which makes the settings screen start the crop
        // screen for a result.
        shadowOf(s).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        IntentForResult[] crop = new IntentForResult[1];
        CropImageActivity cropper = openForResult(s, CropImageActivity.class, crop);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // its "please wait" ends with the crop frame set
        cropper.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
        waitFor(cropper::isFinishing);
        back(s, crop[0], cropper); // the album pick, cropped square, goes up through the Qiniu stand-in
        waitFor(() -> "上传成功".equals(lastToast()));
        // The progress title reached 100% and the progress dialog was closed.
        assertEquals("上传图片中，请稍候...100%", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        File cropped = new File(Crop.getOutput(shadowOf(cropper).getResultIntent()).getPath());
        Bitmap square = BitmapFactory.decodeFile(cropped.getPath());
        assertEquals(square.getWidth(), square.getHeight());
        String pic = api(s, "classroom-list/to-edit?id=1", "classList").getString("pic");
        // The stored link ends in a picture with a numeric id and a 100x100 resize query.
        assertTrue(pic, pic.matches("http://img1.liveroom.example/qiniu_userIcon_\\d+.png\\?imageView2/1/w/100/h/100/q/100/format/png"));
        // Removes everything up to the host and the whole query to get the server path, then
        // checks the server holds the cropped bytes exactly.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), fetch(s, pic.replaceAll(".*example/|\\?.*", "")));
        ImageView icon = (ImageView) s.findViewById(R.id.zhibojian_shezhi_icon);
        waitFor(() -> icon.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == square.getWidth());

        assertTrue(cropped.delete());
        // The cropped file has been deleted, so delivering the same crop result again must fail
        // with the upload-failure toast.
        back(s, crop[0], cropper);
        waitFor(() -> "上传失败，请检查当前网络状况".equals(lastToast()));

        // The upload is refused after its progress showed: a fresh server knows none of the upload tokens.
        Files.write(cropped.toPath(), new byte[64 * 1024]);
        // Port 0 lets the second server take any free port.
        Server other = Server.start(0);
        ShadowToast.reset();
        back(s, crop[0], cropper);
        // Polls every 5 ms, at most 2000 times, until work is queued on the main looper. Only then
        // is api.base pointed at the second server.
        for (int i = 0; i < 2000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(5); // till the token comes
        System.setProperty("api.base", "http://127.0.0.1:" + other.port());
        waitFor(() -> "上传失败，请检查当前网络状况".equals(lastToast()));
        other.stop();
        // Even though this upload failed, the progress title had reached 100% and the dialog was
        // closed.
        assertEquals("上传图片中，请稍候...100%", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void managersRowWaitsForTheRoom() {
        MainActivity main = open(MainActivity.class, signIn(OWNER));
        waitFor(() -> s(main, R.id.zhibojian_yes_name).length() > 0);
        main.findViewById(R.id.zhibojian_yes_shezhi).performClick();
        Intent intent = nextStarted();
        // The server stops after the intent is captured, so the settings screen opens without room
        // data.
        server.stop();
        ZhiBoJianSheZhiActivity s = open(ZhiBoJianSheZhiActivity.class, intent);
        s.findViewById(R.id.zhibojian_shezhi_guanli_layout).performClick();
        // Without room data, tapping the managers row must start nothing.
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void pickBackground() throws Exception {
        ZhiBoJianSheZhiActivity s = settings(OWNER);
        s.findViewById(R.id.zhibojian_shezhi_bg_image_layout).performClick();
        IntentForResult[] started = new IntentForResult[1];
        ZhiBoJianBeiJingActivity bg = openForResult(s, ZhiBoJianBeiJingActivity.class, started);
        waitFor(() -> true);
        AdapterView<?> grid = (AdapterView<?>) bg.findViewById(R.id.zbj_background_gv);
        // Six backgrounds, with the first, the room's current one, marked.
        assertEquals(6, grid.getChildCount());
        assertTrue(grid.getChildAt(0).findViewById(R.id.zbj_background_item_mark).isShown());
        // Choosing the third background moves the mark to it and away from the first.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        waitFor(() -> true);
        assertTrue(grid.getChildAt(2).findViewById(R.id.zbj_background_item_mark).isShown());
        assertFalse(grid.getChildAt(0).findViewById(R.id.zbj_background_item_mark).isShown());
        // Leaving with back returns the choice to the settings screen, and the server then stores
        // bg3.jpg under the name "风景".
        bg.onBackPressed();
        back(s, started[0], bg);
        waitFor(() -> s(s, R.id.zhibojian_shezhi_bg_image_text).equals("风景"));
        JSONObject room = api(s, "classroom-list/to-edit?id=1", "classList");
        assertEquals("bg3.jpg", room.getString("background"));
        assertEquals("风景", room.getString("bg_name"));
    }

    @Test
    public void rewardSettings() throws Exception {
        // This user's rewards are off, so the switch row shows "未开启" and the details are hidden.
        ZhiBoJianSheZhiActivity s = settings("13800000008");
        assertEquals("未开启", s(s, R.id.zhibojian_shezhi_zanshang));
        s.findViewById(R.id.zhibojian_shezhi_zanshang_layout).performClick();
        IntentForResult[] started = new IntentForResult[1];
        ZBJZanShangSheZhiActivity r = openForResult(s, ZBJZanShangSheZhiActivity.class, started);
        waitFor(() -> s(r, R.id.zbj_zanshang).equals("未开启"));
        assertFalse(r.findViewById(R.id.zbj_zanshang_kaiqi_layout).isShown());

        r.findViewById(R.id.zbj_zanshang_layou).performClick();
        tap(popup(), "开启");
        waitFor(() -> s(r, R.id.zbj_zanshang).equals("已开启"));
        r.findViewById(R.id.zbj_zanshang_fencheng_layout).performClick();
        tap(popup(), "20%");
        waitFor(() -> s(r, R.id.zbj_zanshang_fencheng).equals("20%"));
        r.findViewById(R.id.zbj_zanshang_jieshao_layout).performClick();
        answer(r, "谢谢老板");
        waitFor(() -> s(r, R.id.zbj_zanshang_jieshao).equals("谢谢老板"));

        r.findViewById(R.id.zbj_zanshang_jin_e_layout).performClick();
        IntentForResult[] amounts = new IntentForResult[1];
        ZanShangJinESheZhiActivity j = openForResult(r, ZanShangJinESheZhiActivity.class, amounts);
        assertEquals("200", s(j, R.id.zanshangjin_e_ed6));
        type(j, R.id.zanshangjin_e_ed1, "8");
        // Sets the first amount to 8 and empties the third. The result skips the empty field: "8,
        // 10, 50, 100, 200".
        type(j, R.id.zanshangjin_e_ed3, "");
        j.findViewById(R.id.zanshangjin_e_tijiao).performClick();
        back(r, amounts[0], j);
        assertEquals("8, 10, 50, 100, 200", s(r, R.id.zbj_zanshang_jin_e));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        r.findViewById(R.id.zbj_zanshang_jin_e_layout).performClick();
        ZanShangJinESheZhiActivity again = openForResult(r, ZanShangJinESheZhiActivity.class, amounts);
        // The five amounts now fill fields 1 to 5, so the sixth field, which had 200, is empty.
        assertEquals("8", s(again, R.id.zanshangjin_e_ed1));
        assertEquals("", s(again, R.id.zanshangjin_e_ed6));

        // Submitting returns to the settings screen, which shows "已开启". The server stores cut 20,
        // the intro, and the amounts joined by commas without spaces.
        r.findViewById(R.id.zbj_zanshang_tijiao).performClick();
        back(s, started[0], r);
        assertEquals("已开启", s(s, R.id.zhibojian_shezhi_zanshang));
        JSONObject room = api(s, "classroom-list/set-reward?id=6", "broadcast");
        assertEquals("1", room.getString("is_reward"));
        assertEquals("20", room.getString("cut"));
        assertEquals("谢谢老板", room.getString("reward_intro"));
        assertEquals("8,10,50,100,200", room.getString("reward_amount"));
    }

    @Test
    public void rewardsLockedWhileAClassIsLive() throws Exception {
        ZhiBoJianSheZhiActivity s = settings(OWNER);
        s.findViewById(R.id.zhibojian_shezhi_zanshang_layout).performClick();
        // The request is not needed later, so a throwaway array receives it.
        ZBJZanShangSheZhiActivity r = openForResult(s, ZBJZanShangSheZhiActivity.class, new IntentForResult[1]);
        waitFor(() -> s(r, R.id.zbj_zanshang).equals("已开启"));
        r.findViewById(R.id.zbj_zanshang_fencheng_layout).performClick();
        // The owner has a class still in progress, so changing the share is refused with a dialog.
        assertTrue(texts(dialog(r)).contains("尚有课程未结束,不可修改设置"));
        tap(dialog(r), "确定");
        waitFor(() -> r.getFragmentManager().findFragmentByTag("") == null);
        // The share stays at the 30 it had before the refused change.
        assertEquals("30", api(s, "classroom-list/set-reward?id=1", "broadcast").getString("cut"));
    }

    @Test
    public void managersInviteAndRevoke() throws Exception {
        ZhiBoJianSheZhiActivity s = settings(OWNER);
        s.findViewById(R.id.zhibojian_shezhi_guanli_layout).performClick();
        ZhiBoJianGuanLiYuanActivity m = open(ZhiBoJianGuanLiYuanActivity.class, nextStarted());
        waitFor(() -> texts(m).contains("张老师"));
        // Expected order: header rows, then the creator, then each manager, each name followed by
        // its role.
        assertEquals("[直播间管理员, 邀请管理员, 王老师, 创建者, 李同学, 管理员, 刘同学, 管理员, 张老师, 管理员]", texts(m).toString());
        ListView rows = m.findViewById(R.id.listview_layout);
        // Binds a manager row's view to position 1, the creator's row. Tapping the recycled view
        // must open no revoke dialog.
        rows.getAdapter().getView(1, row(rows, 2), rows).findViewById(R.id.zbj_guanliyuan_item_layout).performClick();
        waitFor(() -> true);
        assertNull("a manager row recycled as the creator's still revokes", m.getFragmentManager().findFragmentByTag(""));
        m.findViewById(R.id.zbj_guanliyuan_yaoqing_layout).performClick();
        // Inviting a manager needs no selection; the wait ends on the success toast.
        waitFor(() -> "发送成功！".equals(lastToast()));
        tap(m.getWindow().getDecorView(), "刘同学");
        assertTrue(texts(dialog(m)).contains("撤销“刘同学”的管理员？"));
        tap(dialog(m), "确定");
        waitFor(() -> !texts(m).contains("刘同学"));
        assertEquals("已删除", lastToast());
        assertEquals("[王老师, 创建者, 李同学, 管理员, 张老师, 管理员]", texts(m).subList(2, 8).toString());
        // The server's manager list must keep 李同学 and 张老师 and must no longer contain 刘同学.
        String managers = new String(fetch(s, "v1/classroom-list/set-manager?id=1"), "UTF-8");
        assertTrue(managers, managers.contains("李同学") && managers.contains("张老师") && !managers.contains("刘同学"));
    }
}
