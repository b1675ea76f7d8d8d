/*
 * Checks that every activity opens with the extras given here and that xHttp's GET and POST
 * callbacks report answers on the main looper. Each test signs in through the sign-in screen
 * first, then uses the token that LoginActivity.getToken reports. The first test also asks the
 * local server directly over HTTP, using the base URL that AppTestBase stores in the api.base
 * property.
 */
package wtk.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import wtk.project.activity.*;
import wtk.project.http.xHttp;
import wtk.project.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The whole app builds, every screen opens, and its requests reach the backend stand-in. */
public class BuildTest extends AppTestBase {

    /**
     * Integer values are stored as int extras; any other value is cast to String, so a value of
     * another type throws ClassCastException.
     */
    private static Intent with(String key, Object value) {
        Intent intent = new Intent();
        if (value instanceof Integer) intent.putExtra(key, (Integer) value);
        else intent.putExtra(key, (String) value);
        return intent;
    }

    @Test
    public void everyScreenOpensWithTheExtrasItsCallersPass() throws Exception {
        Intent main = signIn(OWNER);
        // A fresh LoginActivity is opened only to read the session token that was stored after
        // signing in.
        String token = open(LoginActivity.class).getToken();
        HttpURLConnection guide = (HttpURLConnection) new URL(System.getProperty("api.base")
                + "/v1/live/to-live?uid=1&id=1006&isguide=Y").openConnection();
        guide.setRequestProperty("Authorization", "Bearer " + token);
        // The answer's code must be 2, and its result string is what the guide page gets as its
        // "data" extra.
        try (InputStream in = guide.getInputStream()) {
            JSONObject answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertEquals(2, answer.getInt("code"));
            open(ZBJYinDaoYeActivity.class, with("data", answer.getString("result")));
        }
        // These screens are opened with an empty intent.
        Class<?>[] plain = {AppWelcomePage.class, NavigationActivity.class, ChuangJianZhiBoActivity.class,
                ZBJShoukeActivity.class, QieHuanZhiBoJianActivity.class, ZhiBoJianShouYiActivity.class,
                SiRenGuWenActivity.class, ZhaoLaoShiActivity.class, ZBJTixianMingXiActivity.class,
                WodeGuanZhuActivity.class, WodeKanguoActivity.class, WodeShouCangActivity.class,
                WodeGuanyuWomenActivity.class, WXEntryActivity.class};
        // The unchecked cast lets the Class<?> entries pass to open, which expects an Activity
        // subclass.
        for (Class<?> screen : plain) open((Class<Activity>) screen);
        // The main screen gets exactly the intent that the sign-in screen started it with.
        open(MainActivity.class, main);
        open(ChuangJianHuaTiActivity.class, with("id", "1"));
        open(ZhiBoJianSheZhiActivity.class, with("id", "1"));
        open(ZBJZanShangSheZhiActivity.class, with("id", "1"));
        open(ZhiBoJianZhuYeActivity.class, with("id", "1").putExtra("tag", 1));
        open(ZhiBoJianGuanLiYuanActivity.class, with("id", "1").putExtra("title", "王老师的编程课堂"));
        // id is passed here as an int extra, unlike the String ids above.
        open(ZhiBoJianJiangShiActivity.class, with("id", 1001).putExtra("title", "话题"));
        open(ShouYiQingDanActivity.class, with("id", 1001));
        open(ZhiBoJianBeiJingActivity.class, with("bg", "bg1.jpg"));
        open(ZanShangJinESheZhiActivity.class, with("jine", ""));
        // A condition that is already true makes waitFor idle the main looper once, so work posted
        // by the screens opened above runs before the test ends.
        waitFor(() -> true);
    }

    @Test
    public void requestsReachTheServerAndAnswerOnTheMainThread() {
        // NEWCOMER is the seeded account without a room; signing in stores the token that
        // host.getToken returns below.
        signIn(NEWCOMER);
        LoginActivity host = open(LoginActivity.class);
        final List<String> answers = new ArrayList<>();
        // Each callback ANDs in its own thread check, so one callback off the main looper makes
        // the final assertTrue fail.
        final boolean[] onMain = {true};
        Callback.CommonCallback<String> callback = new Callback.CommonCallback<String>() {
            public void onSuccess(String result) {
                onMain[0] &= Looper.myLooper() == Looper.getMainLooper();
                answers.add(result);
            }
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are added to answers too, so waitFor still ends after two callbacks and
                // the assertFalse below rejects them.
                answers.add("error " + ex);
            }
            public void onCancelled(CancelledException cex) {
            }
            public void onFinished() {
                onMain[0] &= Looper.myLooper() == Looper.getMainLooper();
            }
        };
        // The host in these URLs is not the local server's address; the test expects both answers
        // to arrive anyway, with code 1 and code 0.
        RequestParams types = new RequestParams("https://api.anywhere.example/v1/find-teacher/get-type");
        types.addHeader("Authorization", "Bearer " + host.getToken());
        xHttp.xGet(host, false, types, callback);
        RequestParams stranger = new RequestParams("https://api.anywhere.example/v1/find-teacher/do-add");
        // This token was never issued, so this request is expected to be the one that answers with
        // code 0.
        stranger.addHeader("Authorization", "Bearer not-issued");
        stranger.addBodyParameter("username", "张三");
        xHttp.xPost(host, false, stranger, callback);
        waitFor(() -> answers.size() == 2);
        assertTrue(onMain[0]);
        String joined = String.join("\n", answers);
        // The joined answers form the assertion message, so a failure shows what came back.
        assertTrue(joined, joined.contains("\"code\":1") && joined.contains("\"code\":0"));
        assertFalse(joined.contains("error"));
    }
}
