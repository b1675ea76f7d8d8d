/*
 * Shows one live room's home page: a header with the room's picture, background, title and
 * follower count, and a paged list of its classes loaded from the classroom-list endpoint. Each
 * time the screen resumes, it starts a pull refresh that reloads page 1, and load-more appends
 * later pages while page stays within the page count of the last response. Taps on a class row go
 * through MyBackCall, which opens the class (group chat or guide screen) or ends or deletes it.
 * Taps on the header button go through OnClick, and tag drives that button: settings when tag is
 * 1, unfollow when 2, follow when 3.
 */
package wtk.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import wtk.project.adapter.ZhiBoJianZhuYeAdapter;
import wtk.project.entity.ZBJShipinEntity;
import wtk.project.entity.ZBJYinDaoYeEntity;
import wtk.project.entity.ZhiBoJianZhuYeEntity;
import wtk.project.http.xHttp;
import wtk.project.http.xImage;
import wtk.project.utils.BackCall;
import wtk.project.utils.ZBJInfoTools;
import wtk.project.view.CircleImageView;

/**
 * Both the refresh delegate callbacks and the response callbacks run against the shared fields
 * page, tag, classList and jianZhuYeEntity, so their values depend on which request finished last.
 */
public class ZhiBoJianZhuYeActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private CircleImageView mZhibojianZhuyeImage;
    private ImageView mZhibojianZhuyeBackgrund;
    private TextView mZhibojianZhuyeName;
    private TextView mZhibojianZhuyeGuanzhu;
    private TextView mZhibojianZhuyeShezhi;
    private LinearLayout mZhibojianZhuyeChuangjian;
    private BGARefreshLayout mZhibojianZhuyeRefreshLayout;
    private ListView mListView;

    /**
     * Room id from the launching intent, sent as-is to the list, settings, topic-creation and
     * follow endpoints.
     */
    private String id;
    /**
     * Mode from the launching intent: 1 shows owner controls, 2 shows an unfollow button. A
     * successful unfollow changes it to 3 and a successful follow changes it back to 2, so the
     * same button flips between the two actions.
     */
    private int tag;

    private ZhiBoJianZhuYeAdapter mAdapter;
    /**
     * Rows accumulated across pages. A pull refresh clears it and load-more appends to it, and it
     * is handed to the adapter after every successful page.
     */
    private List<ZhiBoJianZhuYeEntity.ClassListBean> classList;
    /**
     * Last successfully parsed page response. Load-more reads its page count to decide whether
     * another page exists.
     */
    private ZhiBoJianZhuYeEntity jianZhuYeEntity;

    /**
     * Reads both extras before assignViews, because assignViews branches on tag to decide which
     * header controls to show.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView_V(R.layout.zhibojian_zhuye_activity);
        setTitle_V(R.string.zhibojian11);

        id = getIntent().getExtras().getString("id");
        tag = getIntent().getExtras().getInt("tag");
        assignViews();
    }


    /**
     * Binds the views, wires the refresh layout to this activity, and sets up the header for the
     * current tag. It runs once from initView, before onResume starts the first refresh.
     */
    private void assignViews() {
        mZhibojianZhuyeImage = (CircleImageView)getViewById(R.id.zhibojian_zhuye_image);
        mZhibojianZhuyeBackgrund = (ImageView) getViewById(R.id.zhibojian_zhuye_backgrund);
        mZhibojianZhuyeName = (TextView) getViewById(R.id.zhibojian_zhuye_name);
        mZhibojianZhuyeGuanzhu = (TextView) getViewById(R.id.zhibojian_zhuye_guanzhu);
        mZhibojianZhuyeShezhi = (TextView) getViewById(R.id.zhibojian_zhuye_shezhi);
        mZhibojianZhuyeChuangjian = (LinearLayout) getViewById(R.id.zhibojian_zhuye_chuangjian);
        mZhibojianZhuyeRefreshLayout = (BGARefreshLayout) getViewById(R.id.zhibojian_zhuye_refreshLayout);
        mListView = (ListView) getViewById(R.id.zhibojian_zhuye_lv);

        // With this activity as delegate, pulling down calls onBGARefreshLayoutBeginRefreshing and
        // scrolling to the end calls onBGARefreshLayoutBeginLoadingMore.
        mZhibojianZhuyeRefreshLayout.setDelegate(this);
        mZhibojianZhuyeRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        classList = new ArrayList<ZhiBoJianZhuYeEntity.ClassListBean>();
        mAdapter = new ZhiBoJianZhuYeAdapter(this);
        // Row taps inside the adapter come back through MyBackCall with the row position and the
        // list.
        mAdapter.setCall(new MyBackCall());
        mListView.setAdapter(mAdapter);
        // Owner mode shows both the create button and a "set up live room" button. Follower mode
        // hides the create button and labels the button "unfollow". For any other tag neither
        // branch runs, so the layout's own visibility stays and the adapter's tag is never set.
        if (tag == 1){
            mZhibojianZhuyeChuangjian.setVisibility(View.VISIBLE);
            mZhibojianZhuyeShezhi.setVisibility(View.VISIBLE);
            mZhibojianZhuyeShezhi.setText("设置直播间");
            mZhibojianZhuyeShezhi.setBackgroundResource(R.drawable.selector_zhibojian_chuangjian);
            mAdapter.setTag(tag);
        }else if (tag == 2){
            mZhibojianZhuyeChuangjian.setVisibility(View.GONE);
            mZhibojianZhuyeShezhi.setVisibility(View.VISIBLE);
            mZhibojianZhuyeShezhi.setText("取消关注");
            mZhibojianZhuyeShezhi.setBackgroundResource(R.drawable.selector_zbj_yindaoye_button_bg);
            mAdapter.setTag(tag);
        }

        // Two separate OnClick instances, each of which switches on the clicked view's id, so one
        // class serves both buttons.
        mZhibojianZhuyeShezhi.setOnClickListener(new OnClick());
        mZhibojianZhuyeChuangjian.setOnClickListener(new OnClick());

    }

    /**
     * Starting a refresh here reloads page 1 whenever the screen comes back, for example after
     * returning from the settings screen. The loading dialog is closed in getHttpData's
     * onFinished.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showLoadingDialog();
        mZhibojianZhuyeRefreshLayout.beginRefreshing();
    }

    /**
     * A pull refresh always restarts at page 1, and ispull=true makes the response replace the
     * list instead of appending to it.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        page = 1;
        getHttpData(id, page, true);
    }

    /**
     * The return value tells the refresh layout whether a load is now under way: true after a
     * request is sent, false when there is nothing more.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        boolean refresh = false;
        // page is incremented before the check, so it names the page being requested. Example:
        // pageCount 3 and page 3 gives page 4, which is past 3, so no request is made and NO_DATA
        // is shown. The next pull refresh resets page to 1.
        ++page;
        if (jianZhuYeEntity.get_meta().getPageCount() >= page) {
            getHttpData(id, page, false);
            refresh = true;
        } else {
            mZhibojianZhuyeRefreshLayout.endLoadingMore();
            toast.toast(NO_DATA);
        }
        return refresh;
    }

    /**
     * Fetches one page of the room's classes and fills both the header and the list. ispull tells
     * it whether to replace or append, and also sets the flag passed to xGet.
     */
    private void getHttpData(String id, final int page, final boolean ispull) {
        RequestParams params = new RequestParams("https://api.classroom.example/v1/classroom-list/lives");
        params.addHeader("Authorization", "Bearer " + getToken());
        params.addQueryStringParameter("id", id + "");
        params.addQueryStringParameter("uid", userInfo.getUid() + "");
        params.addQueryStringParameter("page", page + "");
        xHttp.xGet(this, !ispull, params, mZhibojianZhuyeRefreshLayout, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    // Only code 1 is handled. Any other code leaves the list and header unchanged
                    // and shows no message.
                    switch (code) {
                        case 1:
                            // Clearing only on pull means page 1 replaces the old rows, while
                            // later pages are appended after them.
                            if (ispull) {
                                classList.clear();
                            }
                            Gson gson = new Gson();
                            ZhiBoJianZhuYeEntity entity = gson.fromJson(jsonObject.getString("result"), new TypeToken<ZhiBoJianZhuYeEntity>() {
                            }.getType());
                            // Kept so the next load-more compares against this response's page
                            // count.
                            jianZhuYeEntity = entity;
                            xImage.setImageIcon(mZhibojianZhuyeImage, entity.getBroadcast().getPic());
                            xImage.setImageBg(mZhibojianZhuyeBackgrund, entity.getBroadcast().getBackground());
                            mZhibojianZhuyeName.setText(entity.getBroadcast().getTitle());
                            // The header is rewritten from every page's broadcast data, load-more
                            // pages included. The text reads "N people follow".
                            mZhibojianZhuyeGuanzhu.setText(entity.getBroadcast().getFans_count() + "人关注");
                            // Rows are appended to the same classList, then the whole list is
                            // handed to the adapter again and the adapter is notified.
                            classList.addAll(entity.getClassList());
                            mAdapter.setList(classList);
                            mAdapter.notifyDataSetChanged();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onError(final Throwable ex, boolean isOnCallback) {
                // Each failure shows a network failure notice. A failed load-more steps page back,
                // so the next load-more asks for it again.
                toast.toast("网络连接失败");
                if (!ispull) ZhiBoJianZhuYeActivity.this.page--;
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dismissLoadingDialog();
            }
        });
    }
    /**
     * Opens class id through the to-live endpoint with isguide=N. Code 1 stores the returned data
     * in ZBJInfoTools under tag 1 and joins the class's group chat. Code 2 opens the guide screen
     * with the raw result.
     */
    private void getHttpZBJ(final int id){
        RequestParams params = new RequestParams("https://api.classroom.example/v1/live/to-live");
        params.addHeader("Authorization", "Bearer " + getToken());
        params.addQueryStringParameter("uid", userInfo.getUid()+"");
        params.addQueryStringParameter("id", id+"");
        params.addQueryStringParameter("isguide","N");
        xHttp.xGet(this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    Intent intent = new Intent();
                    switch (code) {
                        case 1:
                            String zhiboData = jsonObject.getString("result");
                            Gson gson = new Gson();
                            ZBJYinDaoYeEntity zbjYinDaoYeEntity = gson.fromJson(zhiboData, new TypeToken<ZBJYinDaoYeEntity>() {}.getType());
                            // ZBJInfoTools is filled before the pos check, so its static values
                            // are replaced even when the chat is not opened.
                            ZBJInfoTools.setTag(1);
                            ZBJInfoTools.setInfoBean(zbjYinDaoYeEntity.getInfo());
                            ZBJInfoTools.setPhotosBeen(zbjYinDaoYeEntity.getPhotos());
                            ZBJInfoTools.setUserlistBeen(zbjYinDaoYeEntity.getUserlist());
                            ZBJInfoTools.setIsfavorite(zbjYinDaoYeEntity.getIsfavorite());
                            ZBJInfoTools.setIsfollow(zbjYinDaoYeEntity.getIsfollow());
                            ZBJInfoTools.setPos(zbjYinDaoYeEntity.getPos());

                            // When pos is 0 a notice is shown and return leaves onSuccess before
                            // the chat starts.
                            if (zbjYinDaoYeEntity.getPos()==0){
                                toast.toast(R.string.zbj_tishi1);
                                return;
                            }
                            // The group id is turned into a string by concatenating it with an
                            // empty string, and the room name is passed as the chat title.
                            RongIM.getInstance().startGroupChat(ZhiBoJianZhuYeActivity.this, ""+zbjYinDaoYeEntity.getInfo().getGroupid(), zbjYinDaoYeEntity.getInfo().getName());


                            break;
                        // The result string is passed unparsed to ZBJYinDaoYeActivity under the
                        // key "data".
                        case 2:
                            String yindaoyeData = jsonObject.getString("result");
                            intent.setClass(ZhiBoJianZhuYeActivity.this,ZBJYinDaoYeActivity.class);
                            intent.putExtra("data",yindaoyeData);
                            startActivity(intent);

                            break;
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

    /**
     * Same flow as getHttpZBJ, using the to-livestream endpoint with isguide=Y and
     * ZBJShipinEntity. It stores the data under tag 2 and also saves the stream value.
     */
    private void getHttpZBJShipin(final int id){
        RequestParams params = new RequestParams("https://api.classroom.example/v1/live/to-livestream");
        params.addHeader("Authorization", "Bearer " + getToken());
        params.addQueryStringParameter("id", id+"");
        params.addQueryStringParameter("uid", userInfo.getUid()+"");
        params.addQueryStringParameter("isguide","Y");
        xHttp.xGet(this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    Intent intent = new Intent();

                    switch (code) {
                        case 1:
                            // Reading result as a JSONObject keeps it available for the direct
                            // "stream" lookup below. If result is not an object, a JSONException
                            // is thrown and only logged.
                            JSONObject zhiboData = jsonObject.getJSONObject("result");
                            Gson gson = new Gson();
                            ZBJShipinEntity zbjShipinEntity = gson.fromJson(zhiboData.toString(), new TypeToken<ZBJShipinEntity>() {}.getType());
                            ZBJInfoTools.setTag(2);
                            ZBJInfoTools.setInfoBeanShipin(zbjShipinEntity.getInfo());
                            ZBJInfoTools.setUserlistBeenShipin(zbjShipinEntity.getUserlist());
                            ZBJInfoTools.setIsfavorite(zbjShipinEntity.getIsfavorite());
                            ZBJInfoTools.setIsfollow(zbjShipinEntity.getIsfollow());
                            // stream is read from the raw JSON rather than from the parsed entity.
                            // A missing key throws before pos is stored or the chat opens.
                            ZBJInfoTools.setStream(zhiboData.getString("stream"));
                            ZBJInfoTools.setPos(zbjShipinEntity.getPos());

                            // Same pos==0 guard as in getHttpZBJ: the notice is shown and no chat
                            // opens.
                            if (zbjShipinEntity.getPos()==0){
                                toast.toast(R.string.zbj_tishi1);
                                return;
                            }

                            RongIM.getInstance().startGroupChat(ZhiBoJianZhuYeActivity.this, ""+zbjShipinEntity.getInfo().getGroupid(), zbjShipinEntity.getInfo().getName());
                            break;
                        case 2:
                            String yindaoyeData = jsonObject.getString("result");
                            intent.setClass(ZhiBoJianZhuYeActivity.this,ZBJYinDaoYeActivity.class);
                            intent.putExtra("data",yindaoyeData);
                            startActivity(intent);

                            break;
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

    /**
     * Handles taps the adapter reports for a row. which is the clicked view's id, obj[0] is the
     * row position and obj[1] is the list holding that row.
     */
    private class MyBackCall extends BackCall {

        @Override
        public void deal(int which, Object... obj) {
            // super.deal runs first, and then the casts below assume obj carries an int and a list
            // in that order.
            super.deal(which, obj);
            int position = (int) obj[0];
            List<ZhiBoJianZhuYeEntity.ClassListBean> list = (List<ZhiBoJianZhuYeEntity.ClassListBean>) obj[1];

            switch (which) {
                case R.id.zhibo_kecheng_layout:
                    // start==2 marks a finished class. Tapping its row only shows a notice.
                    // Otherwise type 1 goes to getHttpZBJ and any other type goes to
                    // getHttpZBJShipin.
                    if (list.get(position).getStart() == 2) {
                        toast.toast(R.string.zbj_tishi2);
                        return;
                    }
                    if (list.get(position).getType() == 1){
                        getHttpZBJ(list.get(position).getId());
                    }else {
                        getHttpZBJShipin(list.get(position).getId());
                    }

                    break;
                // The row button ends a class that is not finished yet. Once a class is finished,
                // the same button deletes it. Example: start 1 calls jieshuKecheng, its success
                // sets start to 2, and the next tap calls shanchuKecheng.
                case R.id.zhibo_kecheng_button:
                    if (list.get(position).getStart() == 2) {
                        shanchuKecheng(position, list.get(position).getId());
                    } else {
                        jieshuKecheng(position, list.get(position).getId());
                    }

                    break;
            }
        }
    }

    /**
     * Header button handler. Its result for the settings button depends on tag when the tap
     * happens.
     */
    private class OnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.zhibojian_zhuye_shezhi:
                    // tag 1 opens settings for this room. tag 2 sends an unfollow request and tag
                    // 3 sends a follow request, and each success switches tag to the other value.
                    if (tag == 1) {
                        intent.setClass(ZhiBoJianZhuYeActivity.this, ZhiBoJianSheZhiActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    } else if (tag == 2){
                        quxiaoGuanzhu(id);
                    } else if (tag == 3){
                        guanzhuZhibojian(id);
                    }

                    break;
                // The create button is visible only in owner mode and passes this room's id to
                // ChuangJianHuaTiActivity.
                case R.id.zhibojian_zhuye_chuangjian:
                    intent.setClass(ZhiBoJianZhuYeActivity.this, ChuangJianHuaTiActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                    break;

            }
        }
    }

    /**
     * Marks class id as finished. On success, the row at index is updated in place instead of
     * reloading the list, and a non-1 code shows the server's message.
     */
    private void jieshuKecheng(final int index, int id) {
        RequestParams params = new RequestParams("https://api.classroom.example/v1/classroom/do-over");
        params.addHeader("Authorization", "Bearer " + getToken());
        params.addBodyParameter("uid", userInfo.getUid() + "");
        params.addBodyParameter("classroomid", id + "");
        xHttp.xPost(this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt(CODE);
                    String message = jsonObject.getString(MESSAGE);
                    switch (code) {
                        case 1:
                            // Setting start to 2 changes both the row's tap behaviour and its
                            // button to the finished-class path handled in MyBackCall.
                            mAdapter.getList().get(index).setStart(2);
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
                // Each failure shows a network failure notice.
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
     * Deletes class mId. On success the row at index is removed locally, and a non-1 code shows
     * the server's message.
     */
    private void shanchuKecheng(final int index, int mId) {
        RequestParams params = new RequestParams("https://api.classroom.example/v1/classroom-list/delete-live");
        params.addHeader("Authorization", "Bearer " + getToken());
        params.addBodyParameter("uid", userInfo.getUid() + "");
        params.addBodyParameter("id", mId + "");
        xHttp.xPost(this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt(CODE);
                    String message = jsonObject.getString(MESSAGE);
                    switch (code) {
                        case 1:
                            // Removing by index shifts every later row down by one, so positions
                            // captured for other rows before this point no longer match.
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
                // Each failure shows a network failure notice.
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
     * Unfollows the room. On success the button text becomes "follow live room" and tag becomes 3,
     * so the next tap on the same button calls guanzhuZhibojian.
     */
    private void quxiaoGuanzhu(String mId) {
        RequestParams params = new RequestParams("https://api.classroom.example/v1/myclassroom/del-follow");
        params.addHeader("Authorization", "Bearer " + getToken());
        params.addBodyParameter("uid", userInfo.getUid() + "");
        params.addBodyParameter("listid", mId);
        xHttp.xPost(this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt(CODE);
                    String message = jsonObject.getString(MESSAGE);
                    switch (code) {
                        case 1:
                            mZhibojianZhuyeShezhi.setText("关注直播间");
                            // The button's background stays as it was set in assignViews; only the
                            // text and tag change.
                            tag = 3;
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
     * Follows the room again. On success the button text goes back to "unfollow" and tag goes back
     * to 2, closing the toggle with quxiaoGuanzhu.
     */
    private void guanzhuZhibojian(String mId) {
        RequestParams params = new RequestParams("https://api.classroom.example/v1/myclassroom/do-follow");
        params.addHeader("Authorization", "Bearer " + getToken());
        params.addBodyParameter("uid", userInfo.getUid() + "");
        params.addBodyParameter("listid", mId);
        xHttp.xPost(this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt(CODE);
                    String message = jsonObject.getString(MESSAGE);
                    switch (code) {
                        // Only code 1 changes the state. Any other code leaves tag at 3 and shows
                        // the server's message.
                        case 1:
                            mZhibojianZhuyeShezhi.setText("取消关注");
                            tag = 2;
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
