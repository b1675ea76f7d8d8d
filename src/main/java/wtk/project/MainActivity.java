/*
 * Hosts the main two-tab screen, starts the player's DNS cache service, asks for runtime
 * permissions and connects to RongIM with a token passed in the launching Intent. initView reads
 * the token, binds the views and selects tab 0. indexTab switches tabs in one fragment transaction
 * that hides both fragments and then shows or adds the chosen one. If RongIM rejects the token,
 * getRongYunToken fetches a new one over HTTP and connects once more, without retrying after that.
 * Back must be pressed twice within two seconds to exit, and onDestroy stops the DNS service.
 */
package wtk.project;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pili.pldroid.player.PLNetworkManager;
import com.yxp.permission.util.lib.PermissionInfo;
import com.yxp.permission.util.lib.PermissionUtil;
import com.yxp.permission.util.lib.callback.PermissionOriginResultCallBack;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import wtk.project.activity.BaseFragmentActivity;
import wtk.project.fragment.WoDeFragment;
import wtk.project.fragment.ZhiBoJianFragment;
import wtk.project.http.xHttp;
import wtk.project.utils.Loger;
import wtk.project.utils.ZBJInfoTools;

public class MainActivity extends BaseFragmentActivity {

    private FragmentManager fragmentManager = getSupportFragmentManager();
    private LinearLayout mTabLayoutZhibojian;
    private ImageView mTabImageZhibojian;
    private TextView mTabTextZhibojian;
    private LinearLayout mTabLayoutWode;
    private ImageView mTabImageWode;
    private TextView mTabTextWode;
    private FrameLayout mContent;
    private int tag = 0;
    /**
     * Holds the transaction from the latest indexTab call; it is replaced on every call and
     * committed at the end of that call.
     */
    private FragmentTransaction transaction;
    /**
     * Both fragments are created lazily on their tab's first selection and stay null until then,
     * which is why hideFragments checks them.
     */
    private ZhiBoJianFragment zhiBoJianFragment;
    private WoDeFragment woDeFragment;
    private String mToken;
    private TextView main_network;
    public static final int WIFI = 1;
    public static final int CMWAP = 2;
    public static final int CMNET = 3;
    public static final String NETTYPE = "netType";
    public static int netType = -1;
    public static ConnectivityManager connMgr;
    /**
     * Set in initView, so getContext returns null if called before that.
     */
    private Context context;

    public Context getContext() {
        return context;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView_V(R.layout.activity_main);

        context = this;

        // The token read and the DNS service start share one try block: if the Intent has no
        // extras, the exception skips both and mToken stays null.
        try {
            // 获取融云token
            mToken = getIntent().getExtras().getString("ry_token");
            PLNetworkManager manager = PLNetworkManager.getInstance();
            manager.startDnsCacheService(this, DEFAULT_PLAYBACK_DOMAIN_ARRAY);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ZBJInfoTools.setmActivity(this);

        assignViews();

        getLeft_V().setVisibility(View.GONE);
        // 融云连接
        RongYunConnect("" + mToken);
    }

    /**
     * Binds the views, gives each tab its own click listener, starts the permission request and
     * selects tab 0. Tab selection must come last because clearSelection and indexTab use the
     * views bound above.
     */
    private void assignViews() {
        mContent = (FrameLayout) findViewById(R.id.content);
        mTabLayoutZhibojian = (LinearLayout) findViewById(R.id.tab_layout_zhibojian);
        mTabImageZhibojian = (ImageView) findViewById(R.id.tab_image_zhibojian);
        mTabTextZhibojian = (TextView) findViewById(R.id.tab_text_zhibojian);
        main_network = (TextView) findViewById(R.id.main_network);
        mTabLayoutWode = (LinearLayout) findViewById(R.id.tab_layout_wode);
        mTabImageWode = (ImageView) findViewById(R.id.tab_image_wode);
        mTabTextWode = (TextView) findViewById(R.id.tab_text_wode);
        mTabLayoutZhibojian.setOnClickListener(new OnClick());
        mTabLayoutWode.setOnClickListener(new OnClick());
        // The callback only logs the accepted and denied permissions; the rationale list is
        // ignored and nothing is blocked on a denial.
        PermissionUtil.getInstance().request(this, mPermissionList, new PermissionOriginResultCallBack() {
            @Override
            public void onResult(List<PermissionInfo> acceptList, List<PermissionInfo> rationalList, List<PermissionInfo> deniedList) {
                for (int i = 0; i < acceptList.size(); i++) {
                    Loger.e("\n接受的=" + acceptList.get(i).getName());
                }
                for (int i = 0; i < deniedList.size(); i++) {
                    Loger.e("\n拒绝的=" + deniedList.get(i).getName());
                }
            }
        });
        // 初始化默认的tag
        indexTab(0);
    }


    /**
     * **************************************************下边导航栏条目展示*********************************************
     */

    private class OnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Maps the tapped tab layout to a tab index: 0 for the first tab, 1 for the second.
            switch (v.getId()) {
                case R.id.tab_layout_zhibojian://直播间
                    indexTab(0);
                    break;
                case R.id.tab_layout_wode://我的
                    indexTab(1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * *************************************************** Fragment显示及样式改变  *********************************************
     */
    private void indexTab(int id) {
        // Each call starts a new transaction. Resetting every tab's style and hiding both
        // fragments first leaves only the chosen tab highlighted and visible.
        this.transaction = fragmentManager.beginTransaction();
        clearSelection();
        hideFragments(this.transaction);
        switch (id) {
            case 0:
                setTitle_V(getResources().getString(R.string.zhibojian));
                mTabImageZhibojian.setImageResource(R.mipmap.zhibojian_icon_yes);
                mTabTextZhibojian.setTextColor(getResources().getColor(R.color.theme_color));
                // The first selection adds the fragment to the content container; later selections
                // only show it again, so the fragment keeps its state across tab switches.
                if (zhiBoJianFragment == null) {
                    zhiBoJianFragment = new ZhiBoJianFragment();
                    this.transaction.add(R.id.content, zhiBoJianFragment);
                } else {
                    this.transaction.show(zhiBoJianFragment);
                }
                break;
            case 1:
                setTitle_V(getResources().getString(R.string.wode));
                mTabImageWode.setImageResource(R.mipmap.wode_yes);
                mTabTextWode.setTextColor(getResources().getColor(R.color.theme_color));
                if (woDeFragment == null) {
                    woDeFragment = new WoDeFragment();
                    this.transaction.add(R.id.content, woDeFragment);
                } else {
                    this.transaction.show(woDeFragment);
                }
                break;
            // Any index other than 0 or 1 still commits, so the screen ends up with both fragments
            // hidden and both tabs greyed.
            default:
                break;
        }
        this.transaction.commit();
    }

    /**
     * 隐藏所有的Fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Only fragments that exist can be hidden; a tab that has never been selected has nothing
        // added yet.
        if (zhiBoJianFragment != null) {
            transaction.hide(zhiBoJianFragment);
        }
        if (woDeFragment != null) {
            transaction.hide(woDeFragment);
        }
    }

    /**
     * 清空所有底部菜单的图片和文字颜色
     */
    private void clearSelection() {
        mTabImageZhibojian.setImageResource(R.mipmap.zhibojian_icon_no);
        mTabTextZhibojian.setTextColor(getResources().getColor(R.color.color_333333));
        mTabImageWode.setImageResource(R.mipmap.wode_no);
        mTabTextWode.setTextColor(getResources().getColor(R.color.color_333333));
    }

    /**
     * **************************************************** 融云连接   *********************************************
     */
    private void RongYunConnect(String token) {
        // Connects with the token from the launching Intent. Only a rejected token leads to a
        // refresh; other errors are just logged.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Loger.e("融云Token错误=");
                // Fetches a fresh token for the current user's uid. The request is started on the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getRongYunToken(userInfo.getUid());
                    }
                });
            }

            @Override
            public void onSuccess(String s) {
                Loger.i("融云Token=" + s);

                // The quiet period starts at midnight and lasts 1439 minutes (23 h 59 min), which
                // covers almost the whole day and silences notifications globally.
                RongIM.getInstance().setNotificationQuietHours("00:00:00", 1439, new RongIMClient.OperationCallback() {

                    @Override
                    public void onSuccess() {
                        Loger.i("全局消息免打扰");
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Loger.i("全局消息免打扰设置失败---" + errorCode);
                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Loger.i("融云错误=" + errorCode);
            }
        });
    }

    /**
     * **************************************************** 获取融云token    ******************************************
     */
    private void getRongYunToken(final int uid) {
        // The request is authorised with the app's bearer token and sends the uid and status=1 as
        // query parameters.
        RequestParams params = new RequestParams("https://api.app.example/v1/rytoken/get-token");
        params.addHeader("Authorization", "Bearer " + getToken());
        params.addQueryStringParameter("uid", "" + uid);
        params.addQueryStringParameter("status", "" + 1);
        xhttp.xGet(this, false, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only code 1 is handled. Any other code is silently ignored, and malformed
                    // JSON only prints a stack trace.
                    int code = jsonObject.getInt("code");
                    switch (code) {
                        case 1:
                            final String token = jsonObject.getString("ry_token");

                            Loger.i("---token=");
                            // This second connect only logs a rejected token, so a bad refreshed
                            // token cannot start a refresh loop.
                            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                                @Override
                                public void onTokenIncorrect() {
                                    Loger.e("融云Token错误=");
                                }

                                @Override
                                public void onSuccess(String s) {
                                    Loger.i("融云Token=" + s);
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    Loger.i("融云错误=" + errorCode);
                                }
                            });
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A request error only shows a toast; the request is not repeated.
                toast.toast("网络连接失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * **************************************************** dns域名   **********************************************
     */

    private static final String[] DEFAULT_PLAYBACK_DOMAIN_ARRAY = {
            "live.hkstv.hk.lxdns.com"
    };


    /**
     * **************************************************** 返回退出程序   *******************************************
     */
    long doublePressInterval = 2000;
    /**
     * Starts at 0, so the first Back press is always far more than 2000 ms past it and shows the
     * hint instead of exiting.
     */
    long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                long currentTime = System.currentTimeMillis();
                // For example, if the hint press happened at 10000 ms, a press at 11500 ms (1500 <
                // 2000) exits. A press at 12500 ms (2500 ms later) shows the hint again and resets
                // the timestamp.
                if (currentTime - lastBackPressTime >= doublePressInterval) {
                    toast.toast("再按一次退出程序");
                    lastBackPressTime = currentTime;
                } else {
                    Loger.d("程序退出");

                    App.getInstance().AppExit(this);
                    finish();
                }
                // Consuming Back here stops the default handling from closing the activity on the
                // first press.
                return true;
            }
        }
        // Keys other than Back, and any non-down actions, fall through to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * **************************************************** ActivityDestroy  ******************************************
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the DNS cache service started in initView.
        PLNetworkManager.getInstance().stopDnsCacheService(this);

    }



    /**
     * **************************************************** 动态权限申请 *********************************
     */

    private static final int CODE_FOR_WRITE_PERMISSION = 100;

    /**
     * The full set of permissions requested in one call from assignViews. The callback only logs
     * the results, so a denial does not stop the screen from loading.
     */
    private String[] mPermissionList = new String[]{
            Manifest.permission.READ_CALENDAR,             // 读取日历
            Manifest.permission.CAMERA,                    //录制视频
            Manifest.permission.READ_CONTACTS,             //读取联系人
            Manifest.permission.ACCESS_FINE_LOCATION,      //获取地理信息

            Manifest.permission.RECORD_AUDIO,              //录音权限
            Manifest.permission.READ_PHONE_STATE,          //读取手机状态
            Manifest.permission.BODY_SENSORS,              //身体传感器
            Manifest.permission.SEND_SMS,                  //发送短信

            Manifest.permission.READ_EXTERNAL_STORAGE     //读取权限
    };
}
