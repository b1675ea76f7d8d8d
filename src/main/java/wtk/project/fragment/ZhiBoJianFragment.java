/*
 * Fragment that shows one of two layouts: the "no" panel with two entry rows, or the "yes" panel
 * with an icon, a title, a fan count, an earnings figure and eight action rows. Views are bound in
 * onActivityCreated. Each onResume, and each tap on the retry button, fetches the data over HTTP
 * with the id field and a bearer token decrypted from preferences, then fills the yes panel. The
 * parsed entity is kept in a field, and the OnClick rows read it to pass the item id onward. A
 * result from ChuangJianZhiBoActivity switches which panel is visible.
 */
package wtk.project.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import wtk.project.MainActivity;
import wtk.project.R;
import wtk.project.activity.ChuangJianHuaTiActivity;
import wtk.project.activity.ChuangJianZhiBoActivity;
import wtk.project.activity.QieHuanZhiBoJianActivity;
import wtk.project.activity.SiRenGuWenActivity;
import wtk.project.activity.ZBJShoukeActivity;
import wtk.project.activity.ZhaoLaoShiActivity;
import wtk.project.activity.ZhiBoJianSheZhiActivity;
import wtk.project.activity.ZhiBoJianShouYiActivity;
import wtk.project.activity.ZhiBoJianZhuYeActivity;
import wtk.project.entity.HouTaiGuanLiEntity;
import wtk.project.http.xHttp;
import wtk.project.http.xImage;
import wtk.project.utils.AESEncryptor;
import wtk.project.utils.Loger;
import wtk.project.utils.MyUserInfo;
import wtk.project.utils.PreferenceUtils;
import wtk.project.utils.ToastUtils;
import wtk.project.utils.Utils;
import wtk.project.utils.ZBJInfoTools;
import wtk.project.view.CircleImageView;

public class ZhiBoJianFragment extends Fragment {
    private View view;
    private MainActivity activity;
    private LinearLayout mZhibojianNo;
    private LinearLayout mZhibojianYes;
    private LinearLayout mZhibojianChuangjian;
    private LinearLayout mZhibojianJiangshi;
    private CircleImageView mZhibojianYesIcon;
    private TextView mZhibojianYesName;
    private LinearLayout mZhibojianYesQiehuan;
    private TextView mZhibojianFensi;
    private TextView mZhibojianShouyi;
    private LinearLayout mZhibojianChuangjian1;
    private LinearLayout mZhibojianYesZhuye;
    private LinearLayout mZhibojianYesShezhi;
    private LinearLayout mZhibojianYesShouyi;
    private LinearLayout mZhibojianYesYonghu;
    private LinearLayout mZhibojianYesGuwen;
    private LinearLayout mZhibojianYesLaoshi;
    private MyUserInfo userInfo;
    private xHttp xhttp;
    private LinearLayout error_layout;
    private TextView error_message;
    private TextView chongshi_btn;
    /**
     * Never reassigned in this class, so every request sends id=0.
     */
    private int id=0;
    /**
     * Null until a load returns code 1; the OnClick rows that pass an id check it first.
     */
    private HouTaiGuanLiEntity entity;
    private ToastUtils toast;
    /**
     * Created on the first showLoadingDialog call and reused after that.
     */
    private SweetAlertDialog mLoadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.zhibojian_fragment, container, false);

        // The cast assumes the host is MainActivity; any other host throws ClassCastException
        // here.
        activity = (MainActivity) getActivity();
        userInfo = new MyUserInfo(getActivity());
        xhttp = xHttp.getInstance(getActivity());
        toast = new ToastUtils(getActivity());

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        assignViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, including the return from any activity opened by the rows, so
        // the shown figures refresh afterwards.
        httpHouTaiGuanLi(id);
    }

    private void assignViews() {
        mZhibojianYes = (LinearLayout) view.findViewById(R.id.zhibojian_yes);
        mZhibojianYesIcon = (CircleImageView) view.findViewById(R.id.zhibojian_yes_icon);
        mZhibojianYesName = (TextView) view.findViewById(R.id.zhibojian_yes_name);
        mZhibojianYesQiehuan = (LinearLayout) view.findViewById(R.id.zhibojian_yes_qiehuan);
        mZhibojianFensi = (TextView) view.findViewById(R.id.zhibojian_fensi);
        mZhibojianShouyi = (TextView) view.findViewById(R.id.zhibojian_shouyi);
        mZhibojianChuangjian1 = (LinearLayout) view.findViewById(R.id.zhibojian_chuangjian1);
        mZhibojianYesZhuye = (LinearLayout) view.findViewById(R.id.zhibojian_yes_zhuye);
        mZhibojianYesShezhi = (LinearLayout) view.findViewById(R.id.zhibojian_yes_shezhi);
        mZhibojianYesShouyi = (LinearLayout) view.findViewById(R.id.zhibojian_yes_shouyi);
        mZhibojianYesYonghu = (LinearLayout) view.findViewById(R.id.zhibojian_yes_yonghu);
        mZhibojianYesGuwen = (LinearLayout) view.findViewById(R.id.zhibojian_yes_guwen);
        mZhibojianYesLaoshi = (LinearLayout) view.findViewById(R.id.zhibojian_yes_laoshi);
        error_layout = (LinearLayout) view.findViewById(R.id.error_layout);
        error_message = (TextView) view.findViewById(R.id.error_message);
        chongshi_btn = (TextView) view.findViewById(R.id.chongshi_btn);
        mZhibojianNo = (LinearLayout) view.findViewById(R.id.zhibojian_no);
        mZhibojianChuangjian = (LinearLayout) view.findViewById(R.id.zhibojian_chuangjian);
        mZhibojianJiangshi = (LinearLayout) view.findViewById(R.id.zhibojian_jiangshi);

        mZhibojianChuangjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ChuangJianZhiBoActivity.class);
                // Request code 1234 is checked in onActivityResult together with result code 12.
                startActivityForResult(intent, 1234);
            }
        });

        mZhibojianJiangshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ZBJShoukeActivity.class);
                startActivity(intent);
            }
        });

        chongshi_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the same id as onResume.
                httpHouTaiGuanLi(id);
            }
        });

        // The switch row is hidden at bind time, so its OnClick case runs only if the row is made
        // visible.
        mZhibojianYesQiehuan.setVisibility(View.GONE);
        // One listener is shared by all eight rows; it holds no state and dispatches by view id.
        OnClick onClick = new OnClick();
        mZhibojianYesQiehuan.setOnClickListener(onClick);
        mZhibojianChuangjian1.setOnClickListener(onClick);
        mZhibojianYesZhuye.setOnClickListener(onClick);
        mZhibojianYesShezhi.setOnClickListener(onClick);
        mZhibojianYesShouyi.setOnClickListener(onClick);
        mZhibojianYesYonghu.setOnClickListener(onClick);
        mZhibojianYesGuwen.setOnClickListener(onClick);
        mZhibojianYesLaoshi.setOnClickListener(onClick);

        // The initial panel comes from the stored flag. onActivityResult can flip it later without
        // a reload.
        if (!userInfo.getHasClassList()) {
            mZhibojianNo.setVisibility(View.VISIBLE);
            mZhibojianYes.setVisibility(View.GONE);
        } else {
            mZhibojianNo.setVisibility(View.GONE);
            mZhibojianYes.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the dialog before sending the request. onFinished or onCancelled dismisses it when the
     * request ends.
     */
    private void httpHouTaiGuanLi(final int id) {
        showLoadingDialog();

        RequestParams params = new RequestParams("https://api.app.example/v1/classroom-list");
        // On a decryption failure getToken returns "", so the header becomes just "Bearer ".
        params.addHeader("Authorization", "Bearer " + getToken());
        params.addQueryStringParameter("uid", "" + userInfo.getUid());
        params.addQueryStringParameter("id", "" + id);

        // onError shows the error layout, whose retry button issues the same request again.
        xhttp.xGet(ZBJInfoTools.getmActivity(), false, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The error layout is hidden as soon as any response arrives, even one whose code
                // is not 1.
                error_layout.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");

                    // Code 1 fills the panel. Any other code only toasts the server message and
                    // leaves the earlier values on screen.
                    switch (code) {
                        case 1:
                            Gson gson = new Gson();
                            // Gson parses the "result" object into the entity field that OnClick
                            // later reads.
                            entity = gson.fromJson(jsonObject.getString("result"), new TypeToken<HouTaiGuanLiEntity>() {
                            }.getType());

                            xImage.setImageIcon(mZhibojianYesIcon, entity.getClassList().getPic());
                            mZhibojianYesName.setText(entity.getClassList().getTitle());
                            // Appending "" turns the count into text; setText with a bare int
                            // would be read as a resource id instead.
                            mZhibojianFensi.setText(entity.getClassList().getFans_count() + "");
                            mZhibojianShouyi.setText(Utils.getRoundValue(entity.getWalletInfo().getAllamount()));

                            break;

                        default:
                            toast.toast(message);
                            break;
                    }


                } catch (Exception e) {
                    // A parse failure, a missing key or a null getClassList ends up here. The
                    // panel keeps its earlier content and no toast appears.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The error layout stays visible until a later success hides it; onFinished still
                // closes the dialog.
                toast.toast("网络连接失败");
                error_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dismissLoadingDialog();
            }

            @Override
            public void onFinished() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Rows that pass "id" read it from entity, so they do nothing until a successful load.
     */
    private class OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // Ids not listed fall through, and nothing starts.
            switch (v.getId()) {
                case R.id.zhibojian_yes_qiehuan://切换
                    intent.setClass(getActivity(), QieHuanZhiBoJianActivity.class);
                    startActivity(intent);
                    break;

                case R.id.zhibojian_chuangjian1://创建话题
                    if (entity == null) break;
                    intent.setClass(getActivity(), ChuangJianHuaTiActivity.class);
                    intent.putExtra("id", entity.getClassList().getId());
                    startActivity(intent);
                    break;
                case R.id.zhibojian_yes_zhuye://主页
                    if (entity == null) break;
                    intent.setClass(getActivity(), ZhiBoJianZhuYeActivity.class);
                    intent.putExtra("id", entity.getClassList().getId());
                    // Only this page also receives the extra "tag", set to 1.
                    intent.putExtra("tag", 1);
                    startActivity(intent);
                    break;
                case R.id.zhibojian_yes_shezhi://设置
                    if (entity == null) break;
                    intent.setClass(getActivity(), ZhiBoJianSheZhiActivity.class);
                    intent.putExtra("id", entity.getClassList().getId());
                    startActivity(intent);
                    break;
                case R.id.zhibojian_yes_shouyi://收益
                    intent.setClass(getActivity(), ZhiBoJianShouYiActivity.class);
                    startActivity(intent);
                    break;
                case R.id.zhibojian_yes_yonghu://用户
                    intent.setClass(getActivity(), ZBJShoukeActivity.class);
                    startActivity(intent);
                    break;
                case R.id.zhibojian_yes_guwen://顾问
                    intent.setClass(getActivity(), SiRenGuWenActivity.class);
                    startActivity(intent);
                    break;
                case R.id.zhibojian_yes_laoshi://邀请老师
                    intent.setClass(getActivity(), ZhaoLaoShiActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Loger.i("requestCode=" + requestCode + "---resultCode=" + resultCode + "---data=" + data);
        // Only the create request returning result code 12 is handled; other codes are ignored.
        if (requestCode == 1234 && resultCode == 12) {
            // A tag1 of 1 shows the yes panel. Any other value, including a missing extra that
            // reads as the default 0, shows the no panel.
            int tag1 = data.getIntExtra("tag1", 0);
            if (tag1 == 1) {
                mZhibojianNo.setVisibility(View.GONE);
                mZhibojianYes.setVisibility(View.VISIBLE);
            } else {
                mZhibojianNo.setVisibility(View.VISIBLE);
                mZhibojianYes.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Reads access_token from the "token" preferences and decrypts it with AESEncryptor. If
     * decryption throws, the empty initial value is returned.
     */
    private String getToken() {
        String access_token = "";
        try {
            access_token = AESEncryptor.decrypt("LABEL", PreferenceUtils.getPrefString(getActivity(), "token", "access_token", ""));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return access_token;
    }

    public void showLoadingDialog() {
        try {
            // Reused across loads, so repeated requests show the same dialog object.
            if (null == mLoadingDialog) {
                mLoadingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
            }
            mLoadingDialog.getProgressHelper().setBarColor(getActivity().getResources().getColor(R.color.colorPrimary));
            // The user can close the dialog with back. No cancel listener is set, so the request
            // keeps running.
            mLoadingDialog.setCancelable(true);
            mLoadingDialog.setTitleText("数据加载中...");
            mLoadingDialog.show();
        } catch (Exception e) {
            // Any exception here, for example from getActivity() returning null after detaching,
            // is only printed, and the dialog does not appear.
            e.printStackTrace();
        }
    }

    public void dismissLoadingDialog() {
        // The isShowing check makes a second call, or a call when no dialog exists, do nothing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            Loger.i("mLoadingDialog.dismiss();");
            mLoadingDialog.dismiss();
        }
    }
}
