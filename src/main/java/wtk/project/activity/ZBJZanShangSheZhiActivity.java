/*
 * Loads one item's reward settings with a GET when the screen opens, keeps the content hidden
 * until a code 1 reply arrives, and then fills the switch, cut, intro and amount labels. Taps open
 * one of four editors: a bottom popup listing the switch or the cut choices, a text dialog for the
 * intro, or the amount screen for a result. Every chosen value goes through postData, which on a
 * code 1 reply updates the matching label and closes the popup or dialog that produced it. The
 * popup flags, popupWindow, index and jine are shared between the click handlers, the list's item
 * click and the HTTP callbacks. OnClick reads entity, which only the load's success path assigns.
 */
package wtk.project.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import wtk.project.R;
import wtk.project.adapter.PopupAdapter;
import wtk.project.dialog.prompt_dialog.DialogFragmentUtils;
import wtk.project.entity.ZBJZanShangSheZhiEntity;
import wtk.project.http.xHttp;
import wtk.project.utils.Loger;
import wtk.project.utils.Utils;

/**
 * Reward settings screen for the item whose "id" comes in the intent extras. Each change is posted
 * to the server as soon as it is picked, and the labels change only after the server replies with
 * code 1. Submit returns "index" to the caller with result code TAG.RESULT_CODE_2.
 */
public class ZBJZanShangSheZhiActivity extends BaseActivity {
    private LinearLayout mZbjZanshangSheZhiLayou;
    private LinearLayout mZbjZanshangLayou;
    private TextView mZbjZanshang;
    private LinearLayout mZbjZanshangKaiqiLayout;
    private LinearLayout mZbjZanshangFenchengLayout;
    private TextView mZbjZanshangFencheng;
    private LinearLayout mZbjZanshangJieshaoLayout;
    private TextView mZbjZanshangJieshao;
    private LinearLayout mZbjZanshangJinELayout;
    private TextView mZbjZanshangJinE;
    private Button mZbjZanshangTijiao;
    private TextView mZanshangkaiqiTitle;
    private TextView mZanshangkaiqiGuanbi;
    private ListView mZanshangkaiqiLv;
    private LinearLayout mZanshangPopupLayout;
    private PopupAdapter mPopupAdapter;
    private List<String> list_kaiguan;
    private List<String> list_fencheng;
    private PopupWindow popupWindow;
    private View view;
    /**
     * Item id from the intent extras, sent both as a GET query parameter and in every POST body.
     */
    private String id;
    /**
     * Parsed "result" of the load. Its flag decides whether any tap may change a setting.
     */
    private ZBJZanShangSheZhiEntity entity;
    /**
     * REWARD_INTRO, IS_REWARD and CUT are sent as the POST "key", and postData's success callback
     * compares them against that key to pick which label to update.
     */
    private String REWARD_INTRO = "reward_intro";
    private String IS_REWARD = "is_reward";
    private String CUT = "cut";
    /**
     * Switch state, 0 for off and 1 for on, taken from the load and then from each successful
     * switch post.
     */
    private int index = 0;
    private int cutIndex = 0;
    /**
     * switchPopupOpen and cutPopupOpen record which popup is open, and the shared list's item click reads them to
     * pick the key. onDismiss clears both.
     */
    private boolean switchPopupOpen = false;
    private boolean cutPopupOpen = false;
    /**
     * Raw comma-joined reward_amount from the server, or the list rebuilt from the amount screen.
     * It is passed on as the "jine" extra so that screen can prefill its fields.
     */
    private String jine;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView_V(R.layout.zbj_zanshangshezhi_activity);
        setTitle_V(R.string.zanshangshezhi);
        assignViews();

        // The id must be stored before getHttpData runs, because postData later reads the field
        // rather than a parameter.
        id = getIntent().getExtras().getString("id");
        getHttpData(id);
    }

    private void assignViews() {
        mZbjZanshangSheZhiLayou = (LinearLayout) findViewById(R.id.zbj_zanshangshezhi_layout);
        mZbjZanshangLayou = (LinearLayout) findViewById(R.id.zbj_zanshang_layou);
        mZbjZanshang = (TextView) findViewById(R.id.zbj_zanshang);
        mZbjZanshangKaiqiLayout = (LinearLayout) findViewById(R.id.zbj_zanshang_kaiqi_layout);
        mZbjZanshangFenchengLayout = (LinearLayout) findViewById(R.id.zbj_zanshang_fencheng_layout);
        mZbjZanshangFencheng = (TextView) findViewById(R.id.zbj_zanshang_fencheng);
        mZbjZanshangJieshaoLayout = (LinearLayout) findViewById(R.id.zbj_zanshang_jieshao_layout);
        mZbjZanshangJieshao = (TextView) findViewById(R.id.zbj_zanshang_jieshao);
        mZbjZanshangJinELayout = (LinearLayout) findViewById(R.id.zbj_zanshang_jin_e_layout);
        mZbjZanshangJinE = (TextView) findViewById(R.id.zbj_zanshang_jin_e);
        mZbjZanshangTijiao = (Button) findViewById(R.id.zbj_zanshang_tijiao);

        // One content view serves both popups. initPopupWindow wraps it in a new PopupWindow each time
        // and swaps the adapter's list.
        view = LayoutInflater.from(this).inflate(R.layout.zanshangkaiqi_layout, null);
        mZanshangkaiqiTitle = (TextView) view.findViewById(R.id.zanshangkaiqi_title);
        mZanshangkaiqiGuanbi = (TextView) view.findViewById(R.id.zanshangkaiqi_guanbi);
        mZanshangkaiqiLv = (ListView) view.findViewById(R.id.zanshangkaiqi_lv);
        mZanshangPopupLayout = (LinearLayout) view.findViewById(R.id.zanshang_popup_layout);

        //弹框数据
        list_kaiguan = new ArrayList<String>();
        list_kaiguan.add("关闭");
        list_kaiguan.add("开启");

        list_fencheng = new ArrayList<String>();
        list_fencheng.add("0%");
        list_fencheng.add("10%");
        list_fencheng.add("20%");
        list_fencheng.add("30%");
        list_fencheng.add("40%");
        list_fencheng.add("50%");
        list_fencheng.add("60%");
        list_fencheng.add("70%");
        list_fencheng.add("80%");
        list_fencheng.add("90%");

        mPopupAdapter = new PopupAdapter(this);
        mZanshangkaiqiLv.setAdapter(mPopupAdapter);

        // One listener class serves every tappable row and the popup's close label, telling them
        // apart by view id.
        mZbjZanshangLayou.setOnClickListener(new OnClick());
        mZbjZanshangFenchengLayout.setOnClickListener(new OnClick());
        mZbjZanshangJieshaoLayout.setOnClickListener(new OnClick());
        mZbjZanshangJinELayout.setOnClickListener(new OnClick());
        mZbjZanshangTijiao.setOnClickListener(new OnClick());
        mZanshangkaiqiGuanbi.setOnClickListener(new OnClick());

        mZanshangkaiqiLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only one flag is true while a popup is showing. With both false, as after a
                // dismiss, a click posts nothing.
                if (switchPopupOpen) {
                    // The row position is the posted value: "关闭" at position 0 posts "0" and "开启"
                    // at position 1 posts "1", the same "1" the load treats as on.
                    postData(IS_REWARD, position + "");
                } else if (cutPopupOpen) {
                    // Position 0 posts "0". Any other position gets a "0" appended, so position 3
                    // posts "30", matching the "30%" row in list_fencheng.
                    if (position == 0) {
                        postData(CUT, position + "");
                    } else if (position > 0) {
                        postData(CUT, position + "0");
                    }
                }
            }
        });
    }

    private void getHttpData(String ids) {
        // The content stays hidden unless the reply carries code 1. Other codes, parse errors and
        // request errors leave it hidden.
        getContentView_V().setVisibility(View.GONE);
        // Authenticated GET that sends the user's uid and the item id as query parameters.
        RequestParams params = new RequestParams("https://api.classroom.example/v1/classroom-list/set-reward");
        params.addHeader("Authorization", "Bearer " + getToken());
        params.addQueryStringParameter("uid", userInfo.getUid() + "");
        params.addQueryStringParameter("id", ids);

        xHttp.xGet(this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    switch (code) {
                        case 1:
                            getContentView_V().setVisibility(View.VISIBLE);
                            Gson gson = new Gson();
                            entity = gson.fromJson(jsonObject.getString("result"), new TypeToken<ZBJZanShangSheZhiEntity>() {
                            }.getType());
                            // Only the exact string "1" counts as on. Any other value shows the
                            // off label and hides the sub-settings layout.
                            if (TextUtils.equals(entity.getBroadcast().getIs_reward(), "1")) {
                                mZbjZanshang.setText("已开启");
                                index = 1;
                                mZbjZanshangKaiqiLayout.setVisibility(View.VISIBLE);
                            } else {
                                mZbjZanshang.setText("未开启");
                                index = 0;
                                mZbjZanshangKaiqiLayout.setVisibility(View.GONE);
                            }

                            // cut arrives as a percentage string in steps of ten, so "30" gives
                            // cutIndex 3 and the label "30%".
                            cutIndex = Integer.valueOf(entity.getBroadcast().getCut()) / 10;
                            mZbjZanshangFencheng.setText(entity.getBroadcast().getCut() + "%");
                            mZbjZanshangJieshao.setText(entity.getBroadcast().getReward_intro());
                            // An empty amount string shows the default list as text, but jine
                            // below still keeps the empty string, so the amount screen substitutes
                            // its own default.
                            mZbjZanshangJinE.setText(entity.getBroadcast().getReward_amount().equals("") ? "5,10,20,50,100,200" : entity.getBroadcast().getReward_amount());
                            jine = entity.getBroadcast().getReward_amount();
                            break;
                        default:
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

    private void postData(final String key, final String value) {
        // Authenticated form POST that changes one setting at a time, naming it with key and
        // value.
        RequestParams params = new RequestParams("https://api.classroom.example/v1/classroom-list/change-reward");
        params.addHeader("Authorization", "Bearer " + getToken());
        params.addBodyParameter("uid", userInfo.getUid() + "");
        params.addBodyParameter("id", id);
        params.addBodyParameter("key", key);
        params.addBodyParameter("value", value);

        xHttp.xPost(this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Logs which popup flag was set when the reply arrived. By this time a dismiss may
                // already have cleared both.
                Loger.i("switchPopupOpen=" + switchPopupOpen + "---" + "cutPopupOpen=" + cutPopupOpen);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    switch (code) {
                        case 1:
                            // The key decides which label to update and which window to close.
                            // Closing the popup fires its dismiss listener, which clears the flags
                            // and restores the background alpha.
                            if (TextUtils.equals(IS_REWARD, key)) {
                                if (TextUtils.equals("0", value)) {
                                    mZbjZanshangKaiqiLayout.setVisibility(View.GONE);
                                    index = 0;
                                    mZbjZanshang.setText("已关闭");
                                } else {
                                    mZbjZanshangKaiqiLayout.setVisibility(View.VISIBLE);
                                    index = 1;
                                    mZbjZanshang.setText("已开启");
                                }
                                popupWindow.dismiss();
                            } else if (TextUtils.equals(CUT, key)) {
                                cutIndex = Integer.valueOf(value);
                                mZbjZanshangFencheng.setText(value + "%");
                                popupWindow.dismiss();
                            } else if (TextUtils.equals(REWARD_INTRO, key)) {
                                mZbjZanshangJieshao.setText(value);
                                // Closes the intro dialog opened from the jieshao row. The dialog
                                // stays open until the server accepts the text.
                                dialog.dismiss();
                            }

                            // Redraws the popup list after a successful change.
                            mPopupAdapter.notifyDataSetChanged();

                            break;
                        default:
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

    private class OnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A flag of 1 allows edits. Any other flag shows a one-button warning dialog for every
            // tap, including submit and the popup's close label.
            if (entity.getFlag() == 1) {
                switch (v.getId()) {
                    case R.id.zbj_zanshang_layou://打开打赏
                        initPopupWindow(list_kaiguan);
                        // The height is set after initPopupWindow has built the new window and before it
                        // is shown. The switch list uses WRAP_CONTENT because it has only two
                        // rows.
                        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        popupWindow.showAtLocation(getContentView_V(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        // The dimming and the flag are applied only if the window actually showed,
                        // so a failed show leaves no flag set.
                        if (popupWindow.isShowing()) {
                            Utils.backgroundAlpha(ZBJZanShangSheZhiActivity.this, (float) 0.4);
                            switchPopupOpen = true;
                        } else {
                            Utils.backgroundAlpha(ZBJZanShangSheZhiActivity.this, (float) 1);
                            switchPopupOpen = false;
                        }
                        break;
                    case R.id.zbj_zanshang_fencheng_layout://打赏分成设置
                        // initPopupWindow runs before setHeight and showAtLocation, because it
                        // replaces popupWindow with a new window.
                        initPopupWindow(list_fencheng);
                        // The ten cut rows get half the screen height rather than wrapping their
                        // content.
                        popupWindow.setHeight(Utils.getScreenHeight(ZBJZanShangSheZhiActivity.this) / 2);
                        popupWindow.showAtLocation(getContentView_V(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        if (popupWindow.isShowing()) {
                            Utils.backgroundAlpha(ZBJZanShangSheZhiActivity.this, (float) 0.4);
                            cutPopupOpen = true;
                        } else {
                            Utils.backgroundAlpha(ZBJZanShangSheZhiActivity.this, (float) 1);
                            cutPopupOpen = false;
                        }
                        break;
                    case R.id.zbj_zanshang_jieshao_layout://打赏介绍语设置
                        // The hint of the intro label is passed in as the dialog's initial text.
                        dialogshow(ZBJZanShangSheZhiActivity.this, false, "赞赏页介绍语", "请输入赞赏页介绍语，最多20个字", mZbjZanshangJieshao.getHint().toString().trim(), 2, "", "取消", "确定", new DialogFragmentUtils.DialogClickListener() {
                            @Override
                            public void leftButtonClick() {
                                dialog.dismiss();
                            }

                            @Override
                            public void rightButtonClick() {
                                // Text longer than 20 characters only raises a toast and keeps the
                                // dialog open. Shorter text is posted, and the dialog closes only
                                // on a code 1 reply.
                                if (dialog.get_EditText(1).length() > 20) {
                                    toast.toast("您输入的字符超出限制，请重新输入");
                                } else {
                                    postData(REWARD_INTRO, dialog.get_EditText(1));
                                }
                            }
                        });
                        break;
                    case R.id.zbj_zanshang_jin_e_layout://打赏金额设置
                        Intent intent = new Intent();
                        intent.setClass(ZBJZanShangSheZhiActivity.this, ZanShangJinESheZhiActivity.class);
                        // An empty jine makes the amount screen fall back to its defaults.
                        intent.putExtra("jine", jine);
                        // Request code TAG.REQUEST_CODE. onActivityResult accepts this request only together
                        // with result code TAG.RESULT_CODE_2.
                        startActivityForResult(intent, TAG.REQUEST_CODE);
                        break;
                    case R.id.zbj_zanshang_tijiao://提交
                        Intent intent1 = new Intent();
                        intent1.putExtra("index", index);
                        // Result code TAG.RESULT_CODE_2 with index 0 or 1, taken from the last loaded or
                        // successfully posted switch state.
                        setResult(TAG.RESULT_CODE_2, intent1);
                        ZBJZanShangSheZhiActivity.this.finish();
                        break;
                    // Dismissing this way also runs the dismiss listener, which clears both flags
                    // and restores full alpha.
                    case R.id.zanshangkaiqi_guanbi:
                        popupWindow.dismiss();
                        break;
                    default:
                        break;
                }
            } else {
                dialogshow(ZBJZanShangSheZhiActivity.this, false, "警告", "尚有课程未结束,不可修改设置", "确定", new DialogFragmentUtils.DialogClickListener() {
                    @Override
                    public void leftButtonClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void rightButtonClick() {
                        dialog.dismiss();
                    }
                });
            }
        }

    }

    /**
     * Builds the popup for the given rows. Because popupWindow is replaced on each call, later
     * dismiss calls in postData and OnClick act on the most recently built window.
     */
    private void initPopupWindow(final List<String> lists) {
        // Each call builds a new window around the shared view. A focusable window with a
        // background drawable closes on outside touch and back.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.PopuWindo_AnimBottom);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Every dismissal path resets both flags and undoes the 0.4 background dimming.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.backgroundAlpha(ZBJZanShangSheZhiActivity.this, (float) 1);
                switchPopupOpen = false;
                cutPopupOpen = false;

            }
        });

        // Points the shared adapter at the switch rows or the cut rows, whichever list was passed
        // in.
        mPopupAdapter.setList(lists);
        mPopupAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the amount screen's submit matches both codes. Its back press sets no result, so
        // nothing here runs and nothing is posted.
        if (requestCode == TAG.REQUEST_CODE && resultCode == TAG.RESULT_CODE_2) {
            Loger.i("data=" + (List<String>) data.getSerializableExtra("list1"));
            List<String> list = (List<String>) data.getSerializableExtra("list1");
            // List.toString wraps the items in brackets with ", " between them, so ["5","10","20"]
            // gives "[5, 10, 20]", and the substring shows "5, 10, 20". An empty list gives "[]"
            // and an empty label.
            String str = list.toString();
            mZbjZanshangJinE.setText(str.substring(1, str.length() - 1));
            // jine keeps the amounts comma-joined without spaces, the form the amount screen
            // splits, and they are saved like the other settings.
            jine = TextUtils.join(",", list);
            // Unlike the other settings, the amount label changes before the post, and it is not
            // reverted if the server rejects the value.
            postData("reward_amount", jine);
        }
    }

}
