/*
 * Base screen for the app's activities: onCreate loads a shared frame and then calls the abstract
 * initView, where a subclass fills the frame through setContentView_V and the title, left and
 * right setters. The frame has a status-bar spacer, a title bar with left and right slots, and a
 * content area. Before initView runs, onCreate wires a back action on the left slot, colors the
 * status bar, and sets up the xHttp client, toast helper, user info and App registration, so
 * subclass setup code can use all of them. The dialog helpers build a DialogFragmentUtils in the
 * static dialog field, and each activity uses one SweetAlertDialog as its loading indicator.
 * onDestroy removes the App registration, calls xHttp.onDestroy and dismisses the loading dialog,
 * while onResume and onPause pair the MobclickAgent page and session calls.
 */
package wtk.project.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.umeng.analytics.MobclickAgent;

import wtk.project.App;
import wtk.project.R;
import wtk.project.dialog.loading_dialog.MyDialog;
import wtk.project.dialog.prompt_dialog.DialogFragmentUtils;
import wtk.project.http.xHttp;
import wtk.project.utils.AESEncryptor;
import wtk.project.utils.MyUserInfo;
import wtk.project.utils.PreferenceUtils;
import wtk.project.utils.ToastUtils;
import wtk.project.utils.Utils;
import wtk.project.utils.system_bar_tint.StatusBarCompat;

/**
 * Function 1.获取资源的各种属性
 * 2.自定义自己的标题栏和布局
 */

public abstract class BaseActivity extends Activity {
    //左右按钮的文字布局开关，为0时添加文字
    private int tag = 0;
    //状态栏
    private View title_status_bar;
    //标题栏
    private LinearLayout main_title_LinearLayout;
    //布局栏
    private LinearLayout activity_content;
    //第一个布局
    private RelativeLayout left;
    //第二个布局
    private RelativeLayout right;
    //标题文字
    private TextView title;

    //内容布局
    private LinearLayout content_layout;

    //中间的提示文字
    private TextView content_message;

    //弹出框提示
    public static DialogFragmentUtils dialog;

    //用户信息
    public static MyUserInfo userInfo;


    //Loading进度条
    public static MyDialog myDialog;

    //当前页码
    public int page = 1;

    /**
     * Created in onCreate with this activity as its context, so it is null in any code that runs
     * before onCreate.
     */
    public ToastUtils toast;

    //应用的实例
    public App app;

    //请求服务器的code以及message
    public String CODE = "code";
    /**
     * CODE and MESSAGE hold the key names that subclasses read from server responses; they are
     * plain instance fields, so a subclass may reassign them.
     */
    public String MESSAGE = "message";
    //没有数据的提示
    public String NO_DATA = "没有更多数据了";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Up to KitKat (API 19) the window pans to keep the focused field visible; later versions
        // resize the window instead, so the content area shrinks above the keyboard.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {//设置键盘模式
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // Must come before every getViewById call below, because the frame views are looked up in
        // this layout; a subclass that calls setContentView itself replaces the whole frame.
        setContentView(R.layout.activity_base);

        //布局的初始化
        title_status_bar = getViewById(R.id.title_status_bar);
        main_title_LinearLayout = (LinearLayout) getViewById(R.id.main_title_LinearLayout);
        activity_content = (LinearLayout) getViewById(R.id.activity_content);
        left = (RelativeLayout) getViewById(R.id.left);
        right = (RelativeLayout) getViewById(R.id.right);
        title = (TextView) getViewById(R.id.title);
        content_layout = (LinearLayout) getViewById(R.id.content_layout);
        content_message = (TextView)getViewById(R.id.content_message);

        // Tag 1 selects the image branch, so a back icon goes into the left slot, and backLeft_V
        // makes a tap finish the activity. Later setLeftShow calls add children beside this icon
        // rather than replacing it.
        setLeftShow(1,R.mipmap.back);

        backLeft_V();
        //设置statusbar的属性
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Only on API 19 and 20: the spacer is sized to the screen width and the status bar
            // height and painted the theme color, so a colored block fills the status bar area
            // above the title bar.
            ViewGroup.LayoutParams params = title_status_bar.getLayoutParams();
            params.width = Utils.getScreenWidth(this);
            params.height = Utils.getStatusHeight(this);
            title_status_bar.setLayoutParams(params);
            title_status_bar.setBackgroundColor(getResources().getColor(R.color.theme_color));
            title_status_bar.setVisibility(View.VISIBLE);
        }
        StatusBarCompat.compat(this,getResources().getColor(R.color.theme_color));


        // Set before initView so subclass setup can use them; setmActivity is called through the
        // class, so the activity created last is the one last passed to xHttp.
        xhttp = xHttp.getInstance(this);
        xHttp.setmActivity(this);

        toast=new ToastUtils(this);

        // userInfo is static, so each new activity replaces the instance that every other activity
        // sees through this field.
        userInfo = new MyUserInfo(this);

        app=App.getInstance();
        // Registered here and removed again in onDestroy through finishActivity.
        app.addActivity(this);

        // Runs last, after the frame views, the back action and the helpers all exist.
        initView(savedInstanceState);
    }

    /**
     * 加载布局
     */
    protected abstract void initView(Bundle savedInstanceState);


    /**
     * 获取View
     *
     * @param id
     * @param <VT>
     * @return
     */
    protected <VT extends View> VT getViewById(@IdRes int id) {

        // Unchecked cast: the caller's declared type picks VT, so a mismatched view type fails
        // with ClassCastException where the result is assigned, and an id not in the layout gives
        // null.
        return (VT) findViewById(id);
    }

    /**
     * @param context
     * @param isCancelable  是否可以取消Dialog
     * @param title         标题文字
     * @param msg           提示内容
     * @param right         右边按钮内容
     * @param listener      对话框监听事件
     */
    public void dialogshow(Context context, boolean isCancelable, String title, String msg, String right, DialogFragmentUtils.DialogClickListener listener) {
        // Each dialogshow overload builds a new DialogFragmentUtils into the static dialog field,
        // replacing the reference from any earlier call; show runs only when getDialogStatus()
        // returns false.
        dialog = new DialogFragmentUtils(context);
        dialog.isCancelable(isCancelable);
        dialog.set_Title(title);
        dialog.set_Message(msg);
        dialog.set_contentPanel(View.VISIBLE);
        // One-button form: the left button is hidden, and only the right button's text and the
        // listener are set.
        dialog.set_leftButtonVisibili(View.GONE);
        dialog.set_rightButtonText(right);
        dialog.setmListener(listener);
        if (dialog.getDialogStatus() == false) {
            dialog.show();
        }
    }

    /**
     * @param context
     * @param isCancelable       是否可以取消Dialog
     * @param title              标题
     * @param left               左边按钮
     * @param right              右边按钮
     * @param nan                男选项文字
     * @param nv                 女选项文字
     * @param sexClickListener   性别选择回调对象
     * @param radioGroupVisibility 性别选择框的可见性
     * @param listener           Dialog回调对象
     */
    public void dialogshow(Context context, boolean isCancelable, String title, String left, String right, String nan, String nv, DialogFragmentUtils.DialogSexClickListener sexClickListener, int radioGroupVisibility, DialogFragmentUtils.DialogClickListener listener) {
        // Hides the message panel; the body is the sex choice, shown or hidden by
        // radioGroupVisibility.
        dialog = new DialogFragmentUtils(context);
        dialog.isCancelable(isCancelable);
        dialog.set_Title(title);
        dialog.set_contentPanel(View.GONE);
        dialog.set_leftButtonText(left);
        dialog.set_rightButtonText(right);
        dialog.set_nanText(nan);
        dialog.set_nvText(nv);
        dialog.set_SexListener(sexClickListener);
        dialog.set_radioGroupVisibili(radioGroupVisibility);
        dialog.setmListener(listener);
        if (dialog.getDialogStatus() == false) {
            dialog.show();
        }
    }

    /**
     * Input form: a message plus an edit box preset to edittext with the given line count. The
     * custom panel is shown and the sex choice is hidden.
     */
    public void dialogshow(Context context, boolean isCancelable, String title, String msg, int lines, String edittext, String left, String right, DialogFragmentUtils.DialogClickListener listener) {
        dialog = new DialogFragmentUtils(context);
        dialog.isCancelable(isCancelable);
        dialog.set_Title(title);
        dialog.set_Message(msg);
        dialog.set_EditTextLines(lines);
        dialog.set_EditText(edittext);

        dialog.set_contentPanel(View.VISIBLE);
        dialog.set_customPanel(View.VISIBLE);
        dialog.set_radioGroupVisibili(View.GONE);
        dialog.set_leftButtonText(left);
        dialog.set_rightButtonText(right);
        dialog.setmListener(listener);
        if (dialog.getDialogStatus() == false) {
            dialog.show();
        }
    }

    /**
     * Same as the input form above, but a hint is set on the edit box before its text.
     */
    public void dialogshow(Context context, boolean isCancelable, String title, String msg, String hint, int lines, String edittext, String left, String right, DialogFragmentUtils.DialogClickListener listener) {
        dialog = new DialogFragmentUtils(context);
        dialog.isCancelable(isCancelable);
        dialog.set_Title(title);
        dialog.set_Message(msg);
        dialog.set_EditTextLines(lines);
        dialog.set_EditTextHint(hint);
        dialog.set_EditText(edittext);

        dialog.set_contentPanel(View.VISIBLE);
        dialog.set_customPanel(View.VISIBLE);
        dialog.set_radioGroupVisibili(View.GONE);
        dialog.set_leftButtonText(left);
        dialog.set_rightButtonText(right);
        dialog.setmListener(listener);
        if (dialog.getDialogStatus() == false) {
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        app.finishActivity(this);
        // Called through the class rather than on the xhttp field, once for each activity that is
        // destroyed.
        xHttp.onDestroy();
        // A loading dialog still showing would outlive its window.
        dismissLoadingDialog();
    }

    /**
     * 设置布局内容
     *
     * @param layoutID 布局ID
     */
    public void setContentView_V(int layoutID) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout root's own layout params are dropped and the
        // MATCH_PARENT params set next make it fill the content area. Each call appends another
        // child to content_layout.
        View view = inflater.inflate(layoutID, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        // If content_layout was not found, the inflated view is discarded without any error.
        if (content_layout != null) {
            content_layout.addView(view);
        }

    }

    /**
     * 设置布局栏的clipToPadding
     *
     * @param clipToPadding
     */
    public void setClipToPadding(boolean clipToPadding) {
        // Acts on the outer activity_content container, not on content_layout; calling it before
        // onCreate has looked up the view throws NullPointerException.
        activity_content.setClipToPadding(clipToPadding);
    }

    /**
     * 设置布局栏的fitsSystemWindows
     *
     * @param fitsSystemWindows
     */
    public void setFitsSystemWindows(boolean fitsSystemWindows){
        activity_content.setFitsSystemWindows(fitsSystemWindows);
    }

    /**
     * 对外的布局
     *
     * @return 布局的View
     */
    public LinearLayout getContentView_V() {
        return content_layout;
    }

    /**
     * 对外的中间布局的展示文字
     *
     * @return TextView
     */
    public TextView getContent_message() {
        return content_message;
    }

    /**
     * 设置标题
     *
     * @param msg
     */
    public void setTitle_V(int msg) {
        // msg is a string resource id; an id with no matching string throws
        // Resources.NotFoundException.
        this.title.setText(getResources().getString(msg));
    }

    /**
     * 设置标题
     *
     * @param msg
     */
    public void setTitle_V(String msg) {
        this.title.setText(msg);
    }

    /**
     * 获取标题
     *
     * @return 标题正文
     */
    public TextView getTitle_V() {
        return title;
    }

    /**
     * 左边按钮，跳转到指定页面并退出当前Activity
     *
     * @param context
     * @param clasz
     */
    public void backLeft_V(final Context context, final Class<?> clasz) {
        // Replaces the plain finish listener set in onCreate. A tap starts clasz and then finishes
        // this activity, so going back from the new screen does not return here.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, clasz);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 左边第一个按钮，后退，可以直接后退，不需要通过Intent进行
     */
    public void backLeft_V() {
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * 设置左边布局是否可见
     *
     * @param states true:显示
     *               false:隐藏
     */
    public void setLeftShow(boolean states) {
        if (left != null) {
            if (states) {
                // INVISIBLE rather than GONE keeps the slot's space in the title bar layout while
                // hiding it.
                left.setVisibility(View.VISIBLE);
            } else {
                left.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 设置左边按钮
     *
     * @param msg
     */
    public void setLeftShow(String msg) {
        if(left!=null) {
            left.setVisibility(View.VISIBLE);
            // The tag field starts at 0, and while it is 0 each call inflates and appends another
            // TextView. Repeated calls therefore stack labels in the slot beside the back icon
            // added in onCreate.
            if (tag == 0) {
                View view = getLayoutInflater().inflate(R.layout.textview, null);
                TextView text = (TextView) view.findViewById(R.id.text);
                text.setText(msg);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                left.addView(view, params);
            }
        }
    }

    /**
     * 设置左边按钮，tag为0时显示文字，为1时显示图片
     */
    public void setLeftShow(int tag,int resourceId) {
        if(left!=null) {
            left.setVisibility(View.VISIBLE);
            // Here the parameter tag shadows the field. 0 adds a label from a string resource, 1
            // adds an image at 30dp square (converted to pixels by Utils.dip2px), and any other
            // value only makes the slot visible.
            if (tag == 0) {
                View view = getLayoutInflater().inflate(R.layout.textview, null);
                TextView text = (TextView) view.findViewById(R.id.text);
                text.setText(getResources().getString(resourceId));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                left.addView(view, params);
            }else if(tag==1){
                View view = getLayoutInflater().inflate(R.layout.imageview, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.icon);
                imageView.setImageResource(resourceId);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.dip2px(this, 30), Utils.dip2px(this, 30));
                left.addView(view, params);
            }
        }
    }

    /**
     * 设置左边按钮
     *
     * @param resId
     */
    public void setLeftShow(int resId) {
        if (left != null) {
            left.setVisibility(View.VISIBLE);
            // Checks the field tag, not a parameter; resId must be a string resource because it
            // goes through getString.
            if (tag == 0) {
                View view = getLayoutInflater().inflate(R.layout.textview, null);
                TextView text = (TextView) view.findViewById(R.id.text);
                text.setText(getResources().getString(resId));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                left.addView(view, params);
            }
        }
    }

    /**
     * 设置右边布局是否可见
     *
     * @param states true:显示
     *               false:隐藏
     */
    public void setRightShow(boolean states) {
        if (right != null) {
            if (states) {
                right.setVisibility(View.VISIBLE);
            } else {
                // Hides the slot but keeps its space, matching setLeftShow(boolean).
                right.setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * dialog提示框，直接传相关文字
     *
     * @param context
     * @param title       标题文字
     * @param msg         提示内容
     * @param left        左边按钮text
     * @param right       右边按钮text
     * @param listener    对话框监听事件
     * @param isCancelable  是否可以取消该Dialog
     */
    public void dialogshow(Context context, boolean isCancelable, String title, String msg, String left, String right, DialogFragmentUtils.DialogClickListener listener) {
        // Two-button form with a message; unlike the one-button form, it leaves the left button's
        // visibility setting untouched.
        dialog = new DialogFragmentUtils(context);
        dialog.isCancelable(isCancelable);
        dialog.set_Title(title);
        dialog.set_Message(msg);
        dialog.set_contentPanel(View.VISIBLE);
        dialog.set_leftButtonText(left);
        dialog.set_rightButtonText(right);
        dialog.setmListener(listener);
        if(dialog.getDialogStatus()==false) {
            dialog.show();
        }
    }

    /**
     * 获取View
     *
     * @return 状态栏的View
     */
    public View getTitle_status_bar(){
        return title_status_bar;
    }

    /**
     * 设置右边按钮
     *
     * @param msg
     */
    public void setRightShow(String msg) {
        if (right != null) {
            right.setVisibility(View.VISIBLE);
            // Same stacking rule as on the left: each call with the tag field at 0 appends one
            // more label.
            if (tag == 0) {
                View view = getLayoutInflater().inflate(R.layout.textview, null);
                TextView text = (TextView) view.findViewById(R.id.text);
                text.setText(msg);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                right.addView(view, params);
            }
        }
    }

    public void setRightShow(int msg,int textcolor,float size) {
        if (right != null) {
            right.setVisibility(View.VISIBLE);
            // Adds a label whatever the tag field holds. textcolor is a color resource id, and
            // size goes to TextView.setTextSize(float), which reads it as scaled pixels (sp).
            View view = getLayoutInflater().inflate(R.layout.textview, null);
            TextView text = (TextView) view.findViewById(R.id.text);
            text.setText(getResources().getString(msg));
            text.setTextColor(getResources().getColor(textcolor));
            text.setTextSize(size);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,0,0,0);
            right.addView(view, params);
        }
    }

    /**
     * 设置右边按钮，tag为0时显示文字，为1时显示图片
     *
     * @param resId
     */
    public void setRightShow(int tag,int resId) {
        if (right != null) {
            right.setVisibility(View.VISIBLE);
            // 0 adds a label from a string resource, and 1 adds the image at its own wrap-content
            // size rather than the fixed 30dp used on the left. Other values only make the slot
            // visible.
            if (tag == 0) {
                View view = getLayoutInflater().inflate(R.layout.textview, null);
                TextView text = (TextView) view.findViewById(R.id.text);
                text.setText(getResources().getString(resId));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                right.addView(view, params);
            }else if(tag==1){
                View view = getLayoutInflater().inflate(R.layout.imageview, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.icon);
                imageView.setImageResource(resId);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.app.ActionBar.LayoutParams.WRAP_CONTENT, android.app.ActionBar.LayoutParams.WRAP_CONTENT);
                right.addView(view, params);
            }

        }
    }

    /**
     * 获取左边部分
     *
     * @return Lift
     */
    public RelativeLayout getLeft_V() {
        // Looks the view up again when the field is still null, for example before onCreate has
        // run, and caches the result.
        if (left == null) {
            left = (RelativeLayout) findViewById(R.id.left);
            return left;
        } else {
            return left;
        }
    }

    /**
     * 获取右边部分
     *
     * @return Right
     */
    public RelativeLayout getRight_V() {
        // Same lazy lookup and caching as getLeft_V, for the right slot.
        if (right == null) {
            right = (RelativeLayout) findViewById(R.id.right);
            return right;
        } else {
            return right;
        }
    }

    //Loading进度条
    private SweetAlertDialog mLoadingDialog;

    /**
     * 显示数据加载提示
     */
    public void showLoadingDialog() {
        // One SweetAlertDialog per activity, created on first use and reused afterwards. The bar
        // color, cancelable flag and title are applied again on each call, so a later call with a
        // new message updates the same dialog.
        if (mLoadingDialog == null) {
            mLoadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        }
        mLoadingDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setTitleText("数据加载中...");

        mLoadingDialog.show();
    }

    public void showLoadingDialog(String message) {
        if (mLoadingDialog == null) {
            // Same reuse as the no-argument form; only the title text comes from the caller.
            mLoadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        }
        mLoadingDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setTitleText(message);
        mLoadingDialog.show();
    }

    /**
     * 停止数据加载提示
     */
    public void dismissLoadingDialog() {
        // Does nothing when no loading dialog was ever created, which lets onDestroy call it
        // whether or not one was shown.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same page name, so each subclass's
        // start and end events pair up.
        MobclickAgent.onPageStart("SplashScreen"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

    /**
     * 按下返回键时结束当前页面
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event finishes the activity; held-key repeats (repeat count
        // above 0) skip finish. The event is passed on to super either way.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

          finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    //常量定义接口
    protected interface TAG{
        //请求码
        public final int REQUEST_CODE = 0x8101;
        //返回给Activity的code
        public final int RESULT_CODE_1 = 0x8102;
        //返回给Activity的code
        public final int RESULT_CODE_2 = 0x8103;
        //返回给Activity的code
        public final int RESULT_CODE_3 = 0x8104;
        //返回给Activity的code
        public final int RESULT_CODE_4 = 0x8105;
        //HTTP请求成功
        public final int HTTP_SUCCESS = 0x0001;
        //HTTP请求失败
        public final int HTTP_ERROR = 0x0002;
        //下拉刷新
        public final int PULL_DOWN = 0x0003;
        //上拉加载更多
        public final int PULL_UP = 0x0004;
    }

    //服务器请求管理者
    public xHttp xhttp;

    /**
     * 获取Token，解密失败时返回空字符串
     * @return
     */
    public String getToken() {
        String token;
        try {
            // Reads the stored token through PreferenceUtils with an empty default and decrypts it
            // with AESEncryptor. Any exception, including a failed decrypt, is printed and turned
            // into an empty string.
            token = AESEncryptor.decrypt("LABEL", PreferenceUtils.getPrefString(this, "token", "access_token", ""));
        } catch (Exception e) {
            e.printStackTrace();
            token = "";
        }
        return token;
    }
}
