/*
 * Shows one paged list of income rows for the id held by the hosting ShouYiQingDanActivity,
 * requested with query type 1. onActivityCreated builds the list and adapter, shows a progress
 * dialog and starts a pull refresh. The layout then calls back into
 * onBGARefreshLayoutBeginRefreshing, which reloads page 1, or onBGARefreshLayoutBeginLoadingMore,
 * which asks for the next page. Both go through getHttpData, whose callback parses the JSON,
 * appends rows to the shared list and switches between the list and a text line. The page field
 * and the last parsed entity carry state between these calls, and each request closes the dialog
 * when it finishes.
 */
package wtk.project.fragment.shouyi_qingdan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import wtk.project.R;
import wtk.project.activity.ShouYiQingDanActivity;
import wtk.project.adapter.ZanShangQingDanAdapter;
import wtk.project.entity.RuChangJuanQingDanEntity;
import wtk.project.http.xHttp;
import wtk.project.utils.AESEncryptor;
import wtk.project.utils.BackCall;
import wtk.project.utils.Loger;
import wtk.project.utils.MyUserInfo;
import wtk.project.utils.PreferenceUtils;
import wtk.project.utils.ToastUtils;

/**
 * 入场券收入清单
 */

public class RuChangJuanFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Pull-to-refresh container around the list; this fragment is its delegate, so it drives
     * refresh and load-more, and it is hidden whenever the text line is shown.
     */
    private BGARefreshLayout mPullListView;
    private ListView mListView;
    private View view;
    /**
     * Last parsed response; its page count bounds load-more, and until one response has parsed,
     * load-more is refused.
     */
    private RuChangJuanQingDanEntity entity;
    /**
     * Rows gathered across pages: a pull clears it and each successful page appends to it.
     */
    private List<RuChangJuanQingDanEntity.ResultBean> list;
    /**
     * Most recently requested page, counted from 1; a refresh resets it, a load-more raises it and
     * a failed load-more steps it back.
     */
    private int page = 1;
    private ZanShangQingDanAdapter mAdapter;
    private MyUserInfo userInfo;
    private TextView zanshang_qingdan_tv;
    /**
     * Hosting activity, cast in onCreateView; its mId goes with every request, so the cast fails
     * under any other activity.
     */
    private ShouYiQingDanActivity activity;
    private ToastUtils toast;
    private SweetAlertDialog mLoadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = (ShouYiQingDanActivity) getActivity();
        userInfo = new MyUserInfo(getActivity());
        toast = new ToastUtils(getActivity());
        // Inflated with a null parent, so the root is not attached to or sized against the
        // container here.
        view = inflater.inflate(R.layout.zanshang_qingdan_fragment, null);
        mPullListView = (BGARefreshLayout) view.findViewById(R.id.zanshang_qingdan_layout);
        mListView = (ListView) view.findViewById(R.id.zanshang_qingdan_lv);
        zanshang_qingdan_tv = (TextView) view.findViewById(R.id.zanshang_qingdan_tv);
        mPullListView.setDelegate(this);
        mPullListView.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list and adapter must exist before beginRefreshing, because the refresh it starts
        // fills this list and notifies this adapter.
        list = new ArrayList<>();
        mAdapter = new ZanShangQingDanAdapter(getActivity());
        mAdapter.setCall(new MyBackCall());
        mListView.setAdapter(mAdapter);
        // The dialog is shown only before this first load; the onFinished of every request
        // dismisses it.
        showLoadingDialog();
        mPullListView.beginRefreshing();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only logs the new hidden state; showing the fragment again does not reload anything.
        Loger.i("hidden2="+hidden);
    }

    /**
     * Fetches one page. The page argument hides the field of the same name, so the field is
     * reached as RuChangJuanFragment.this.page. ispull marks a refresh, which replaces the rows,
     * as against a load-more, which appends them.
     */
    private void getHttpData(final int id, final int page, final boolean ispull) {
        RequestParams params = new RequestParams("https://api.classroom.example/v1/myclassroom/get-incomedetail");
        // If decryption throws, getToken returns an empty string and the header carries only the
        // Bearer prefix.
        params.addHeader("Authorization", "Bearer " + getToken());
        params.addQueryStringParameter("uid", userInfo.getUid() + "");
        params.addQueryStringParameter("id", id + "");
        // Type 1 selects this list; ZanShangFragment sends 2 to the same endpoint.
        params.addQueryStringParameter("type", "1");
        params.addQueryStringParameter("page", page + "");
        xHttp.xGet(getActivity(), false , params, mPullListView, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    if(ispull){
                        // The clear happens before parsing, so a pull whose response fails to
                        // parse also leaves the list empty; the adapter is told at once.
                        list.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    Gson gson = new Gson();
                    // Each response replaces entity, so the next load-more reads its page count
                    // from the latest page.
                    entity = gson.fromJson(result, new TypeToken<RuChangJuanQingDanEntity>() {
                    }.getType());
                    // Code 1 means rows are usable; any other code puts the server's message in
                    // place of the list and adds no rows.
                    switch (entity.getCode()) {
                        case 1:
                            zanshang_qingdan_tv.setVisibility(View.GONE);
                            mPullListView.setVisibility(View.VISIBLE);
                            // Example: a refresh returning 10 rows leaves 10, then a load-more of
                            // 10 more makes 20, and the whole accumulated list is passed to
                            // setList again.
                            list.addAll(entity.getResult());
                            mAdapter.setList(list);
                            mAdapter.notifyDataSetChanged();
                            // The text replaces the list only when no rows were collected at all.
                            if (list.size() == 0) {
                                zanshang_qingdan_tv.setVisibility(View.VISIBLE);
                                mPullListView.setVisibility(View.GONE);
                                zanshang_qingdan_tv.setText("暂无数据");
                            }
                            break;
                        default:
                            zanshang_qingdan_tv.setVisibility(View.VISIBLE);
                            mPullListView.setVisibility(View.GONE);
                            zanshang_qingdan_tv.setText(entity.getMessage());
                            break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast.toast("网络连接失败");
                // A failed load-more steps the page back, so the next one asks for it again.
                if (!ispull) RuChangJuanFragment.this.page--;
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the dialog closes whatever the outcome.
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        page = 1;
        getHttpData(activity.mId, page, true);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // With no parsed response there is no page count, so load-more is refused.
        if (entity == null) return false;
        page++;
        // Example: with pageCount 3 and page at 3, page becomes 4 and exceeds it, so loading ends
        // with a toast. Page stays 4 until a refresh resets it.
        if (page > entity.get_meta().getPageCount()) {
            mPullListView.endLoadingMore();
            toast.toast("没有数据了");
            return false;
        } else {
            getHttpData(activity.mId, page , false);
        }
        // Returns true only when a request was sent.
        return true;
    }

    /**
     * Adapter callback that hands every event straight to BackCall's own handling.
     */
    private class MyBackCall extends BackCall{
        @Override
        public void deal(int which, Object... obj) {
            super.deal(which, obj);
        }
    }

    /**
     * Reads the stored, encrypted access token from preferences and decrypts it. An empty string
     * is returned if decryption throws.
     */
    public String getToken() {
        String token = "";
        try {
            token = AESEncryptor.decrypt("LABEL", PreferenceUtils.getPrefString(getActivity(),
                    "token", "access_token", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    /**
     * Built on the first call and reused. It cannot be cancelled by the user, so it stays up until
     * dismissLoadingDialog runs.
     */
    private void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
            mLoadingDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setTitleText("数据加载中...");
        }
        mLoadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
}
