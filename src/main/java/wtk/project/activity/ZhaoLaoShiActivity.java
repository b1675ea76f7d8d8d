/*
 * Lets a user ask to be matched with a teacher: it loads a list of teacher areas, lets one be
 * picked, and posts the user's name, phone number and chosen area. initView sets the layout, wires
 * the views in assignViews and then requests the areas with getHttpData, whose success fills the
 * adapter. The name and phone fields sit in a header view that is inflated separately and placed
 * above the list, so list positions are one greater than indexes in the adapter's list. Tapping an
 * item stores that area's id in mId, and the submit click checks both fields and mId before
 * postData sends them.
 */
package wtk.project.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import wtk.project.R;
import wtk.project.adapter.ZhaoLaoShiAdapter;
import wtk.project.entity.ZhaoLaoShiJinruEntity;
import wtk.project.utils.Loger;

public class ZhaoLaoShiActivity extends BaseActivity {

    private View view;
    private ListView mListView;
    private EditText mZhaolaoshiXingming;
    private EditText mZhaolaoshiShouji;
    private Button mZhaolaoshiTijiao;
    private ZhaoLaoShiAdapter mAdapter;
    /**
     * Id of the selected area. The value -1 means none has been picked yet, and the submit click
     * will not post while it is still -1.
     */
    private int mId = -1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView_V(R.layout.zhaolaoshi_lv_layou);
        setTitle_V(R.string.zhaolaoshi);
        assignViews();

        getHttpData();
    }

    private void assignViews() {
        // The form is inflated with no parent because addHeaderView attaches it. Its two text
        // fields are looked up on this view, while the list and the submit button are found in the
        // activity's own content.
        view = LayoutInflater.from(this).inflate(R.layout.zhaolaoshi_activity, null);
        mZhaolaoshiXingming = (EditText) view.findViewById(R.id.zhaolaoshi_xingming);
        mZhaolaoshiShouji = (EditText) view.findViewById(R.id.zhaolaoshi_shouji);
        mListView = (ListView) findViewById(R.id.zhaolaoshi_lv);
        mZhaolaoshiTijiao = (Button) findViewById(R.id.zhaolaoshi_tijiao);

        // The header is added before setAdapter; on older Android versions addHeaderView has no
        // effect once an adapter is set.
        mListView.addHeaderView(view);

        mAdapter = new ZhaoLaoShiAdapter(this);
        mListView.setAdapter(mAdapter);

        mZhaolaoshiTijiao.setOnClickListener(new OnClick());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view, it has no entry in the list
                if (position < 1) {
                    return;
                }
                // The adapter receives the position that counts the header. For example, tapping
                // the first area passes 1 here, while the id lookup below subtracts 1 to reach
                // index 0 of the adapter's list.
                mAdapter.setIndex(position);
                Loger.i("位置=" + position);
                mAdapter.notifyDataSetChanged();
                mId = mAdapter.getList().get(position - 1).getId() ;
            }
        });
    }

    private class OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.zhaolaoshi_tijiao:
                    String name = mZhaolaoshiXingming.getText().toString().trim();
                    String mobile = mZhaolaoshiShouji.getText().toString().trim();
                    // The checks run in the order name, phone, area, so only the first missing
                    // value is reported. Because of trim, input made only of spaces counts as
                    // empty.
                    if (TextUtils.equals(name, ""))
                        toast.toast("请输入姓名");
                    else if (TextUtils.equals(mobile, ""))
                        toast.toast("请输入手机号");
                    else if(mId == -1)
                        toast.toast("请选择老师领域");
                    else
                        postData(name, mobile, mId);
                    break;
            }
        }
    }

    /**
     * 获取老师领域
     */
    private void getHttpData() {

        RequestParams params = new RequestParams("https://api.lessonhub.example/v1/find-teacher/get-type");
        params.addHeader("Authorization", "Bearer " + getToken());
        params.addQueryStringParameter("uid", "" + userInfo.getUid());

        xhttp.xGet(this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {// 成功
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // The value is discarded, but the key must exist: if it is absent, getString
                    // throws and the list is not filled.
                    jsonObject.getString("message");
                    // Only code 1 is handled; any other code leaves the list as it was and shows
                    // nothing.
                    switch (code) {
                        case 1://成功
                            Gson gson = new Gson();
                            // The "result" value is parsed as a JSON array of area entries. The
                            // anonymous TypeToken keeps the List element type so Gson can build
                            // ZhaoLaoShiJinruEntity objects.
                            List<ZhaoLaoShiJinruEntity> entity = gson.fromJson(jsonObject.getString("result"), new TypeToken<List<ZhaoLaoShiJinruEntity>>() {
                            }.getType());
                            // The new list replaces whatever the adapter held, and the next line
                            // redraws the rows.
                            mAdapter.setList(entity);
                            mAdapter.notifyDataSetChanged();
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {// 失败

            }

            @Override
            public void onCancelled(CancelledException cex) {// 取消

            }

            @Override
            public void onFinished() {// 完成

            }
        });
    }

    /**
     * 提交数据
     */
    private void postData(String name, String mobile, int id) {

        RequestParams params = new RequestParams("https://api.lessonhub.example/v1/find-teacher/do-add");
        params.addHeader("Authorization", "Bearer " + getToken());
        params.addBodyParameter("uid", "" + userInfo.getUid());
        params.addBodyParameter("username", name);
        params.addBodyParameter("mobile", mobile);
        // type_id is the mId taken from the tapped list item.
        params.addBodyParameter("type_id", "" + id);

        xhttp.xPost(this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {// 成功
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt(CODE);
                    String message = jsonObject.getString(MESSAGE);
                    // Code 1 shows a fixed confirmation; any other code shows the server's own
                    // message text.
                    switch (code) {
                        case 1://成功
                            toast.toast("您的求助信息已经发送成功，稍后会有老师联系您");
                            break;

                        default:
                            toast.toast(message);
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {// 失败

            }

            @Override
            public void onCancelled(CancelledException cex) {// 取消

            }

            @Override
            public void onFinished() {// 完成

            }
        });
    }
}
