/*
 * Shows a pull-to-refresh list whose header card presents one classroom (background, avatar, name,
 * fans count) and whose rows list further classrooms, all filled from a single GET made once in
 * initView. Tapping the header or a row passes that classroom's id to getHttpZBJ, which asks the
 * live endpoint with isguide=Y and, on code 2, opens ZBJYinDaoYeActivity with the raw result
 * string. The field data is shared between the response handler, which replaces it, and the header
 * click, which reads its classList id. Pull-to-refresh and load-more callbacks are wired but
 * trigger no requests.
 */
package wtk.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import wtk.project.R;
import wtk.project.adapter.QieHuanZhiBoJianAdapter;
import wtk.project.entity.QieHuanZhiBoJianEntity;
import wtk.project.http.xHttp;
import wtk.project.http.xImage;
import wtk.project.utils.BackCall;
import wtk.project.utils.Utils;
import wtk.project.view.CircleImageView;

public class QieHuanZhiBoJianActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private BGARefreshLayout mQiehuanZbjLv;
    private ListView mListView;
    private LinearLayout mQiehuanZbjLayout;
    private LinearLayout mQiehuanZbjWodeLayout;
    private CircleImageView mQiehuanZbjIcon;
    private ImageView mQiehuanZbjBgImage;
    private TextView mQiehuanZbjRenshu;
    private TextView mQiehuanZbjName;
    private LinearLayout mQiehuanZbjGuanliLayout;
    private QieHuanZhiBoJianAdapter mAdapter;
    /**
     * Starts as an empty entity and is replaced by each successful getData response; the header
     * click reads getClassList().getId() from whatever it holds at that moment.
     */
    private QieHuanZhiBoJianEntity data;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set first, because assignViews looks up the refresh layout and list
        // view in it.
        setContentView_V(R.layout.pull_listview_layout);
        assignViews();
        getData();
    }

    private void assignViews() {
        mQiehuanZbjLv = (BGARefreshLayout) getViewById(R.id.pull_listview_layout);
        mListView = (ListView) getViewById(R.id.listview_layout);

        // The delegate receives the refresh and load-more callbacks, which this class leaves
        // without effect.
        mQiehuanZbjLv.setDelegate(this);

        // The second argument turns on the load-more footer of the refresh layout.
        mQiehuanZbjLv.setRefreshViewHolder(new BGANormalRefreshViewHolder
                (this, true));
        // The header is inflated with no parent and attached to the list only through
        // addHeaderView.
        View view = LayoutInflater.from(this).inflate(R.layout.qiehuan_zbj_activity, null);
        mQiehuanZbjLayout = (LinearLayout) view.findViewById(R.id.qiehuan_zbj_layout);
        mQiehuanZbjWodeLayout = (LinearLayout) view.findViewById(R.id.qiehuan_zbj_wode_layout);
        mQiehuanZbjIcon = (CircleImageView) view.findViewById(R.id.qiehuan_zbj_icon);
        mQiehuanZbjBgImage = (ImageView) view.findViewById(R.id.qiehuan_zbj_bg_image);
        mQiehuanZbjRenshu = (TextView) view.findViewById(R.id.qiehuan_zbj_renshu);
        mQiehuanZbjName = (TextView) view.findViewById(R.id.qiehuan_zbj_name);
        mQiehuanZbjGuanliLayout = (LinearLayout) view.findViewById(R.id.qiehuan_zbj_guanli_layout);
        // The background image spans the screen width at a 2.5:1 ratio, for example 1080 px wide
        // gives (int)(1080 / 2.5) = 432 px high.
        ViewGroup.LayoutParams params = mQiehuanZbjBgImage.getLayoutParams();
        params.width = Utils.getScreenWidth(this);
        params.height = (int) (params.width / 2.5);
        mQiehuanZbjBgImage.setLayoutParams(params);

        // The header is added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(view);
        mAdapter = new QieHuanZhiBoJianAdapter(this);
        // Row taps in the adapter come back through MyBackCall rather than a ListView item
        // listener.
        mAdapter.setCall(new MyBackCall());
        mListView.setAdapter(mAdapter);
        // A placeholder, so the field is not null before the first response replaces it.
        data = new QieHuanZhiBoJianEntity();
        mQiehuanZbjLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHttpZBJ(data.getClassList().getId());
            }
        });
    }

    /**
     * Receives row events from the adapter: which is the id of the clicked view, obj[0] the row
     * position as an Integer and obj[1] the adapter's list.
     */
    private class MyBackCall extends BackCall {

        @Override
        public void deal(int which, Object... obj) {
            super.deal(which, obj);
            int position;
            List<QieHuanZhiBoJianEntity.MyListBean> list;
            // The casts depend on that argument order; other argument types throw
            // ClassCastException.
            position = (Integer) obj[0];
            list = (List<QieHuanZhiBoJianEntity.MyListBean>) obj[1];
            switch (which) {
                // Only taps on the row layout act; any other view id falls through without effect.
                case R.id.qiehuan_zbj_item_layout:
                    getHttpZBJ(list.get(position).getId());
                    break;
            }
        }
    }

    /**
     * Loads the classroom list with the bearer token and uid. Only code 1 updates the screen;
     * other codes and network errors leave it as it was.
     */
    private void getData() {
        RequestParams params = new RequestParams("https://api.liveclass.example/v1/classroom-list/to-change");
        params.addHeader("Authorization", "Bearer " + getToken());
        params.addQueryStringParameter("uid", "" + userInfo.getUid());
        xHttp.xGet(this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    // The message is read and discarded, but getString throws if the key is
                    // absent, which skips the whole update.
                    jsonObject.getString("message");
                    switch (code) {
                        case 1:
                            //1：成功
                            Gson gson = new Gson();
                            // The result value is taken as a JSON string and parsed by Gson into
                            // the entity.
                            QieHuanZhiBoJianEntity entity = gson.fromJson(jsonObject.getString("result"),
                                    new TypeToken<QieHuanZhiBoJianEntity>() {
                                    }.getType());
                            // Storing the entity lets the header click use the new classroom id.
                            data = entity;
                            xImage.setImageBg(mQiehuanZbjBgImage, entity.getClassList()
                                    .getBackground());
                            xImage.setImage(mQiehuanZbjIcon, entity.getClassList().getHeadimage());
                            mQiehuanZbjName.setText(entity.getClassList().getNickname());
                            mQiehuanZbjRenshu.setText(entity.getClassList().getFans_count());
                            // The adapter's list is replaced with the rows from this response, not
                            // appended to.
                            mAdapter.setList(entity.getMyList());
                            mAdapter.notifyDataSetChanged();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * A pull does not reload; the screen's data comes only from the getData call in initView.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returning false tells the layout that no load-more is in progress.
        return false;
    }

    /**
     * Sends the chosen classroom id with uid and isguide=Y. Code 1 only reads result; code 2 opens
     * the guide screen; any other code does nothing.
     */
    private void getHttpZBJ(int id) {
        RequestParams params = new RequestParams("https://api.liveclass.example/v1/live/to-live");
        params.addHeader("Authorization", "Bearer " + getToken());
        params.addQueryStringParameter("uid", "" + userInfo.getUid());
        params.addQueryStringParameter("id", "" + id);
        params.addQueryStringParameter("isguide", "Y");
        xHttp.xGet(this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    jsonObject.getString("message");
                    // Created for every response but only used in the code 2 branch.
                    Intent intent = new Intent();
                    switch (code) {
                        case 1:
                            jsonObject.getString("result");
                            break;
                        case 2:
                            //2：进入引导页
                            String yindaoyeData = jsonObject.getString("result");
                            intent.setClass(QieHuanZhiBoJianActivity.this, ZBJYinDaoYeActivity
                                    .class);
                            // The guide screen receives the result as an unparsed string under the
                            // extra "data".
                            intent.putExtra("data", yindaoyeData);
                            startActivity(intent);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
