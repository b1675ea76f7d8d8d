/*
 * Shows the entry screen for a live broadcast or video and lets the user enter it. The screen is
 * built from a JSON string passed in the launching intent under the key "data". initView binds the
 * views first and then hands the JSON to getData. getData picks a live or video entity by info
 * type, stores the parsed parts in the static ZBJInfoTools holders with tag 1 or 2, and fills the
 * image, title, time, start status, joined-user list and button. A button tap checks the style,
 * and getHttpData then asks the server to enter and opens a RongIM group chat.
 */
package wtk.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongIM;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import wtk.project.R;
import wtk.project.adapter.ZBJYinDaoYeAdapter;
import wtk.project.entity.ZBJShipinEntity;
import wtk.project.entity.ZBJYinDaoYeEntity;
import wtk.project.http.xHttp;
import wtk.project.http.xImage;
import wtk.project.utils.Loger;
import wtk.project.utils.Utils;
import wtk.project.utils.ZBJInfoTools;
import wtk.project.view.HorizontalListView;

/**
 * 描述:直播/视频引导页
 */
public class ZBJYinDaoYeActivity extends BaseActivity {
    // 直播/视频引导页图片
    private ImageView mZbjYindaoyeImage;
    // 标题
    private TextView mZbjYindaoyeTitle;
    // 时间
    private TextView mZbjYindaoyeShijian;
    // 直播状态
    private TextView mZbjYindaoyeZhuangtai;
    // 水平listview
    private HorizontalListView mZbjYindaoyeLv;
    // 密码
    private EditText mZbjYindaoyeMima;
    // 提交按钮
    private Button mZbjYindaoyeTijiao;
    // 水平listview适配器
    private ZBJYinDaoYeAdapter mAdapter;
    // 引导页数据实体类
    private ZBJYinDaoYeEntity zbjYinDaoYeEntity;
    // 传递过来的参数
    private String data;
    /**
     * Order matters here: the views and adapter must exist before getData writes into them.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView_V(R.layout.zbj_yindaoye_activity);
        getContentView_V().setVisibility(View.VISIBLE);
        assignViews();
        // The launching intent must carry extras with a "data" string, since getExtras() is
        // dereferenced directly; the field keeps the raw JSON for the screen's lifetime.
        data = getIntent().getExtras().getString("data");
        getData(data);
    }

    private void assignViews() {
        // 直播/视频引导页图片
        mZbjYindaoyeImage = (ImageView) findViewById(R.id.zbj_yindaoye_image);
        // 标题
        mZbjYindaoyeTitle = (TextView) findViewById(R.id.zbj_yindaoye_title);
        // 时间
        mZbjYindaoyeShijian = (TextView) findViewById(R.id.zbj_yindaoye_shijian);
        // 直播状态
        mZbjYindaoyeZhuangtai = (TextView) findViewById(R.id.zbj_yindaoye_zhuangtai);
        // 水平listview
        mZbjYindaoyeLv = (HorizontalListView) findViewById(R.id.zbj_yindaoye_lv);
        // 密码
        mZbjYindaoyeMima = (EditText) findViewById(R.id.zbj_yindaoye_mima);
        // 提交按钮
        mZbjYindaoyeTijiao = (Button) findViewById(R.id.zbj_yindaoye_tijiao);
        // 水平listview适配器
        mAdapter = new ZBJYinDaoYeAdapter(this);
        // The adapter starts empty; getData later fills it with the newly joined users.
        mZbjYindaoyeLv.setAdapter(mAdapter);
        // 提交按钮
        mZbjYindaoyeTijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.zbj_yindaoye_tijiao:
                        // The style comes from zbjYinDaoYeEntity, which getData parses from the
                        // intent JSON whatever the type, so it is set before any tap. Style 1
                        // enters at once, style 2 needs the password, and any other value,
                        // including 3, does nothing here.
                        switch (zbjYinDaoYeEntity.getInfo().getStyle()){
                            case 1:
                                getHttpData();
                                break;
                            case 2:
                                String mima = mZbjYindaoyeMima.getText().toString().trim();
                                // The typed text is trimmed before comparing, so " 1234 " matches
                                // a secret key of "1234"; TextUtils.equals also treats two nulls
                                // as equal.
                                if(TextUtils.equals(mima,zbjYinDaoYeEntity.getInfo().getSecret_key())){
                                    getHttpData();
                                }else{
                                    toast.toast("密码错误，请重新输入");
                                }
                                break;
                        }
                        break;
                }
            }
        });
    }
    /**
     * http请求
     */
    private void getHttpData() {
        // The GET request sends the bearer token, the current user's uid and the info id, with
        // isguide fixed to "N".
        RequestParams params = new RequestParams("https://api.live-guide.example/v1/live/to-live");
        params.addHeader( "Authorization" , "Bearer " + getToken());
        params.addQueryStringParameter("uid", userInfo.getUid() + "");
        params.addQueryStringParameter("id", zbjYinDaoYeEntity.getInfo().getId() + "");
        params.addQueryStringParameter("isguide", "N");
        // The true flag and this activity are passed to the project's xHttp wrapper; only
        // onSuccess acts on the reply.
        xhttp.xGet(this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    // A code of 1 means the entry is allowed; any other code shows the server's
                    // message as a toast.
                    switch (code){
                        case 1:
                            String zhiboData = jsonObject.getString("result");
                            Gson gson = new Gson();
                            // The result object is parsed into the same entity shape as the guide
                            // data, and only its groupid and name are used to open the group chat.
                            ZBJYinDaoYeEntity data = gson.fromJson(zhiboData,new TypeToken<ZBJYinDaoYeEntity>(){}.getType());
                            RongIM.getInstance().startGroupChat(ZBJYinDaoYeActivity.this, data.getInfo().getGroupid() + "", data.getInfo().getName());
                            break;
                        default:
                            toast.toast(message);
                            break;
                    }
                } catch (JSONException e) {
                    // A reply missing "code", "message" or, on success, "result" lands here and
                    // shows a generic system-error toast.
                    e.printStackTrace();
                    toast.toast("系统异常");
                }
            }

            // Network errors, cancellation and completion are ignored, so a failed request gives
            // the user no feedback from this callback.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * Parses the JSON once as the live entity and branches on info type: 1 fills the live holders,
     * and any other value reparses the same string as the video entity.
     */
    private void getData(String result) {
        // 回调数据
        Gson gson = new Gson();
        zbjYinDaoYeEntity = gson.fromJson(result, new TypeToken<ZBJYinDaoYeEntity>(){}.getType());
        if(zbjYinDaoYeEntity.getInfo().getType() == 1){
            // 设置集合
            ZBJInfoTools.setTag(1);
            // These static setters publish the data for other screens to read; tag 1 marks the
            // stored data as the live kind.
            ZBJInfoTools.setInfoBean(zbjYinDaoYeEntity.getInfo());
            ZBJInfoTools.setPhotosBeen(zbjYinDaoYeEntity.getPhotos());
            ZBJInfoTools.setUserlistBeen(zbjYinDaoYeEntity.getUserlist());
            ZBJInfoTools.setIsfavorite(zbjYinDaoYeEntity.getIsfavorite());
            ZBJInfoTools.setIsfollow(zbjYinDaoYeEntity.getIsfollow());
            ZBJInfoTools.setPos(zbjYinDaoYeEntity.getPos());
            xImage.setImage(mZbjYindaoyeImage, zbjYinDaoYeEntity.getInfo().getThumb());
            // 标题
            mZbjYindaoyeTitle.setText(zbjYinDaoYeEntity.getInfo().getName() + "");
            // 时间
            mZbjYindaoyeShijian.setText(Utils.getTime(zbjYinDaoYeEntity.getInfo().getBegintime()));
            // 水平listview适配器
            mAdapter.setList(zbjYinDaoYeEntity.getNewjoinuser());
            mAdapter.notifyDataSetChanged();
            // 直播状态（已开始、未开始）
            int oDate = zbjYinDaoYeEntity.getInfo().getBegintime();
            // Both times are formatted and reparsed at minute precision, so seconds are dropped
            // before the comparison below.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Calendar beginCalendar = Calendar.getInstance();// 开始时间
            Calendar nowCalendar = Calendar.getInstance(); // 当前时间
            try {
                // If either parse fails, that Calendar keeps the moment it was created and the
                // comparison uses that time instead.
                beginCalendar.setTime(df.parse(Utils.getTime(oDate)));
                nowCalendar.setTime(df.parse(Utils.getTime(System.currentTimeMillis())));

            } catch (ParseException e) {
                Loger.e("格式不正确");
            }

            // With a start of 10:05 and a current time of 10:05:40, both become 10:05, compareTo
            // returns 0 and the status shows not started. Only a start minute strictly earlier
            // than now shows started.
            int results = beginCalendar.compareTo(nowCalendar);
            if (results == 0)
                mZbjYindaoyeZhuangtai.setText("未开始");
            else if (results < 0)
                mZbjYindaoyeZhuangtai.setText("已开始");
            else
                mZbjYindaoyeZhuangtai.setText("未开始");
            // The button text follows the style; only style 2 reveals the password field, and
            // style 3 labels the button as paid entry.
            switch (zbjYinDaoYeEntity.getInfo().getStyle()){
                case 1:
                    mZbjYindaoyeTijiao.setText("进入");
                    break;
                case 2:
                    mZbjYindaoyeTijiao.setText("进入");
                    mZbjYindaoyeMima.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mZbjYindaoyeTijiao.setText("付费入场");
                    break;
            }
        }else{
            ZBJShipinEntity zbjShipinEntity = gson.fromJson(result,new TypeToken<ZBJShipinEntity>(){}.getType());
            // Tag 2 marks the stored data as the video kind, which uses separate info and
            // user-list holders.
            ZBJInfoTools.setTag(2);
            ZBJInfoTools.setInfoBeanShipin(zbjShipinEntity.getInfo());
            ZBJInfoTools.setUserlistBeenShipin(zbjShipinEntity.getUserlist());
            ZBJInfoTools.setIsfavorite(zbjShipinEntity.getIsfavorite());
            ZBJInfoTools.setIsfollow(zbjShipinEntity.getIsfollow());
            try {
                // The stream value is read straight from the raw JSON rather than from the entity.
                // If "stream" is absent, the exception skips the position and the thumbnail image
                // too.
                ZBJInfoTools.setStream(new JSONObject(result).getString("stream"));
                ZBJInfoTools.setPos(zbjShipinEntity.getPos());
                xImage.setImage(mZbjYindaoyeImage,zbjShipinEntity.getInfo().getThumb());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 标题
            mZbjYindaoyeTitle.setText(zbjShipinEntity.getInfo().getName() + "");
            // 时间
            mZbjYindaoyeShijian.setText(Utils.getTime(zbjShipinEntity.getInfo().getBegintime()));
            // 直播状态（已开始、未开始）
            int oDate = zbjShipinEntity.getInfo().getBegintime();
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Calendar beginCalendar = Calendar.getInstance();// 开始时间
            Calendar nowCalendar = Calendar.getInstance(); // 当前时间
            try {
                beginCalendar.setTime(df.parse(Utils.getTime(oDate)));
                nowCalendar.setTime(df.parse(Utils.getTime(System.currentTimeMillis())));

            } catch (ParseException e) {
                Loger.e("格式不正确");
            }

            // Same minute-level comparison as the live branch: an equal or later start minute
            // shows not started.
            int results = beginCalendar.compareTo(nowCalendar);
            if (results == 0)
                mZbjYindaoyeZhuangtai.setText("未开始");
            else if (results < 0)
                mZbjYindaoyeZhuangtai.setText("已开始");
            else
                mZbjYindaoyeZhuangtai.setText("未开始");
            // Identical style-to-button mapping as in the live branch, but driven by the video
            // entity's info.
            switch (zbjShipinEntity.getInfo().getStyle()){
                case 1:
                    mZbjYindaoyeTijiao.setText("进入");
                    break;
                case 2:
                    mZbjYindaoyeTijiao.setText("进入");
                    mZbjYindaoyeMima.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mZbjYindaoyeTijiao.setText("付费入场");
                    break;
            }
            // 水平listview适配器
            mAdapter.setList(zbjYinDaoYeEntity.getNewjoinuser());
            // The video branch also fills the list from the live-shaped parse of the same JSON, so
            // it shows whatever "newjoinuser" that JSON holds.
            mAdapter.notifyDataSetChanged();
        }
    }
}
