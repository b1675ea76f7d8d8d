/*
 * Shows the user's classroom income: a header with the total and withdrawable amounts above a
 * paged list of income records, with pull-to-refresh and load-more. assignViews builds the header
 * and adapter and loads page 1; the refresh delegate methods call getHttpData, which updates both
 * amounts and the shared list. data keeps the last parsed response, and its page meta decides
 * whether load-more may ask for another page. The header buttons either send a withdrawal request
 * through tixian or open the withdrawal detail screen, and tapping a record opens that record's
 * detail screen.
 */
package wtk.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import wtk.project.R;
import wtk.project.adapter.ZhiBoJianShouYiAdapter;
import wtk.project.dialog.prompt_dialog.DialogFragmentUtils;
import wtk.project.entity.ZhiBoJianShouYiEntity;
import wtk.project.http.xHttp;
import wtk.project.utils.BackCall;
import wtk.project.utils.Utils;

/**
 * 直播间收益
 */
public class ZhiBoJianShouYiActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private BGARefreshLayout mPullListView;
    private ListView mListView;
    private View view;

    private TextView mZbjShouyiZongshouyi, mZbjShouyiKetixian;
    private TextView mZbjShouyiTixian;
    private LinearLayout mZbjShouyiMingxi;
    /**
     * Last parsed response, replaced on every successful parse even when its code isn't 1;
     * starting as an empty entity gives load-more an object to query before the first answer.
     */
    private ZhiBoJianShouYiEntity data;
    private ZhiBoJianShouYiAdapter mAdapter;

    /**
     * Rows accumulated across pages; the same list object is handed to the adapter after each
     * load, and a refresh clears it in place.
     */
    private List<ZhiBoJianShouYiEntity.ResultBean.ListBean> list;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView_V(R.layout.pull_listview_layout);
        setTitle_V(R.string.zhibojian_shouyi1);
        assignViews();
    }

    /**
     * xview 实例化
     */
    private void assignViews() {
        mPullListView = (BGARefreshLayout) getViewById(R.id.pull_listview_layout);
        mListView = (ListView) getViewById(R.id.listview_layout);
        mPullListView.setDelegate(this);
        // The true argument enables the load-more gesture, which reaches
        // onBGARefreshLayoutBeginLoadingMore through the delegate set above.
        mPullListView.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        view = LayoutInflater.from(this).inflate(R.layout.zbj_shouyi_activity, null);
        mZbjShouyiZongshouyi = (TextView) view.findViewById(R.id.zbj_shouyi_zongshouyi);
        mZbjShouyiKetixian = (TextView) view.findViewById(R.id.zbj_shouyi_ketixian);
        mZbjShouyiTixian = (TextView) view.findViewById(R.id.zbj_shouyi_tixian);
        mZbjShouyiMingxi = (LinearLayout) view.findViewById(R.id.zbj_shouyi_mingxi);
        // Added before setAdapter, as older ListView versions reject a header added after the
        // adapter.
        mListView.addHeaderView(view);//添加至listView

        //添加点击监听
        mZbjShouyiTixian.setOnClickListener(new OnClick());
        mZbjShouyiMingxi.setOnClickListener(new OnClick());

        list = new ArrayList<>();
        data = new ZhiBoJianShouYiEntity();
        mAdapter = new ZhiBoJianShouYiAdapter(this);
        mAdapter.setCall(new MyBackCall());
        mListView.setAdapter(mAdapter);

        // The first load asks for page 1 directly and appends to the still empty list; it does not
        // touch page.
        getHttpData(1, false);//加载数据
    }

    /**
     * 获取网络数据
     *
     * @param pages
     */
    private void getHttpData(final int pages, final boolean ispull) {
        // Fetches one page of income. With ispull the accumulated rows are replaced by the page's
        // rows, since a pull refresh restarts from page 1. Otherwise the page's rows are appended.
        RequestParams params = new RequestParams("https://api.livecourse.example/v1/myclassroom/get-income");
        params.addHeader("Authorization", "Bearer " + getToken());
        params.addQueryStringParameter("uid", userInfo.getUid() + "");
        params.addQueryStringParameter("page", pages + "");
        xHttp.xGet(this, true, params, mPullListView, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Gson gson = new Gson();
                    // The whole response is mapped to one entity, so an answer whose code isn't 1
                    // still replaces data and with it the page meta that load-more checks.
                    data = gson.fromJson(result, new TypeToken<ZhiBoJianShouYiEntity>() {
                    }.getType());
                    switch (data.getCode()) {
                        case 1:
                            //1.加载收益数据
                            mZbjShouyiZongshouyi.setText(Utils.getRoundValue(data.getResult().getWallet().getAllamount()));
                            mZbjShouyiKetixian.setText(Utils.getRoundValue(data.getResult().getWallet().getAmount()));
                            //如果ispull=true则清空list
                            // Only a code 1 answer clears it, so a refresh answered with an error
                            // code or bad JSON keeps the rows.
                            if (ispull) {
                                list.clear();
                            }
                            // Rows are appended in page order, so page 2's rows follow page 1's in
                            // the list.
                            list.addAll(data.getResult().getList());
                            //2.刷新列表
                            mAdapter.setList(list);
                            mAdapter.notifyDataSetChanged();
                            break;
                        // Other codes change nothing on screen and show no notice.
                        default:
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error a network failure notice is shown. A failed load-more steps
                // page back, so the next load-more asks for it again.
                toast.toast("网络连接失败");
                if (!ispull) page--;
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
     * 刷新数据
     *
     * @param refreshLayout
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting page here lets later load-more calls continue from page 2.
        page = 1;
        getHttpData(page, true);
    }

    /**
     * 加载更多
     *
     * @param refreshLayout
     * @return
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // page is advanced before it is checked against the page count of the last successful
        // response. With a page count of 3 and page at 3, page becomes 4, loading ends, the
        // no-data toast shows and false tells the layout not to load. page stays past the count
        // until a refresh resets it. Without a page count (no answer yet, or a last answer without
        // code 1) it stops the same way.
        page++;
        if (data.get_meta() == null || page > data.get_meta().getPageCount()) {
            mPullListView.endLoadingMore();
            toast.toast(NO_DATA);
            return false;
        }
        getHttpData(page, false);
        return true;
    }

    /**
     * 申请提现
     */
    private void tixian() {
        // Requests a withdrawal identified only by uid; no amount is sent.
        RequestParams params = new RequestParams("https://api.livecourse.example/v1/classroom-list/apply-cash");
        params.addHeader("Authorization", "Bearer " + getToken());
        params.addBodyParameter("uid", userInfo.getUid() + "");
        xHttp.xPost(this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // CODE and MESSAGE name the response fields; if either is missing the
                    // exception is only printed and no dialog appears.
                    int code = jsonObject.getInt(CODE);
                    String message = jsonObject.getString(MESSAGE);
                    switch (code) {
                        case 1:
                            toast.toast("您的提现已经申请成功，请耐心等待工作人员审核。");
                            // Success shows both a toast and a one-button dialog whose confirm
                            // button closes it; the header amounts aren't reloaded afterwards.
                            dialogshow(ZhiBoJianShouYiActivity.this, false, "提现", "您的提现已经申请成功，请耐心等待工作人员审核,资金将在3天内到账", "确定", new DialogFragmentUtils.DialogClickListener() {
                                @Override
                                public void leftButtonClick() {

                                }

                                @Override
                                public void rightButtonClick() {
                                    dialog.dismiss();
                                }
                            });
                            break;
                        default:
                            // Any other code shows the server's message in the same one-button
                            // dialog.
                            dialogshow(ZhiBoJianShouYiActivity.this, false, "提现", message, "确定", new DialogFragmentUtils.DialogClickListener() {
                                @Override
                                public void leftButtonClick() {

                                }

                                @Override
                                public void rightButtonClick() {
                                    dialog.dismiss();
                                }
                            });
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A network error during the withdrawal request shows nothing.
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
     * 条目点击事件
     */
    private class MyBackCall extends BackCall {
        @Override
        public void deal(int which, Object... obj) {
            super.deal(which, obj);
            // obj[0] is the tapped position and obj[1] the list it indexes, cast to the income row
            // type.
            int mPosition = (int) obj[0];
            List<ZhiBoJianShouYiEntity.ResultBean.ListBean> listBeen = (List<ZhiBoJianShouYiEntity.ResultBean.ListBean>) obj[1];
            Intent intent = new Intent();
            intent.setClass(ZhiBoJianShouYiActivity.this, ShouYiQingDanActivity.class);
            // Only the record's id is passed to the detail screen, under the key id.
            intent.putExtra("id", listBeen.get(mPosition).getId());
            startActivity(intent);
        }
    }


    /**
     * 设置点击监听
     */
    private class OnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.zbj_shouyi_tixian://申请提现
                    tixian();
                    break;
                case R.id.zbj_shouyi_mingxi://收益明细
                    Intent intent = new Intent();
                    intent.setClass(ZhiBoJianShouYiActivity.this, ZBJTixianMingXiActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }
}
