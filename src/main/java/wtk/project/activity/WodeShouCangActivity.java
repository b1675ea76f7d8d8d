/*
 * Shows the signed-in user's favorited live topics in a pull-to-refresh list and lets each row
 * either open its chat room or be removed from favorites. Pull-down and load-more both go through
 * getHttpData, which fetches one page and either replaces or extends the shared list. The last
 * parsed response, kept in bean, supplies the page count that load-more checks page against. Row
 * clicks arrive through MyBackCall, which picks the live or video detail request by the row's
 * type, or sends the unfavorite request. Both detail requests store the parsed room data in
 * ZBJInfoTools before opening a group chat through RongIM.
 */
package wtk.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import wtk.project.R;
import wtk.project.adapter.WodeShoucangAdapter;
import wtk.project.entity.WodeShoucangEntity;
import wtk.project.entity.ZBJShipinEntity;
import wtk.project.entity.ZBJYinDaoYeEntity;
import wtk.project.http.xHttp;
import wtk.project.utils.BackCall;
import wtk.project.utils.ZBJInfoTools;

/**
 * Acts as its own refresh delegate, so the layout calls back into the two onBGARefreshLayout
 * methods below for pull-down and load-more.
 */
public class WodeShouCangActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private BGARefreshLayout mPullListView;
    private ListView mListView;
    private WodeShoucangAdapter mAdapter;
    /**
     * Last parsed page response; it stays null until a list response has been parsed, and
     * load-more reads its page count.
     */
    private WodeShoucangEntity bean;
    /**
     * Accumulated rows across all loaded pages; row indices coming from the adapter callback are
     * looked up in this list.
     */
    private List<WodeShoucangEntity.ResultBean> list;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView_V(R.layout.pull_listview_layout);
        setTitle_V("收藏的直播话题");
        mPullListView = (BGARefreshLayout) getViewById(R.id.pull_listview_layout);
        mListView = (ListView) getViewById(R.id.listview_layout);
        mPullListView.setDelegate(this);
        mPullListView.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        // The list is created before the refresh starts, so the first response always has a list
        // to fill.
        list = new ArrayList<>();
        mAdapter = new WodeShoucangAdapter(this);
        mAdapter.setCall(new MyBackCall());
        mListView.setAdapter(mAdapter);
        // The loading dialog opened here is closed in getHttpData's onFinished. beginRefreshing
        // starts the pull-down refresh, whose delegate callback loads page 1.
        showLoadingDialog();
        mPullListView.beginRefreshing();
    }

    /**
     * Loads one page of favorites. isPull true is a fresh load that replaces the list; false is a
     * load-more that appends to it.
     */
    private void getHttpData(int pages, final boolean isPull) {
        RequestParams params = new RequestParams("https://api.classroom-live.example/v1/myclassroom/get-favorite");
        params.addHeader("Authorization", "Bearer " + getToken());
        params.addQueryStringParameter("uid", "" + userInfo.getUid());
        params.addQueryStringParameter("page", "" + pages);
        xHttp.xGet(WodeShouCangActivity.this, !isPull, params, mPullListView, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Clearing happens before parsing, so on a refresh the old rows are dropped
                    // even if the response then fails to parse.
                    if (isPull) {
                        list.clear();
                    }
                    Gson gson = new Gson();
                    // bean is replaced on every response, which keeps the page count current for
                    // the next load-more check.
                    bean = gson.fromJson(result, new TypeToken<WodeShoucangEntity>() {
                    }.getType());
                    switch (bean.getCode()) {
                        case 1:
                            list.addAll(bean.getResult());
                            mAdapter.setList(list);
                            mAdapter.notifyDataSetChanged();
                            // The list can only be empty after appending when nothing has been
                            // loaded at all, so the content view is swapped for a message.
                            if (list.size() == 0) {
                                toast.toast("暂无数据");
                                getContent_message().setVisibility(View.VISIBLE);
                                getContentView_V().setVisibility(View.GONE);
                                getContent_message().setText("暂无数据");
                            }
                            break;
                        default:
                            // Any code other than 1 shows the server's message both as a toast and
                            // in place of the list.
                            toast.toast(bean.getMessage());
                            getContent_message().setVisibility(View.VISIBLE);
                            getContentView_V().setVisibility(View.GONE);
                            getContent_message().setText(bean.getMessage());
                            break;

                    }
                } catch (Exception e) {
                    // A parse failure only prints the trace; unlike onError, page is not stepped
                    // back here.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed load-more steps page back, so the next load-more asks for it again.
                toast.toast("网络连接失败");
                if (!isPull) page--;
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs at the end of every list request, closing the dialog opened in initView.
                dismissLoadingDialog();
            }
        });
    }


    //取消收藏
    private void quxiaoShoucang(final int cId, final int index) {
        // Sends the unfavorite request for one classroom id. index is the row position to drop
        // from the adapter once the server accepts.
        RequestParams params = new RequestParams("https://api.classroom-live.example/v1/myclassroom/del-favorite");
        params.addHeader("Authorization", "Bearer " + getToken());
        params.addBodyParameter("uid", "" + userInfo.getUid());
        params.addBodyParameter("classroomid", "" + cId);
        xHttp.xPost(WodeShouCangActivity.this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt(CODE);
                    String message = jsonObject.getString(MESSAGE);
                    switch (code) {
                        case 1:
                            // The row is removed locally only on code 1, so a rejected request
                            // leaves the list unchanged. index must still point at the same row
                            // when the reply arrives.
                            mAdapter.getList().remove(index);
                            mAdapter.notifyDataSetChanged();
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
            public void onError(Throwable ex, boolean isOnCallback) {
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


    //直播引导页
    private void getHttpZBJ(final int id) {
        // Fetches the live room guide data for a favorite of type 1, with isguide fixed to N.
        RequestParams params = new RequestParams("https://api.classroom-live.example/v1/live/to-live");
        params.addHeader("Authorization", "Bearer " + getToken());
        params.addQueryStringParameter("uid", "" + userInfo.getUid());
        params.addQueryStringParameter("id", "" + id);
        params.addQueryStringParameter("isguide", "N");
        xHttp.xGet(WodeShouCangActivity.this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt(CODE);
                    String message = jsonObject.getString(MESSAGE);

                    switch (code) {
                        case 1:
                            // Here result is read as a string before Gson parses it; the video
                            // variant reads it as an object instead.
                            String zhiboData = jsonObject.getString("result");
                            Gson gson = new Gson();
                            ZBJYinDaoYeEntity zbjYinDaoYeEntity = gson.fromJson(zhiboData, new TypeToken<ZBJYinDaoYeEntity>() {
                            }.getType());
                            // Tag 1 marks live data; getHttpZBJShipin sets 2 for video data.
                            ZBJInfoTools.setTag(1);
                            // These calls fill shared static state in ZBJInfoTools that later
                            // screens can read. All of it is set before the chat is opened.
                            ZBJInfoTools.setInfoBean(zbjYinDaoYeEntity.getInfo());
                            ZBJInfoTools.setPhotosBeen(zbjYinDaoYeEntity.getPhotos());
                            ZBJInfoTools.setUserlistBeen(zbjYinDaoYeEntity.getUserlist());
                            ZBJInfoTools.setIsfavorite(zbjYinDaoYeEntity.getIsfavorite());
                            ZBJInfoTools.setIsfollow(zbjYinDaoYeEntity.getIsfollow());
                            ZBJInfoTools.setPos(zbjYinDaoYeEntity.getPos());
                            // A pos of 0 shows a notice and opens nothing. Any other value starts
                            // a group chat keyed by the room's group id and titled with its name.
                            if (zbjYinDaoYeEntity.getPos() == 0) {
                                toast.toast(R.string.zbj_tishi1);
                            } else {
                                RongIM.getInstance().startGroupChat(WodeShouCangActivity.this, zbjYinDaoYeEntity.getInfo().getGroupid() + "", zbjYinDaoYeEntity.getInfo().getName()); //发起群聊
                            }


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
            public void onError(Throwable ex, boolean isOnCallback) {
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

    //视频引导页
    private void getHttpZBJShipin(final int id) {
        // Same flow as getHttpZBJ, but against the video endpoint for rows whose type is not 1. It
        // stores the video info, user list and stream, but no photos.
        RequestParams params = new RequestParams("https://api.classroom-live.example/v1/live/to-livestream");
        params.addHeader("Authorization", "Bearer " + getToken());
        params.addQueryStringParameter("id", "" + id);
        params.addQueryStringParameter("uid", "" + userInfo.getUid());
        params.addQueryStringParameter("isguide", "N");
        xHttp.xGet(WodeShouCangActivity.this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt(CODE);
                    String message = jsonObject.getString(MESSAGE);
                    switch (code) {
                        case 1:
                            // result is kept as a JSONObject so that stream can be read directly
                            // from the raw JSON alongside the Gson mapping.
                            JSONObject zhiboData = jsonObject.getJSONObject("result");
                            Gson gson = new Gson();
                            ZBJShipinEntity zbjShipinEntity = gson.fromJson(zhiboData.toString(),
                                    new TypeToken<ZBJShipinEntity>() {
                                    }.getType());
                            ZBJInfoTools.setTag(2);
                            ZBJInfoTools.setInfoBeanShipin(zbjShipinEntity.getInfo());
                            ZBJInfoTools.setUserlistBeenShipin(zbjShipinEntity.getUserlist());
                            ZBJInfoTools.setStream(zhiboData.getString("stream"));
                            ZBJInfoTools.setIsfavorite(zbjShipinEntity.getIsfavorite());
                            ZBJInfoTools.setIsfollow(zbjShipinEntity.getIsfollow());
                            ZBJInfoTools.setPos(zbjShipinEntity.getPos());
                            if (zbjShipinEntity.getPos() == 0) {
                                toast.toast(R.string.zbj_tishi1);
                            } else {
                                RongIM.getInstance().startGroupChat(WodeShouCangActivity.this, zbjShipinEntity.getInfo().getGroupid() + "", zbjShipinEntity.getInfo().getName()); //发起群聊
                            }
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
            public void onError(Throwable ex, boolean isOnCallback) {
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


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh always restarts at page 1, and passing true makes getHttpData clear the list
        // before adding the new rows.
        page = 1;
        getHttpData(page, true);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // page is advanced before the check. For example, with a pageCount of 3 and page 3 loaded,
        // the next load-more makes page 4, which is greater than 3, so loading stops and false is
        // returned. Until a response has set bean, load-more does nothing.
        if (bean == null) return false;
        page++;
        if (page > bean.get_meta().getPageCount()) {
            mPullListView.endLoadingMore();
            toast.toast(NO_DATA);
            return false;
        } else {
            // Returning true here and false in the branches above tells the layout whether a load
            // is under way.
            getHttpData(page, false);
            return true;
        }
    }

    /**
     * Receives row clicks from the adapter. obj[0] is the row index, and which is the id of the
     * view that was tapped.
     */
    private class MyBackCall extends BackCall {
        @Override
        public void deal(int which, Object... obj) {
            super.deal(which, obj);
            int i = (int) obj[0];
            // This local list is why the activity's field has to be reached as
            // WodeShouCangActivity.this.list below.
            List list = (List) obj[1];
            switch (which) {
                case R.id.zhibo_kecheng_layout:
                    // A classstatus of 1 only shows a notice. Otherwise type 1 goes to the live
                    // request and every other type goes to the video request, both keyed by
                    // objectid.
                    if (WodeShouCangActivity.this.list.get(i).getClassstatus()==1) {
                        toast.toast(R.string.zbj_tishi2);
                    } else {
                        if (WodeShouCangActivity.this.list.get(i).getType() == 1) {
                            getHttpZBJ(WodeShouCangActivity.this.list.get(i).getObjectid());

                        } else {
                            getHttpZBJShipin(WodeShouCangActivity.this.list.get(i).getObjectid());
                        }
                    }
                    break;
                case R.id.zhibo_kecheng_button:
                    // The object id names the favorite on the server, and i is the same row's
                    // position for local removal.
                    quxiaoShoucang(WodeShouCangActivity.this.list.get(i).getObjectid(), i);
                    break;
            }

        }

    }
}
