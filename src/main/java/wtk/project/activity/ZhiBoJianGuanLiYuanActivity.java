/*
 * Manages the administrators of one live room: it loads the creator and the admin list, invites a
 * new admin by sharing a link, and removes an admin after confirmation. initView reads the room id
 * and title extras, then getData fills the adapter and stores the broadcast id that getGuanliyuan
 * uses later. The invite row is a header above the list, so the positions the adapter reports are
 * turned into list indexes by subtracting 1 in MyBackCall. A removal goes from the adapter's
 * callback through a confirmation dialog to shanchuGuanliyuan, which drops the entry locally only
 * when the server answers with code 1.
 */
package wtk.project.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import wtk.project.R;
import wtk.project.adapter.ZhiBoJianGuanLiYuanAdapter;
import wtk.project.dialog.prompt_dialog.DialogFragmentUtils;
import wtk.project.entity.ZBJGuanLiYuanEntity;
import wtk.project.utils.BackCall;

/**
 * 直播间管理员
 */
public class ZhiBoJianGuanLiYuanActivity extends BaseActivity {
    private BGARefreshLayout mPullListView;
    private ListView mListView;
    private ZhiBoJianGuanLiYuanAdapter mAdapter;
    private View view;
    private LinearLayout zbj_guanliyuan_yaoqing_layout;

    /**
     * Broadcast id taken from the load response and sent with the invite request. It keeps its
     * default of 0 until getData succeeds.
     */
    private int mId;
    private String title;
    /**
     * Room id string from the intent. It is used for loading the list and again as broadcast_id
     * when deleting an admin.
     */
    private String id;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView_V(R.layout.pull_listview_layout);
        setTitle_V(R.string.zhibojian_shezhi11);

        FindViewById();

        id = getIntent().getExtras().getString("id");
        title = getIntent().getExtras().getString("title");

        getData(id);
    }

    private void FindViewById() {
        mPullListView = (BGARefreshLayout) getViewById(R.id.pull_listview_layout);
        mListView = (ListView) getViewById(R.id.listview_layout);
        mPullListView.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, false));

        // Inflated with no parent and added as the list header, so the invite row scrolls with the
        // list and takes position 0.
        view = LayoutInflater.from(this).inflate(R.layout.zbj_guanliyuan_activity, null);
        zbj_guanliyuan_yaoqing_layout = (LinearLayout) view.findViewById(R.id.zbj_guanliyuan_yaoqing_layout);

        mListView.addHeaderView(view);

        mAdapter = new ZhiBoJianGuanLiYuanAdapter(this);
        mListView.setAdapter(mAdapter);

        // The adapter reports delete requests through this callback, passing a position and its
        // list.
        mAdapter.setCall(new MyBackCall());

        zbj_guanliyuan_yaoqing_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//获取邀请吗，邀请管理员
                getGuanliyuan(mId);
            }
        });
    }

    private class MyBackCall extends BackCall {
        @Override
        public void deal(int which, Object... obj) {
            super.deal(which,obj);
            // obj[0] is read as a list position and reduced by 1 to index the list in obj[1]. For
            // example, position 2 becomes index 1, the second admin.
            final int position = (int) obj[0] - 1;
            final List<ZBJGuanLiYuanEntity.ManagerListBean> list = (List<ZBJGuanLiYuanEntity.ManagerListBean>) obj[1];

            // The left button only closes the dialog. The right button starts the delete, and that
            // request's onFinished closes the dialog.
            dialogshow(ZhiBoJianGuanLiYuanActivity.this,false, "管理员", "撤销“" + list.get(position).getNickname() + "”的管理员？"
                    , "取消", "确定", new DialogFragmentUtils.DialogClickListener() {
                        @Override
                        public void leftButtonClick() {
                            dialog.dismiss();

                        }

                        @Override
                        public void rightButtonClick() {
                            // The manager id and the index are both taken from the row that was
                            // confirmed, and the index is later used for the local removal.
                            shanchuGuanliyuan(list.get(position).getId(), position);

                        }
                    });
        }
    }


    private void getData(String id) {
        RequestParams params = new RequestParams("https://api.lessonhub.example/v1/classroom-list/set-manager");
        params.addHeader("Authorization", "Bearer " + getToken());
        params.addQueryStringParameter("uid", "" + userInfo.getUid());
        params.addQueryStringParameter("id", id);

        xhttp.xGet(this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {// 成功
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // The value is discarded, but the key must exist, or getString throws and the
                    // adapter is not filled.
                    jsonObject.getString("message");
                    switch (code) {
                        case 1://成功
                            Gson gson = new Gson();
                            // The "result" value is one object holding the broadcast id, the room
                            // creator and the manager list.
                            ZBJGuanLiYuanEntity entity = gson.fromJson(jsonObject.getString("result"), new TypeToken<ZBJGuanLiYuanEntity>() {
                            }.getType());


                            // This id is stored for the invite row's click, which sends it to the
                            // invite request.
                            mId = entity.getBroadcast_id();

                            // The creator and the manager list are passed to the adapter
                            // separately, then the rows are redrawn.
                            mAdapter.setCreator(entity.getCreate_user());
                            mAdapter.setList(entity.getManager_list());
                            mAdapter.notifyDataSetChanged();
                            break;
                    }

                } catch (Exception e) {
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
     * 获取邀请吗，邀请管理员
     */
    private void getGuanliyuan(int cid) {
        RequestParams params = new RequestParams("https://api.lessonhub.example/v1/classroom-list/to-invite");
        params.addHeader("Authorization", "Bearer " + getToken());
        params.addQueryStringParameter("uid", "" + userInfo.getUid());
        params.addQueryStringParameter("id", "" + cid);

        xhttp.xGet(this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {// 成功
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    switch (code) {
                        case 1://成功
                            // On code 1, "result" is the invite link. It becomes the share target,
                            // and the share text names the current user and the room title.
                            String url = jsonObject.getString("result");
                            // The share goes straight to the WEIXIN platform, and
                            // MyUMShareListener reports success, failure or cancel with a toast.
                            new ShareAction(ZhiBoJianGuanLiYuanActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                    .withTitle("微拓课管理员邀请")
                                    .withText(userInfo.getNickname() + " 邀请您成为《" + title + "》直播间的管理员，点击同意")
                                    .withMedia(new UMImage(ZhiBoJianGuanLiYuanActivity.this, R.mipmap.wtk_icon))
                                    .withTargetUrl(url).setCallback(new MyUMShareListener())

                                    .share();

                            break;
                        // Any code other than 1 shows a generic error toast instead of the
                        // server's message.
                        default:
                            toast.toast("系统异常");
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

    private class MyUMShareListener implements UMShareListener {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            toast.toast("发送成功！");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            toast.toast("发送失败！");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            toast.toast("取消邀请！");
        }
    }

    /**
     * 删除管理员
     */
    private void shanchuGuanliyuan(int managerId, final int index) {
        RequestParams params = new RequestParams("https://api.lessonhub.example/v1/classroom-list/delete-manager");
        params.addHeader("Authorization", "Bearer " + getToken());
        params.addBodyParameter("uid", "" + userInfo.getUid());
        params.addBodyParameter("manager_id", "" + managerId);
        // broadcast_id here is the intent's id string, not mId.
        params.addBodyParameter("broadcast_id", id);

        xhttp.xPost(this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {// 成功
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    switch (code) {
                        case 1://成功
                            toast.toast("已删除");
                            // The entry is removed by the index computed in MyBackCall, so the
                            // list must not change between the dialog and this response.
                            mAdapter.getList().remove(index);
                            mAdapter.notifyDataSetChanged();
                            break;
                        default:
                            toast.toast(jsonObject.getString("message"));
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
                // This runs after success, error or cancel, so the confirmation dialog closes
                // whatever the outcome.
                dialog.dismiss();
            }
        });
    }

}
