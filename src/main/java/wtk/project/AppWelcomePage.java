/*
 * Shows a full-screen splash layout for three seconds, then opens either the guide screen or the
 * login screen. onCreate stores the running app's version name in a static field and then calls
 * scheduleNextPage, whose delayed Runnable compares that value with the one saved in the "first"
 * preferences file. On a mismatch it saves the new version and opens NavigationActivity; otherwise
 * it opens LoginActivity. onDestroy clears the Handler so leaving early cancels the switch.
 */
package wtk.project;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import wtk.project.activity.LoginActivity;
import wtk.project.activity.NavigationActivity;
import wtk.project.utils.MyUserInfo;
import wtk.project.utils.Utils;

/**
 *      欢迎页
 */
public class AppWelcomePage extends Activity {
    private MyUserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Android only accepts requestWindowFeature before content is set, so this call must stay
        // after it.
        setContentView(R.layout.app_welcome_page);

        //初始化个人信息
        userInfo = new MyUserInfo(this);
        //获取当前版本号
        CURRENT_VERSION = Utils.getVersionName(this);

        // Must run after CURRENT_VERSION is assigned, because the posted Runnable compares against
        // it.
        scheduleNextPage();
    }

    private static final String VERSION = "versionName";
    /**
     * Static, so it holds whatever the latest onCreate read; it is null until then.
     */
    private static String CURRENT_VERSION;

    // Runs the delayed switch; onDestroy drops it when the user leaves first.
    private final Handler handler = new Handler();

    private void scheduleNextPage() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                .LayoutParams.FLAG_FULLSCREEN);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sharedPreferences = getSharedPreferences("first", MODE_PRIVATE);
                // Before the first save the key is absent and the default is returned, so a fresh
                // install normally compares unequal and goes to the guide page.
                String oldVersionName = sharedPreferences.getString(VERSION, "version");
                //判断版本号是否一致
                //一致，直接进入登陆
                //不一致，进入导航页
                boolean isEquals = TextUtils.equals(oldVersionName, CURRENT_VERSION);
                //版本不一致，进入导航
                if (!isEquals) {
                    //每次进入导航页后把版本号保存下来
                    sharedPreferences.edit().putString(VERSION, Utils.getVersionName
                            (AppWelcomePage.this)).commit();
                    //进入导航页
                    Intent intent = new Intent(AppWelcomePage.this, NavigationActivity
                            .class);
                    startActivity(intent);
                    // Finishing removes the splash from the back stack, so Back from the next
                    // screen does not return here.
                    finish();
                } else {//版本一致,进入登陆
                    Intent intent = new Intent(AppWelcomePage.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token matches every queued post, so the pending page switch is dropped along with
        // anything else on this Handler.
        handler.removeCallbacksAndMessages(null);
    }
}
