/*
 * Lists the lecturers of one classroom, whose id and title arrive as intent extras, and lets the
 * user invite a new lecturer or change an existing one's role. initView reads the extras and calls
 * getData, which fills ZhiBoJianJiangshiAdapter. The list's header row calls getJiangshi, which
 * fetches an invite link and shares it to WeChat. Tapping a row reaches MyBackCall, which builds
 * the popup through initPopupWindow and, on a choice, calls setGuanli; that request patches the
 * row in place and dismisses the popup. The popup fields are shared by these three, so
 * initPopupWindow must run before the popup is shown or dismissed.
 */
package wtk.project.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import wtk.project.R;
import wtk.project.adapter.PopupAdapter;
import wtk.project.adapter.ZhiBoJianJiangshiAdapter;
import wtk.project.entity.ZBJJiangShiEntity;
import wtk.project.http.xHttp;
import wtk.project.utils.BackCall;
import wtk.project.utils.Utils;

/**
 * 邀请讲师
 */
public class ZhiBoJianJiangShiActivity extends BaseActivity {

    private BGARefreshLayout mPullListView;
    private ListView mListView;
    private View view;
    private LinearLayout zbj_jiangshi_yaoqing_layout;

    private ZhiBoJianJiangshiAdapter mAdapter;
    private PopupAdapter mPopupAdapter;
    private TextView mZanshangkaiqiTitle;//标题
    private TextView mZanshangkaiqiGuanbi;//关闭
    private ListView mZanshangkaiqiLv;//listview
    private LinearLayout mZanshangPopupLayout;//popup布局
    private PopupWindow popupWindow;
    private String title;
    /**
     * Classroom id from the intent; it stays 0 if the extras can't be read, and both getData and
     * the invite click send whatever value it holds.
     */
    private int id;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView_V(R.layout.pull_listview_layout);
        setTitle_V("邀请讲师");
        FindViewById();
        // Both extras are read in one try block, so a missing extras bundle leaves id at 0 and
        // title null, and the screen still goes on to load with that id.
        try {
            id = getIntent().getExtras().getInt("id");
            title = getIntent().getExtras().getString("title");
        } catch (Exception e) {
            e.printStackTrace();
        }
        getData(id);
    }


    /**
     * assignViews
     */
    private void FindViewById() {
        mPullListView = (BGARefreshLayout) getViewById(R.id.pull_listview_layout);
        mListView = (ListView) getViewById(R.id.listview_layout);
        mPullListView.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, false));
        // The invite row lives in a separate layout inflated as a list header, so it scrolls
        // together with the lecturer rows.
        view = LayoutInflater.from(this).inflate(R.layout.zbj_jiangshi_activity, null);
        zbj_jiangshi_yaoqing_layout = (LinearLayout) view.findViewById(R.id.zbj_jiangshi_yaoqing_layout);
        // The header is added before setAdapter because on older Android versions ListView rejects
        // headers added after an adapter has been set.
        mListView.addHeaderView(view);
        mAdapter = new ZhiBoJianJiangshiAdapter(this);
        mListView.setAdapter(mAdapter);
        // The adapter reports row taps through this callback, which MyBackCall expects to carry
        // the row position and the list it indexes.
        mAdapter.setCall(new MyBackCall());
        zbj_jiangshi_yaoqing_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //激活微信web分享
                getJiangshi(id);
            }
        });
    }

    /**
     * 获取邀请讲师信息
     *
     * @param classroomId
     */
    private void getData(final int classroomId) {
        RequestParams params = new RequestParams("https://api.livecourse.example/v1/classroom-list/teachers");
        params.addHeader("Authorization", "Bearer " + getToken());
        params.addQueryStringParameter("uid", userInfo.getUid() + "");
        params.addQueryStringParameter("classroom_id", classroomId + "");
        xHttp.xGet(this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    // Code 1 is the server's success value; any other code shows the server's own
                    // message and leaves the list as it was.
                    switch (code) {
                        case 1:
                            Gson gson = new Gson();
                            // The result field holds a JSON array that Gson maps to entities
                            // through a TypeToken, since a List's element type is erased at
                            // runtime.
                            List<ZBJJiangShiEntity> entity = gson.fromJson(jsonObject.getString("result"), new TypeToken<List<ZBJJiangShiEntity>>() {
                            }.getType());
                            mAdapter.setList(entity);
                            mAdapter.notifyDataSetChanged();
                            break;
                        default:
                            toast.toast(message);
                            break;
                    }
                } catch (Exception e) {
                    // Parse failures, including a missing code or message field, are only printed
                    // and leave the list unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error is only reported; the list keeps its previous content.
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
     * 获取邀请连接
     *
     * @param classroom_id
     */
    private void getJiangshi(final int classroom_id) {
        RequestParams params = new RequestParams("https://api.livecourse.example/v1/classroom-list/invite-teacher");
        params.addHeader("Authorization", "Bearer " + getToken());
        params.addQueryStringParameter("uid", userInfo.getUid() + "");
        params.addQueryStringParameter("classroom_id", classroom_id + "");
        xHttp.xGet(this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    switch (code) {
                        case 1:
                            // On success the result field is the invite link itself, a plain
                            // string rather than an object.
                            final String url = jsonObject.getString("result");//邀请链接
                            // The share text names the current user and the classroom title taken
                            // from the intent; the share outcome is reported through
                            // MyUMShareListener.
                            new ShareAction(ZhiBoJianJiangShiActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                    .withTitle("微吐课讲师邀请")
                                    .withText(userInfo.getNickname() + " 邀请您成为《" + title + "》课程的讲师，点击同意")
                                    .withMedia(new UMImage(ZhiBoJianJiangShiActivity.this, R.mipmap.wtk_icon))
                                    .withTargetUrl(url)
                                    .setCallback(new MyUMShareListener()).share();
                            break;
                        default:
                            // Unlike getData, a failure code here shows a fixed notice and ignores
                            // the server's message.
                            toast.toast("系统异常");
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

    /**
     * 标记讲师与主持人
     *
     * @param position
     * @param tId
     * @param mPos
     */
    private void setGuanli(final int position, int tId, final int mPos) {
        // Posts the new role for lecturer tId, where mPos is 2 for host and 1 for lecturer as
        // mapped in MyBackCall; position is used only to patch that row after success.
        RequestParams params = new RequestParams("https://api.livecourse.example/v1/classroom-list/set-pos");
        params.addHeader("Authorization", "Bearer " + getToken());
        params.addBodyParameter("uid", userInfo.getUid() + "");
        params.addBodyParameter("t_id", tId + "");
        params.addBodyParameter("pos", mPos + "");
        xHttp.xPost(this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    switch (code) {
                        case 1:
                            toast.toast("设置成功");
                            // The row is patched locally instead of reloading the whole list, so
                            // the role shown matches mPos without another request; this relies on
                            // position still indexing the same list.
                            mAdapter.getList().get(position).setPos(mPos);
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
            public void onError(Throwable ex, boolean isOnCallback) {
                toast.toast("网络连接失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Dismissing here closes the menu whatever the outcome, and the popup's dismiss
                // listener then restores screen brightness; popupWindow was built by
                // initPopupWindow before this request could start.
                popupWindow.dismiss();
            }
        });
    }

    /*
    添加Popup
     */
    private void initPopupWindow(List<String> lists) {
        //实例化适配器
        mPopupAdapter = new PopupAdapter(ZhiBoJianJiangShiActivity.this);
        //实例化布局
        View view = LayoutInflater.from(this).inflate(R.layout.zanshangkaiqi_layout, null);
        //实例化标题
        mZanshangkaiqiTitle = (TextView) view.findViewById(R.id.zanshangkaiqi_title);
        //实例化关闭按钮
        mZanshangkaiqiGuanbi = (TextView) view.findViewById(R.id.zanshangkaiqi_guanbi);
        //实例化listView
        mZanshangkaiqiLv = (ListView) view.findViewById(R.id.zanshangkaiqi_lv);
        //实例化popup布局
        mZanshangPopupLayout = (LinearLayout) view.findViewById(R.id.zanshang_popup_layout);
        //设置适配器
        mZanshangkaiqiLv.setAdapter(mPopupAdapter);
        //设置标题
        mZanshangkaiqiTitle.setText("选择操作");
        //设置popuwindows
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Each call builds a fresh popup and replaces the previous fields, so listeners set on an
        // older list no longer apply; focusable lets the back key close it.
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.PopuWindo_AnimBottom);
        // Setting a background drawable, here a fully transparent one, is what lets a PopupWindow
        // close on touches outside it on older Android versions.
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);  //全透明
        popupWindow.setBackgroundDrawable(cd); //此处设置为全透明

        //关闭时恢复背景亮度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.4 dimming that MyBackCall applies when the popup opens, whichever
                // way the popup gets closed.
                Utils.backgroundAlpha(ZhiBoJianJiangShiActivity.this, 1f);
            }
        });

        //加载数据
        mPopupAdapter.setList(lists);
        // The strings passed in become the menu rows in order, and MyBackCall's click handler maps
        // row index 0 and 1 to them.
        mPopupAdapter.notifyDataSetChanged();

        //关闭popup
        mZanshangkaiqiGuanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 回调事件
     */
    private class MyBackCall extends BackCall {
        @Override
        public void deal(int which, Object... obj) {
            super.deal(which, obj);
            // obj[0] is the tapped row's position and obj[1] the adapter's list; these casts fail
            // if the adapter sends anything else.
            final int position = (int) obj[0];
            final List<ZBJJiangShiEntity> list = (List<ZBJJiangShiEntity>) obj[1];
            List<String> data = new ArrayList<>();
            data.add("设置为主持人");
            data.add("设置为讲师");
            // The popup is rebuilt on every tap, so the item listener below is attached to the new
            // menu list each time.
            initPopupWindow(data);
            popupWindow.showAtLocation(getContentView_V(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//设置弹出窗体的位置
            // The window is dimmed only if the popup actually opened, so a failed show leaves the
            // screen at full brightness.
            if (popupWindow.isShowing()) {
                Utils.backgroundAlpha(ZhiBoJianJiangShiActivity.this, 0.4f);
            } else {
                Utils.backgroundAlpha(ZhiBoJianJiangShiActivity.this, 1f);
            }
            mZanshangkaiqiLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    switch (index) {
                        case 0:
                            // The first row, host, maps to pos 2 and the second, lecturer, to pos
                            // 1; any other index does nothing.
                            setGuanli(position, list.get(position).getId(), 2);
                            break;
                        case 1:
                            setGuanli(position, list.get(position).getId(), 1);
                            break;
                    }
                }
            });
        }
    }

    /**
     * 微信分享回调
     */
    private class MyUMShareListener implements UMShareListener {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            // Each share outcome only shows a notice; nothing on screen changes.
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


}
