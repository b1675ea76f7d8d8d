/*
 * Lets the user create a live room. initView builds the name field, the list of areas and the
 * submit button, then getHttpData loads the areas into ChuangJianZhiBoAdapter. A tap on a row
 * reaches MyBackCall, which stores that row in mPosition and marks it in the adapter. Submit
 * checks the name and that the area list is not empty, then postData sends the name with the id of
 * the area at mPosition. On success the activity returns result code 12 with extra tag1 = 1 to its
 * caller and closes.
 */
package wtk.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.util.List;

import wtk.project.R;
import wtk.project.adapter.ChuangJianZhiBoAdapter;
import wtk.project.entity.ZBJ_RenZhengEntity;
import wtk.project.http.xHttp;
import wtk.project.utils.BackCall;

/**
 * 创建直播间：选择领域，填写直播间名称
 */
public class ChuangJianZhiBoActivity extends BaseActivity {

    private EditText mChuangjianMingcheng;
    /**
     * The adapter shows the areas and also holds the list that submit reads the chosen area's id
     * from.
     */
    private ChuangJianZhiBoAdapter mAdapter;
    /**
     * 选中的领域，默认第一行
     */
    private int mPosition = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView_V(R.layout.chuangjian_zhibojian_activity);
        setTitle_V(R.string.chuangjian_zhibojian);
        mChuangjianMingcheng = (EditText) findViewById(R.id.chuangjian_mingcheng);
        ListView mListView = (ListView) findViewById(R.id.chuangjian_lv);
        Button mChuangjianTijiao = (Button) findViewById(R.id.chuangjian_tijiao);

        mAdapter = new ChuangJianZhiBoAdapter(this);
        mAdapter.setCall(new MyBackCall());
        mListView.setAdapter(mAdapter);

        mChuangjianTijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = mChuangjianMingcheng.getText().toString().trim();
                // The name is checked first and the empty list second. With no areas loaded,
                // because the request failed or returned none, the click never reaches
                // get(mPosition).
                if (TextUtils.isEmpty(title))
                    toast.toast("请输入直播间名称");
                else if (mAdapter.getCount() == 0)
                    toast.toast("请选择领域");
                else
                    postData(title, mAdapter.getList().get(mPosition).getId());
            }
        });
        // Areas are requested once each time the activity is created. Until the reply arrives the
        // adapter is empty, and submit only shows the 请选择领域 toast.
        getHttpData();
    }

    private class MyBackCall extends BackCall {
        @Override
        public void deal(int which, Object... obj) {
            super.deal(which, obj);
            switch (which) {
                case R.id.zhibojian_renzheng_item_layout:
                    // The tapped row's position arrives as the second argument, boxed as an
                    // Integer. Anything else in that slot throws ClassCastException at this cast.
                    mPosition = (Integer) obj[1];
                    mAdapter.setSelectedPosition(mPosition);
                    // The rows are redrawn here so the new mark shows at once.
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * 获取领域列表
     */
    private void getHttpData() {
        RequestParams params = new RequestParams("https://api.app.example/v1/classroom-list/industry");
        // Both requests send the stored token in the Authorization header with the Bearer scheme.
        params.addHeader("Authorization", "Bearer " + getToken());
        xHttp.xGet(this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A CODE of 1 means success. Any other code shows the server's MESSAGE text
                    // and leaves the list as it was.
                    if (jsonObject.getInt(CODE) == 1) {
                        // getString on a nested object returns its JSON text, which Gson then
                        // parses into ZBJ_RenZhengEntity.
                        ZBJ_RenZhengEntity entity = new Gson().fromJson(jsonObject.getString("result"), ZBJ_RenZhengEntity.class);
                        mAdapter.setList(entity.getIndustryList());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        toast.toast(jsonObject.getString(MESSAGE));
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, and the list stays empty.
                    e.printStackTrace();
                }
            }

            // Errors and cancellations leave the screen unchanged and show no message.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
     * 创建直播间
     */
    private void postData(String title, int industryId) {
        RequestParams params = new RequestParams("https://api.app.example/v1/classroom-list/create");
        params.addHeader("Authorization", "Bearer " + getToken());
        // The int fields go as form text through string concatenation. For example, a uid of 7 is
        // sent as "7".
        params.addBodyParameter("uid", "" + userInfo.getUid());
        params.addBodyParameter("title", title);
        params.addBodyParameter("industry_id", "" + industryId);
        xHttp.xPost(this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The server's message is shown whether or not the room was created.
                    toast.toast(jsonObject.getString(MESSAGE));
                    if (jsonObject.getInt(CODE) == 1) {
                        // Marks the cached user info as having a room, matching the server's new
                        // state.
                        userInfo.setHasClassList(true);
                        Intent intent = new Intent();
                        intent.putExtra("tag1", 1);
                        // The caller receives result code 12 with extra tag1 = 1, and then this
                        // activity closes.
                        setResult(12, intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
