/*
 * Activity screen for editing the settings of one live room, picked by the "id" extra: its name,
 * intro, icon, background image and reward switch. Each onResume fetches the room from the server,
 * fills the views, and keeps the parsed entity and current background for later taps. Name and
 * intro edits go from an input dialog to postHttpData, which posts one key/value pair and copies
 * the value into the views on success. An icon change runs the camera or gallery, then a square
 * crop into the fixed file lsimg, then a Qiniu token request, the upload, and finally postHttpData
 * with the image URL. Background and reward choices come back from other screens under the shared
 * request code TAG.REQUEST_CODE and are told apart by result code.
 */
package wtk.project.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import wtk.project.R;
import wtk.project.adapter.ZhiBoJianSheZhiAdapter;
import wtk.project.dialog.prompt_dialog.DialogFragmentUtils;
import wtk.project.entity.ZBJShezhiEntity;
import wtk.project.http.xHttp;
import wtk.project.http.xImage;
import wtk.project.utils.Loger;
import wtk.project.utils.Utils;
import wtk.project.view.CircleImageView;
import wtk.project.view.HorizontalListView;

/**
 * Members used here but not declared here, such as setContentView_V, getViewById, getToken,
 * userInfo, toast, dialog, dialogshow and the loading-dialog methods, come from the superclass.
 */
public class ZhiBoJianSheZhiActivity extends BaseActivity {
    private CircleImageView mZhibojianShezhiIcon;
    private RelativeLayout mZhibojianShezhiIconLayou, mZhibojianShezhiNameLayout, mZhibojianShezhiZanshangLayout;
    private ImageView mZhibojianShezhiBgImage;
    private TextView mZhibojianShezhiName, mZhibojianShezhiJianjie, mZhibojianShezhiMingcheng, mZhibojianShezhiJianjieEd, mZhibojianShezhiBgImageText, mZhibojianShezhiZanshang;
    private LinearLayout mZhibojianShezhiBgImageLayout, mZhibojianShezhiGuanliLayout;
    private Button mZhibojianShezhiTijiao;
    private HorizontalListView mZhibojianShezhiHlv;
    private ZhiBoJianSheZhiAdapter mAdapter;
    /**
     * Adapter rows for the horizontal list: the room's admin user first, then every manager from
     * the server; rebuilt on each successful load.
     */
    private List<ZBJShezhiEntity.ManagerListBean> list;

    /**
     * Request codes for startActivityForResult; gallery and crop results use the Crop library's
     * own codes instead.
     */
    private static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    private static final int SELECT_PIC_BY_PICK_PHOTO = 2;
    private static final int REQUESTCODE_CUTTING = 3;

    /**
     * Values sent as the "key" field of the set-property call; postHttpData also compares against
     * them to decide which views to update.
     */
    private static final String _PIC = "pic";
    private static final String _TITLE = "title";
    private static final String _INTRO = "intro";
    /**
     * Background file name of the room; replaced by the server value on load and by the chosen
     * preset after a successful set-bg call, then passed to the background picker as "bg".
     */
    private String indexStr = "bg.jpg";
    /**
     * Built once in initView and reused for every icon upload.
     */
    private UploadManager uploadManager;
    private View popupView;
    private PopupWindow popupWindow;
    private Button mShezhiIconPopuPaizhao, mShezhiIconPopuXiangce, mShezhiIconPopuQuxiao;
    /**
     * MediaStore row the camera writes into; set by takePhoto and read back in onActivityResult.
     */
    private Uri photoUri;
    /**
     * Null until the first successful getHttpData; the manager tap checks it before use.
     */
    private ZBJShezhiEntity entity;
    /**
     * Room id from the launching intent, sent with every request made here.
     */
    private String id;
    private Context mContext;

    private final int REQUEST_PERMISSION = 300;
    private final int REQUEST_CAMERA = 301;
    private final int REQUEST_LOCAL = 302;
    private final int REQUEST_CUT = 303;
    /**
     * Single working file for the icon: crop output from both camera and gallery is written here,
     * and the Qiniu upload reads it from here.
     */
    private String lsimg = Utils.getSDPath() + "/WTK/wxBarcode/userIcon.jpg";


    @Override
    protected void initView(Bundle savedInstanceState) {
        // assignViews must run before initPopupWindow because it inflates popupView, which the
        // popup is built around.
        setContentView_V(R.layout.zhibojian_shezhi_activity);
        setTitle_V("直播间设置");
        // The intent must carry extras with an "id" string; getExtras() is dereferenced directly.
        id = getIntent().getExtras().getString("id");
        assignViews();
        initPopupWindow();
        // Files above 50 * 1024 = 51200 bytes are uploaded in chunks; both timeouts are in
        // seconds.
        Configuration config = new Configuration.Builder()
                .putThreshhold(50 * 1024)   // 启用分片上传阀值
                .connectTimeout(60)         // 链接超时
                .responseTimeout(60)        // 服务器响应超时
                .build();
        uploadManager = new UploadManager(config);
        mContext = this;
    }

    private void assignViews() {
        // 先确保目录存在，避免创建文件出错
        File lsimg_dir = new File(Utils.getSDPath() + "/WTK/wxBarcode/");
        File lsimg_name = new File(lsimg);
        if (!lsimg_dir.exists()) {
            lsimg_dir.mkdirs();
        }
        // createNewFile returns false without error when the file already exists, so an earlier
        // run's file is simply reused.
        try {
            if (lsimg_name.createNewFile()) {
                Loger.i("创建成功");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        mZhibojianShezhiBgImage = (ImageView) getViewById(R.id.zhibojian_shezhi_bg_image);
        mZhibojianShezhiBgImageLayout = (LinearLayout) getViewById(R.id.zhibojian_shezhi_bg_image_layout);
        mZhibojianShezhiGuanliLayout = (LinearLayout) getViewById(R.id.zhibojian_shezhi_guanli_layout);
        mZhibojianShezhiIcon = (CircleImageView) getViewById(R.id.zhibojian_shezhi_icon);
        mZhibojianShezhiName = (TextView) getViewById(R.id.zhibojian_shezhi_name);
        mZhibojianShezhiJianjie = (TextView) getViewById(R.id.zhibojian_shezhi_jianjie);
        mZhibojianShezhiIconLayou = (RelativeLayout) getViewById(R.id.zhibojian_shezhi_icon_layou);
        mZhibojianShezhiNameLayout = (RelativeLayout) getViewById(R.id.zhibojian_shezhi_name_layout);
        mZhibojianShezhiMingcheng = (TextView) getViewById(R.id.zhibojian_shezhi_mingcheng);
        mZhibojianShezhiJianjieEd = (TextView) getViewById(R.id.zhibojian_shezhi_jianjie_ed);
        mZhibojianShezhiBgImageText = (TextView) getViewById(R.id.zhibojian_shezhi_bg_image_text);
        mZhibojianShezhiZanshang = (TextView) getViewById(R.id.zhibojian_shezhi_zanshang);
        mZhibojianShezhiZanshangLayout = (RelativeLayout) getViewById(R.id.zhibojian_shezhi_zanshang_layout);
        mZhibojianShezhiTijiao = (Button) getViewById(R.id.zhibojian_shezhi_tijiao);
        mZhibojianShezhiHlv = (HorizontalListView) getViewById(R.id.zhibojian_shezhi_hlv);

        /*设置layoutparams*/
        ViewGroup.LayoutParams lp = mZhibojianShezhiBgImage.getLayoutParams();
        // Background banner spans the screen width at a 2.5:1 ratio, e.g. width 1080 gives height
        // 1080 / 2.5 = 432.
        lp.width = Utils.getScreenWidth(this);
        lp.height = (int) (lp.width / 2.5);
        mZhibojianShezhiBgImage.setLayoutParams(lp);
        /*设置点击*/
        mZhibojianShezhiIconLayou.setOnClickListener(new OnClick());
        mZhibojianShezhiBgImageLayout.setOnClickListener(new OnClick());
        mZhibojianShezhiGuanliLayout.setOnClickListener(new OnClick());
        mZhibojianShezhiTijiao.setOnClickListener(new OnClick());
        mZhibojianShezhiMingcheng.setOnClickListener(new OnClick());
        mZhibojianShezhiJianjieEd.setOnClickListener(new OnClick());
        mZhibojianShezhiZanshangLayout.setOnClickListener(new OnClick());
        list = new ArrayList<>();

        mAdapter = new ZhiBoJianSheZhiAdapter(this);
        mZhibojianShezhiHlv.setAdapter(mAdapter);

        /*选择图片布局*/
        popupView = LayoutInflater.from(this).inflate(R.layout.shezhi_icon_layout, null);
        // The buttons live in the inflated popup layout, not the activity layout, so they are
        // looked up on popupView.
        mShezhiIconPopuPaizhao = (Button) popupView.findViewById(R.id.shezhi_icon_popu_paizhao);
        mShezhiIconPopuXiangce = (Button) popupView.findViewById(R.id.shezhi_icon_popu_xiangce);
        mShezhiIconPopuQuxiao = (Button) popupView.findViewById(R.id.shezhi_icon_popu_quxiao);
        mShezhiIconPopuPaizhao.setOnClickListener(new OnClick());
        mShezhiIconPopuXiangce.setOnClickListener(new OnClick());
        mShezhiIconPopuQuxiao.setOnClickListener(new OnClick());
    }

    /*七牛*/
    private void getQiNiuToken() {
        // Second step of the icon flow, reached from setPicToView once a crop exists: fetch an
        // upload token, then push lsimg to Qiniu.
        RequestParams params = new RequestParams("https://api.liveroom.example/v1/qntoken/get-token");
        params.addHeader("Authorization", "Bearer " + getToken());
        params.addQueryStringParameter("uid", userInfo.getUid() + "");
        xHttp.xGet(this, false, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // Only code 1 carries qn_token; any other code ends with a failure toast and
                    // no upload.
                    switch (code) {
                        case 1:
                            String qn_token = jsonObject.getString("qn_token");
                            // The current time in the key gives each upload its own name, so a new
                            // icon never reuses an earlier object key.
                            uploadManager.put(lsimg, "qiniu_userIcon_" + Utils.getCurrentTimes() + ".png", qn_token,
                                    new UpCompletionHandler() {
                                        @Override
                                        public void complete(String key, ResponseInfo info, JSONObject response) {
                                            Loger.i("qiniu", "\nkey=" + key + "\ninfo=" + info + "\nresponse=" + response);
                                            if (info.isOK()) {
                                                // The stored key becomes an image URL with a
                                                // thumbnail-processing suffix; isShow is false
                                                // because the progress handler is already showing
                                                // the loading dialog.
                                                postHttpData(_PIC, "http://img1.liveroom.example/" + key + "?imageView2/1/w/100/h/100/q/100/format/png", false);
                                            } else {
                                                toast.toast("上传失败，请检查当前网络状况");
                                                dismissLoadingDialog();
                                            }
                                        }
                                    }, new UploadOptions(null, "test-type", true,
                                            new UpProgressHandler() {
                                                @Override
                                                public void progress(String key, double percent) {
                                                    // Percent formatting with up to two decimals, e.g.
                                                    // percent 0.4567 is shown as 45.67%.
                                                    NumberFormat num = NumberFormat.getPercentInstance();
                                                    num.setMaximumIntegerDigits(3);
                                                    num.setMaximumFractionDigits(2);
                                                    Loger.i("上传进度=" + num.format(percent));
                                                    // Each progress callback reshows the loading dialog
                                                    // with the new figure. It is dismissed when the upload
                                                    // fails or the resulting set-property call ends.
                                                    showLoadingDialog("上传图片中，请稍候..." + num.format(percent));
                                                }
                                            }, null));
                            break;
                        default:
                            toast.toast("上传失败，请检查当前网络状况");
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Token request failed at the network level; no upload starts.
                toast.toast("上传失败，请检查当前网络状况");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /*获取直播间信息*/
    private void getHttpData() {
        // Loads the room's editable data; called from onResume, so returning from any child screen
        // refreshes the page.
        RequestParams params = new RequestParams("https://api.liveroom.example/v1/classroom-list/to-edit");
        params.addHeader("Authorization", "Bearer " + getToken());
        params.addQueryStringParameter("uid", userInfo.getUid() + "");
        params.addQueryStringParameter("id", id);
        xHttp.xGet(this, true, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    switch (code) {
                        case 1:
                            Gson gson = new Gson();
                            // The "result" object is mapped into ZBJShezhiEntity; fields it lacks
                            // stay null and fail later inside the same try.
                            entity = gson.fromJson(jsonObject.getString("result"), new TypeToken<ZBJShezhiEntity>() {
                            }.getType());
                            String adminImage = entity.getAdminUser().getAvatar();
                            String adminName = entity.getAdminUser().getNickname();

                            // The admin is not in getManagerList, so a bean is built from the
                            // admin user's avatar and nickname and put at the head of the list.
                            ZBJShezhiEntity.ManagerListBean managerList = new ZBJShezhiEntity.ManagerListBean();
                            managerList.setHeadimage(adminImage);
                            managerList.setNickname(adminName);
                            // Clearing first keeps repeated resumes from stacking duplicate rows.
                            list.clear();
                            list.add(managerList);
                            list.addAll(entity.getManagerList());
                            mAdapter.setList(list);
                            mAdapter.notifyDataSetChanged();

                            mZhibojianShezhiName.setText(entity.getClassList().getTitle());
                            mZhibojianShezhiJianjie.setText(entity.getClassList().getIntro());
                            xImage.setImageIcon(mZhibojianShezhiIcon, entity.getClassList().getPic());
                            xImage.setImageBg(mZhibojianShezhiBgImage, entity.getClassList().getBackground());
                            mZhibojianShezhiMingcheng.setText(entity.getClassList().getTitle());
                            // An empty bg_name shows the name of preset 0 (bg1.jpg in
                            // onActivityResult), so the label matches the first background choice.
                            mZhibojianShezhiBgImageText.setText(entity.getClassList().getBg_name().equals("") ? "星空" : entity.getClassList().getBg_name());
                            mZhibojianShezhiJianjieEd.setText(entity.getClassList().getIntro());
                            // Only the string "1" counts as enabled; any other value shows as off.
                            mZhibojianShezhiZanshang.setText(entity.getClassList().getIs_reward().equals("1") ? "已开启" : "未开启");
                            // Keeps the server's background so the picker opens with the current
                            // one selected.
                            indexStr = entity.getClassList().getBackground();
                            break;
                        default:

                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /*直播间设置*/
    private void postHttpData(final String key, final String value, boolean isShow) {
        // Saves one room property as a key/value pair; on success copies the value into the
        // matching views, and onFinished always closes the loading dialog.
        RequestParams params = new RequestParams("https://api.liveroom.example/v1/classroom-list/set-property");
        params.addHeader("Authorization", "Bearer " + getToken());
        params.addBodyParameter("uid", userInfo.getUid() + "");
        params.addBodyParameter("id", id);
        // An empty value stops here with a toast, before any request or loading dialog.
        if (!TextUtils.isEmpty(value)) {
            params.addBodyParameter("key", key);
            params.addBodyParameter("value", value);
        } else {
            toast.toast("您没有输入内容");
            return;
        }
        if (isShow) {
            showLoadingDialog();
        }
        xHttp.xPost(this, false, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    switch (code) {
                        case 1:
                            // Dispatch by key: title and intro update both their summary and edit
                            // rows; pic reloads the round icon.
                            if (TextUtils.equals(key, _TITLE)) {
                                mZhibojianShezhiName.setText(value);
                                mZhibojianShezhiMingcheng.setText(value);
                                // The input dialog is closed only on code 1, so after a rejected
                                // save it stays open with the typed text.
                                dialog.dismiss();
                            } else if (TextUtils.equals(key, _INTRO)) {
                                mZhibojianShezhiJianjie.setText(value);
                                mZhibojianShezhiJianjieEd.setText(value);
                                dialog.dismiss();
                            } else if (TextUtils.equals(key, _PIC)) {
                                xImage.setImageIcon(mZhibojianShezhiIcon, value);
                                toast.toast("上传成功");
                                // Ends the icon flow whose loading dialog was opened by the upload
                                // progress handler.
                                dismissLoadingDialog();
                            }
                            break;
                        default:

                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Error and cancel also close the loading dialog, and onFinished closes it again, so
            // every outcome leaves it hidden.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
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

    private void initPopupWindow() {
        /*创建PopupWindow对象，指定宽度和高度*/
        popupWindow = new PopupWindow(popupView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A focusable popup takes key focus, so the back key closes it instead of the activity.
        popupWindow.setFocusable(true);// 使其聚集
        popupWindow.setAnimationStyle(R.style.PopuWindo_AnimBottom);// 设置动画
        // Undoes the 0.4 dimming applied when the popup opens, however the popup is closed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.backgroundAlpha(ZhiBoJianSheZhiActivity.this, 1.0f);
            }
        });
    }

    @Override
    protected void onResume() {
        // Reloading here, not only in initView, picks up changes made on the manager, reward and
        // background screens.
        super.onResume();

        /*获取直播间信息*/
        getHttpData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Loger.e("requestCode=" + requestCode + "---resultCode=" + resultCode);
        switch (requestCode) {
            /*选择的背景或打赏设置*/
            case TAG.REQUEST_CODE:
                // RESULT_CODE_1 is the background picker returning "indexInt"; RESULT_CODE_2 is
                // the reward screen returning "index".
                if (resultCode == TAG.RESULT_CODE_1) {
                    int indexInt = data.getIntExtra("indexInt", -1);
                    String indexString = "", indexName = "";
                    // Maps picker positions 0 to 5 onto bg1.jpg to bg6.jpg with their display
                    // names; any other value, including the -1 default, leaves both strings empty
                    // and they are still sent.
                    switch (indexInt) {
                        case 0:
                            indexString = "bg1.jpg";
                            indexName = "星空";
                            break;
                        case 1:
                            indexString = "bg2.jpg";
                            indexName = "都市";
                            break;
                        case 2:
                            indexString = "bg3.jpg";
                            indexName = "风景";
                            break;
                        case 3:
                            indexString = "bg4.jpg";
                            indexName = "人文";
                            break;
                        case 4:
                            indexString = "bg5.jpg";
                            indexName = "建筑";
                            break;
                        case 5:
                            indexString = "bg6.jpg";
                            indexName = "创意";
                            break;
                    }
                    // The background is saved by its own set-bg call, which sends the file and the
                    // name together, not through postHttpData.
                    RequestParams params = new RequestParams("https://api.liveroom.example/v1/classroom-list/set-bg");
                    params.addHeader("Authorization", "Bearer " + getToken());
                    params.addBodyParameter("uid", userInfo.getUid() + "");
                    params.addBodyParameter("id", id);
                    params.addBodyParameter("background", indexString);
                    params.addBodyParameter("bg_name", indexName);
                    // Anonymous callbacks can capture only final locals, so the two strings are
                    // copied into final variables.
                    final String finalIndexString = indexString;
                    final String finalIndexName = indexName;
                    xHttp.xPost(this, true, params, new Callback.CommonCallback<String>() {

                        @Override
                        public void onSuccess(String result) {
                            try {
                                // A non-1 code or unparsable reply returns early, leaving the
                                // view, the label and indexStr unchanged.
                                if (new JSONObject(result).getInt("code") != 1) return;
                            } catch (JSONException e) {
                                return;
                            }
                            xImage.setImageBg(mZhibojianShezhiBgImage, finalIndexString);
                            mZhibojianShezhiBgImageText.setText(finalIndexName);
                            // Kept in step with the server so the next picker launch receives the
                            // new choice.
                            indexStr = finalIndexString;
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {

                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                } else if (resultCode == TAG.RESULT_CODE_2) {
                    // Index 0 and 1 set the reward label; any other index, including the -1
                    // default, leaves it unchanged.
                    int index = data.getIntExtra("index", -1);
                    switch (index) {
                        case 0:
                            mZhibojianShezhiZanshang.setText("已关闭");
                            break;
                        case 1:
                            mZhibojianShezhiZanshang.setText("已开启");
                            break;
                    }
                }
                break;
        }
        // Gallery crops write to the same lsimg file as camera crops.
        final Uri destination = Uri.fromFile(new File(lsimg));
        switch (requestCode) {
            /*拍照*/
            case SELECT_PIC_BY_TACK_PHOTO:
                // The photo the camera saved to photoUri is sent to a square crop. Left without a
                // photo, the camera's empty MediaStore row is deleted instead.
                if (resultCode == RESULT_OK) {
                    startPhotoZoom(photoUri);
                } else if (photoUri != null) {
                    getContentResolver().delete(photoUri, null, null);
                }
                break;
            /*裁剪结果*/
            case REQUESTCODE_CUTTING:
                // Treated like a finished crop: setPicToView checks the result intent for a crop
                // output.
                setPicToView(data);
                break;
            // Crop.of(...).start(this) from both the camera and gallery paths returns here.
            case Crop.REQUEST_CROP:
                handleCrop(resultCode, data);
                break;
            /*相册*/
            case Crop.REQUEST_PICK:
                // A null intent means the picker returned nothing; a toast replaces the crop.
                if (data != null) {
                    Uri output = data.getData();
                    Crop.of(output, destination).asSquare().start(this);
                } else {
                    toast.toast("终止操作");
                }
                break;
        }
    }


    /**
     * Only RESULT_OK continues to the upload; error and cancel share one toast and any other code
     * gets a separate one.
     */
    private void handleCrop(int resultCode, Intent result) {
        switch (resultCode) {
            case RESULT_OK:
                setPicToView(result);
                break;
            case Crop.RESULT_ERROR:
                toast.toast("终止操作");
                break;
            case RESULT_CANCELED:
                toast.toast("终止操作");
                break;
            default:
                toast.toast("未知错误");
                break;
        }
    }

    /*调用裁剪界面*/
    public void startPhotoZoom(Uri uri) {
        // Square crop of the camera photo, written over lsimg.
        Crop.of(uri, Uri.fromFile(new File(lsimg))).asSquare().start(this);
    }

    /*裁剪完成后上传图片*/
    private void setPicToView(Intent data) {
        // Crop.getOutput reads the output Uri from the crop result; only when it is present does
        // the token request and upload start.
        if (Crop.getOutput(data) != null) {
            /*获取七牛token*/
            getQiNiuToken();
        } else {
            toast.toast("取消上传");
        }
    }

    /**
     * Camera launch for the icon; the photo lands in a new MediaStore row whose Uri is kept in
     * photoUri.
     */
    private void takePhoto() {
        //执行拍照前，应该先判断SD卡是否存在
        String SDState = Environment.getExternalStorageState();
        // Without mounted external storage there is nowhere to save the photo, so only a toast is
        // shown.
        if (SDState.equals(Environment.MEDIA_MOUNTED)) {
            try {
                /*拍照*/
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                ContentValues values = new ContentValues();
                // Inserting an empty row gives the camera a content Uri to write into.
                photoUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                /**实际上MediaStore.EXTRA_OUTPUT为"output",即intent.putExtra（"output",XXXuri）*/
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
            } catch (Exception e) {
                // Any failure while creating the row or starting the camera is printed and no
                // camera opens.
                e.printStackTrace();
            }
        } else {
            toast.toast("内存卡不存在");
        }
    }

    /**
     * Click handler for the activity views and the three popup buttons; each case either opens a
     * screen or dialog, or starts an icon flow.
     */
    private class OnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                /*头像*/
                case R.id.zhibojian_shezhi_icon_layou:
                    // The popup is shown first, so isShowing normally is true and the background
                    // is dimmed to 0.4.
                    popupWindow.showAtLocation(getContentView_V(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    if (popupWindow.isShowing()) {
                        Utils.backgroundAlpha(ZhiBoJianSheZhiActivity.this, 0.4f);
                    } else {
                        Utils.backgroundAlpha(ZhiBoJianSheZhiActivity.this, 1.0f);
                    }
                    break;
                /*拍照*/
                case R.id.shezhi_icon_popu_paizhao:
                    // The popup is dismissed after starting the camera; its dismiss listener
                    // restores full alpha.
                    takePhoto();
                    popupWindow.dismiss();
                    break;
                /*相册*/
                case R.id.shezhi_icon_popu_xiangce:
                    // Opens the Crop library's image picker; its result arrives under
                    // Crop.REQUEST_PICK.
                    Crop.pickImage(ZhiBoJianSheZhiActivity.this);
                    popupWindow.dismiss();
                    break;
                /*取消*/
                case R.id.shezhi_icon_popu_quxiao:
                    popupWindow.dismiss();
                    break;

                /*直播间名称*/
                case R.id.zhibojian_shezhi_mingcheng:
                    dialogshow(ZhiBoJianSheZhiActivity.this, false, "直播间名称设置",
                            "请输入直播间名称，最多10个字", 1, mZhibojianShezhiMingcheng.getText().toString(),
                            "取消", "确定", new DialogFragmentUtils.DialogClickListener() {
                                @Override
                                public void leftButtonClick() {
                                    dialog.dismiss();
                                }

                                @Override
                                public void rightButtonClick() {
                                    // More than 10 characters is rejected and the dialog stays
                                    // open; e.g. 11 characters shows the limit toast and nothing
                                    // is posted.
                                    if (dialog.get_EditText(1).length() > 10)
                                        toast.toast("字数超出限制，10个字符以内");
                                    else
                                        postHttpData(_TITLE, dialog.get_EditText(1), true);
                                }
                            });
                    break;
                /*直播间简介*/
                case R.id.zhibojian_shezhi_jianjie_ed:
                    dialogshow(ZhiBoJianSheZhiActivity.this, false, "直播间简介",
                            "请输入直播间简介，最多50个字", 3, mZhibojianShezhiJianjieEd.getText().toString(),
                            "取消", "确定", new DialogFragmentUtils.DialogClickListener() {
                                @Override
                                public void leftButtonClick() {
                                    dialog.dismiss();
                                }

                                @Override
                                public void rightButtonClick() {
                                    // Same check with a 50-character limit for the intro.
                                    if (dialog.get_EditText(1).length() > 50)
                                        toast.toast("字数超出限制，50个字符以内");
                                    else
                                        postHttpData(_INTRO, dialog.get_EditText(1), true);
                                }
                            });
                    break;
                /*直播间管理员*/
                case R.id.zhibojian_shezhi_guanli_layout:
                    if (entity == null) break;
                    Intent managersIntent = new Intent();
                    managersIntent.setClass(ZhiBoJianSheZhiActivity.this, ZhiBoJianGuanLiYuanActivity.class);
                    managersIntent.putExtra("id", id);
                    // entity is loaded by getHttpData; until then the tap does nothing.
                    managersIntent.putExtra("title", entity.getClassList().getTitle());
                    startActivity(managersIntent);
                    break;
                /*打赏设置*/
                case R.id.zhibojian_shezhi_zanshang_layout:
                    // The reward screen reports back with RESULT_CODE_2 under the shared request
                    // code.
                    Intent intent1 = new Intent();
                    intent1.setClass(ZhiBoJianSheZhiActivity.this, ZBJZanShangSheZhiActivity.class);
                    intent1.putExtra("id", id);
                    startActivityForResult(intent1, TAG.REQUEST_CODE);
                    break;
                /*提交*/
                case R.id.zhibojian_shezhi_tijiao:
                    // Every setting is saved on its own when changed, so this button only closes
                    // the screen.
                    finish();
                    break;

                case R.id.zhibojian_shezhi_bg_image_layout:
                    Intent intent = new Intent();
                    intent.setClass(ZhiBoJianSheZhiActivity.this, ZhiBoJianBeiJingActivity.class);
                    // The current background is passed so the picker can show it; its choice
                    // returns with RESULT_CODE_1.
                    intent.putExtra("bg", indexStr);
                    startActivityForResult(intent, TAG.REQUEST_CODE);
                    break;
            }
        }
    }
}
