/*
 * Shows the classrooms the user follows as a paged pull-to-refresh list. Each onResume opens the
 * loading dialog and starts a refresh, whose delegate callback resets page to 1 and calls
 * getHttpData; load-more raises page and fetches the next page until it passes the pageCount of
 * the last response. Responses append to a shared list, which a refresh clears first. Tapping a
 * row opens ZhiBoJianZhuYeActivity for that classroom.
 */
package wtk.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import wtk.project.R;
import wtk.project.adapter.ZBJGuanZhuAdapter;
import wtk.project.entity.ZBJGuanZhuEntity;
import wtk.project.http.xHttp;
import wtk.project.utils.BackCall;

public class WodeGuanZhuActivity extends BaseActivity implements BGARefreshLayout
        .BGARefreshLayoutDelegate {

    private BGARefreshLayout mPullListView;
    private ListView mListView;
    private ZBJGuanZhuAdapter mAdapter;
    /**
     * Accumulates rows across pages and is handed to the adapter on each successful load.
     */
    private List<ZBJGuanZhuEntity.ResultBean> list;
    /**
     * The last parsed response; load-more reads its _meta pageCount and waits until it is set.
     */
    private ZBJGuanZhuEntity bean;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView_V(R.layout.pull_listview_layout);
        setTitle_V("我关注的直播间");
        mPullListView = (BGARefreshLayout) getViewById(R.id.pull_listview_layout);
        mListView = (ListView) getViewById(R.id.listview_layout);
        mPullListView.setDelegate(this);

        // The second argument turns on the load-more footer, which drives
        // onBGARefreshLayoutBeginLoadingMore.
        mPullListView.setRefreshViewHolder(new BGANormalRefreshViewHolder
                (this, true));
        list = new ArrayList<>();
        mAdapter = new ZBJGuanZhuAdapter(this);
        mAdapter.setCall(new MyBackCall());
        mListView.setAdapter(mAdapter);
    }

    /**
     * Row events from the adapter carry the position in obj[0] and the adapter's list in obj[1].
     */
    private class MyBackCall extends BackCall {

        @Override
        public void deal(int which, Object... obj) {
            super.deal(which, obj);
            int position = (int) obj[0];
            List<ZBJGuanZhuEntity.ResultBean> list = (List<ZBJGuanZhuEntity.ResultBean>) obj[1];
            switch (which) {
                case R.id.qiehuan_zbj_item_layout:
                    Intent intent = new Intent();
                    intent.setClass(WodeGuanZhuActivity.this, ZhiBoJianZhuYeActivity.class);
                    // The id is passed as a String and tag as the int 2; the target screen must
                    // read them with those types.
                    intent.putExtra("id", "" + list.get(position).getId());
                    intent.putExtra("tag", 2);
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showLoadingDialog();
        // Starting the refresh calls onBGARefreshLayoutBeginRefreshing, so every return to this
        // screen reloads from page 1.
        mPullListView.beginRefreshing();
    }

    /**
     * ispull true means a refresh that replaces the list; false means a load-more that appends.
     * The second xGet argument is the opposite of ispull.
     */
    private void getHttpData(final boolean ispull, final int pages) {
        RequestParams params = new RequestParams("https://api.liveclass.example/v1/myclassroom/get-follow");
        params.addHeader("Authorization", "Bearer " + getToken());
        params.addQueryStringParameter("uid", "" + userInfo.getUid());
        params.addQueryStringParameter("page", "" + pages);
        xHttp.xGet(this, !ispull, params, mPullListView, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    if (ispull) {
                        // Cleared on any successful response to a refresh, before its code is
                        // checked.
                        list.clear();
                    }
                    Gson gson = new Gson();
                    // The whole response, not just result, is parsed into the entity, including
                    // code, message and _meta.
                    bean = gson.fromJson(s, new TypeToken<ZBJGuanZhuEntity>(){}
                            .getType());
                    switch (bean.getCode()) {
                        case 1:
                            //1：成功
                            list.addAll(bean.getResult());
                            mAdapter.setList(list);
                            mAdapter.notifyDataSetChanged();
                            break;
                        default:
                            // Any code other than 1 shows the server's message and leaves the list
                            // as it was.
                            toast.toast(bean.getMessage());
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed load-more steps page back, so the next load-more asks for it again.
                toast.toast("网络连接失败");
                if (!ispull) page--;
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error, closing the dialog opened in onResume.
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Resetting page keeps later load-more requests counting from 2.
        page = 1;
        getHttpData(true, 1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // page is incremented before the check. For example, with a pageCount of 3, moving from
        // page 3 to 4 stops loading. Until a response has set bean, load-more does nothing.
        if (bean == null) return false;
        page++;
        if (page > bean.get_meta().getPageCount()) {
            // Closes the footer and shows NO_DATA instead of requesting a page past the last.
            mPullListView.endLoadingMore();
            toast.toast(NO_DATA);
            return false;
        }
        getHttpData(false, page);
        // Returning true tells the layout a load-more request is under way.
        return true;
    }
}
