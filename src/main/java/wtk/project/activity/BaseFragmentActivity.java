/*
 * Serves as the shared base for the app's screens. onCreate installs a common frame (status bar
 * strip, a title row with left and right slots, and a content area), sets keyboard and status bar
 * behavior by API level, rebuilds the static helpers, registers the activity with App, and only
 * then calls the subclass's initView. Subclasses fill the frame through setContentView_V and the
 * title and left/right setters, show prompts through the dialogshow overloads and one reusable
 * loading dialog, and read the stored access token with getToken. onDestroy unregisters the
 * activity, calls the static xHttp.onDestroy and dismisses the loading dialog.
 */
package wtk.project.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import wtk.project.App;
import wtk.project.R;
import wtk.project.dialog.prompt_dialog.DialogFragmentUtils;
import wtk.project.dialog.prompt_dialog.DialogFragmentUtils.DialogClickListener;
import wtk.project.dialog.prompt_dialog.DialogFragmentUtils.DialogSexClickListener;
import wtk.project.http.xHttp;
import wtk.project.utils.AESEncryptor;
import wtk.project.utils.Loger;
import wtk.project.utils.MyUserInfo;
import wtk.project.utils.PreferenceUtils;
import wtk.project.utils.ToastUtils;
import wtk.project.utils.Utils;
import wtk.project.utils.ZBJInfoTools;
import wtk.project.utils.system_bar_tint.StatusBarCompat;

/**
 * 所有Activity的基类，包含了一些常用的方法</br>
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
    /**
     * Assigned in onCreate from App.getInstance() and used again in onDestroy, so onDestroy relies
     * on onCreate having reached that assignment.
     */
    public App app;

    /**
     * These static helpers are shared by every subclass instance. xhttp, toast and userInfo are
     * rebuilt in each onCreate, and dialog in each dialogshow call, so they always refer to
     * whatever was built most recently, whichever activity that was.
     */
    public static xHttp xhttp = null;
    public static ToastUtils toast = null;
    public static DialogFragmentUtils dialog = null;
    public static MyUserInfo userInfo;
    /**
     * Read by the text branches of setLeftShow and setRightShow; no shown code changes it from 0,
     * so their tag == 0 branches always run.
     */
    private int tag = 0;
    /**
     * Constant message kinds subclasses can compare against: 1 for a successful request, 2 for an
     * error, 3 and 4 for pull down and pull up.
     */
    protected interface TAG {
        //消息处理
        int HTTP_SUCCESS = 1;
        int HTTP_ERROR = 2;
        int PULL_DOWN = 3;
        int PULL_UP = 4;
    }

    /**
     * Public page counter starting at 1; this class never changes it.
     */
    public int page = 1;

    //onCreate生命周期
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Worked case: on API 19 the first branch pans the window over the focused field, while on
        // API 21 the second resizes the layout so content above the keyboard stays reachable.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } else {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // Every subclass gets the same frame layout; the lookups below must follow this call,
        // because before it findViewById has no layout to search.
        setContentView(R.layout.activity_base);
        title_status_bar = getViewById(R.id.title_status_bar);
        main_title_LinearLayout = (LinearLayout) getViewById(R.id.main_title_LinearLayout);
        activity_content = (LinearLayout) getViewById(R.id.activity_content);
        left = (RelativeLayout) getViewById(R.id.left);
        right = (RelativeLayout) getViewById(R.id.right);
        title = (TextView) getViewById(R.id.title);
        // A single right-side text view is shared. The setRightShow overloads and getRightTextView
        // detach it before re-adding it, because a view can have only one parent.
        righttextview = getLayoutInflater().inflate(R.layout.textview, null);
        righttext = (TextView) righttextview.findViewById(R.id.text);
        content_layout = (LinearLayout) getViewById(R.id.content_layout);
        // The default left slot is a back icon (tag 1) whose click finishes the activity. Later
        // setLeftShow calls add views next to this icon rather than replacing it, because addView
        // appends.
        setLeftShow(1, R.mipmap.back);
        backLeft_V();//默认左上角设置点击事件关闭页面
        // Worked case: on API 20 (19 <= 20 < 21) the placeholder strip is sized to the screen
        // width and status-bar height and painted in the theme color, and it is hidden when
        // ZBJInfoTools reports tag 2 and pos 1. On API 21 and above the else branch hands tinting
        // to StatusBarCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup.LayoutParams params = title_status_bar.getLayoutParams();
            params.width = Utils.getScreenWidth(this);
            params.height = Utils.getStatusHeight(this);
            title_status_bar.setLayoutParams(params);
            title_status_bar.setBackgroundColor(getResources().getColor(R.color.theme_color));
            if (ZBJInfoTools.getTag() == 2 && ZBJInfoTools.getPos() == 1) {
                title_status_bar.setVisibility(View.GONE);
                Loger.i("隐藏状态栏");
            } else {
                title_status_bar.setVisibility(View.VISIBLE);
            }
        } else {
            StatusBarCompat.compat(this, getResources().getColor(R.color.theme_color));
        }
        //获取对象，以使用
        xhttp = xHttp.getInstance(this);
        toast = new ToastUtils(this);
        userInfo = new MyUserInfo(this);
        //获取Application对象
        app = App.getInstance();
        //添加此Activity到容器中，对Activity的管理
        app.addActivity(BaseFragmentActivity.this);
        // Called last, so the frame views, helpers and App registration are already in place when
        // the subclass builds its screen.
        initView(savedInstanceState);
    }

    /**
     * Each subclass builds its own screen here; savedInstanceState is the bundle onCreate
     * received, passed on unchanged.
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 优化View的获取
     *
     * @param id
     * @param <VT>
     * @return
     */
    protected <VT extends View> VT getViewById(@IdRes int id) {
        // The generic return type lets callers skip the cast. A mismatched VT fails with
        // ClassCastException at the assignment, and an id absent from the layout yields null.
        return findViewById(id);
    }

    /**
     * @param context
     * @param isCancelable     是否对话框可以取消
     * @param title            对话框标题
     * @param message          对话框消息内容
     * @param leftbtn_message  左侧按钮显示的内容
     * @param rightbtn_message 右侧按钮显示的内容
     * @param listener         监听事件
     * @Description: 设置Dialog
     */
    public void dialogshow(Context context,
                           boolean isCancelable, String title,
                           String message, String leftbtn_message,
                           String rightbtn_message,
                           DialogClickListener listener) {
        // Each call builds a new dialog and replaces the shared static one, with the message panel
        // visible. The dialog is shown only when getDialogStatus() returns false.
        dialog = new DialogFragmentUtils(context);//调用对话框
        dialog.isCancelable(isCancelable);
        dialog.set_Title(title);
        dialog.set_Message(message);
        dialog.set_contentPanel(View.VISIBLE);
        dialog.set_leftButtonText(leftbtn_message);
        dialog.set_rightButtonText(rightbtn_message);
        dialog.setmListener(listener);
        if (!dialog.getDialogStatus()) {
            dialog.show();
        }
    }

    /**
     * @param context
     * @param isCancelable       是否外部点击消失
     * @param title              对话框标题
     * @param leftbtn_message    左侧按钮显示的内容
     * @param rightbtn_message   右侧按钮显示的内容
     * @param male               显示男
     * @param female             显示女
     * @param sexClickListener   性别选择监听事件
     * @param radioGroupVisibili 性别选项的可见性
     * @param listener           监听事件
     * @Description: 设置Dialog
     */
    public void dialogshow(Context context,
                           boolean isCancelable, String title,
                           String leftbtn_message, String rightbtn_message,
                           String male, String female,
                           DialogSexClickListener sexClickListener,
                           int radioGroupVisibili,
                           DialogClickListener listener) {
        // This sex-choice variant hides the message panel, sets the two radio labels and the sex
        // listener, and leaves the radio group's visibility to the caller.
        dialog = new DialogFragmentUtils(context);
        dialog.isCancelable(isCancelable);
        dialog.set_Title(title);
        dialog.set_contentPanel(View.GONE);
        dialog.set_leftButtonText(leftbtn_message);
        dialog.set_rightButtonText(rightbtn_message);
        dialog.set_nanText(male);
        dialog.set_nvText(female);
        dialog.set_SexListener(sexClickListener);
        dialog.set_radioGroupVisibili(radioGroupVisibili);
        dialog.setmListener(listener);
        if (!dialog.getDialogStatus()) {
            dialog.show();
        }
    }

    /**
     * @param context
     * @param isCancelable     是否外部点击消失
     * @param title            对话框标题
     * @param message          对话框消息内容
     * @param line             设置EditText显示行数
     * @param editText         设置EditText内容
     * @param leftbtn_message  左侧按钮显示的内容
     * @param rightbtn_message 右侧按钮显示的内容
     * @param listener         监听事件
     * @Description: 设置Dialog
     */
    public void dialogshow(Context context,
                           boolean isCancelable, String title,
                           String message, int line, String editText,
                           String leftbtn_message,
                           String rightbtn_message,
                           DialogClickListener listener) {
        // This input variant shows both the message and custom panels, presets the EditText with
        // the given text and line count, and hides the radio group.
        dialog = new DialogFragmentUtils(context);
        dialog.isCancelable(isCancelable);
        dialog.set_Title(title);
        dialog.set_Message(message);
        dialog.set_EditTextLines(line);
        dialog.set_EditText(editText);
        dialog.set_contentPanel(View.VISIBLE);
        dialog.set_customPanel(View.VISIBLE);
        dialog.set_radioGroupVisibili(View.GONE);
        dialog.set_leftButtonText(leftbtn_message);
        dialog.set_rightButtonText(rightbtn_message);
        dialog.setmListener(listener);
        if (!dialog.getDialogStatus()) {
            dialog.show();
        }
    }

    /**
     * 设置中间布局view（layoutID）
     *
     * @param layoutID
     */
    public void setContentView_V(
            int layoutID) {
        // The layout is inflated without a parent, so the layout params of its root are dropped
        // and MATCH_PARENT on both axes is applied instead. Each call appends another view to
        // content_layout rather than replacing the earlier one.
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(layoutID, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(params);
        if (content_layout != null) {
            content_layout.addView(contentView);
        }
    }

    private View title_status_bar;


    private LinearLayout activity_content;

    /**
     * This is the container that setContentView_V adds inflated layouts to.
     */
    public LinearLayout getContentView_V() {
        return content_layout;
    }

    /**
     * 获取标题布局（线性布局）
     *
     * @return
     */
    public LinearLayout getTitle_LinearLayout() {
        return main_title_LinearLayout;
    }
    /**
     * Both are looked up once in onCreate right after the base layout is set.
     */
    private LinearLayout main_title_LinearLayout, content_layout;


    /**
     * Both setters act on activity_content, which is only assigned in onCreate, so calling them
     * earlier throws NullPointerException.
     */
    public void setClipToPadding(boolean b) {
        activity_content.setClipToPadding(b);
    }

    public void setFitsSystemWindows(boolean b) {
        activity_content.setFitsSystemWindows(b);
    }

    /**
     * 获取状态栏view
     *
     * @return
     */
    public View getTitle_status_bar() {
        // Looks the view up again instead of returning the cached title_status_bar field; both
        // refer to the same view in the base layout.
        return getViewById(R.id.title_status_bar);
    }

    /**
     * 状态栏view隐藏
     */
    public void setTitle_status_bar_Visibility() {
        // Hides the strip whichever API branch onCreate took. There is no null check, so the base
        // layout must already be set.
        getViewById(R.id.title_status_bar).setVisibility(View.GONE);
    }

    /**
     * 设置状态栏的相关配置
     *
     * @param isFullScreen true表示状态栏使用主题色，false表示状态栏透明
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void setSystemStatusBar(boolean isFullScreen) {
        // Below API 19 the transparent color is used even when isFullScreen is true.
        // Colors are read through Resources, as Context.getColor(int) exists only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isFullScreen) {
            Utils.setSystemBarTintManager(BaseFragmentActivity.this, true, false, getResources().getColor(R.color.theme_color));
        } else {
            Utils.setSystemBarTintManager(BaseFragmentActivity.this, true, false, getResources().getColor(R.color.touming));
        }
    }

    /**
     * righttext is the text view inside the single righttextview inflated in onCreate; the
     * int-based right-side setters and getRightTextView restyle and reattach this one instance.
     */
    private TextView title, righttext;
    private View righttextview;

    /**
     * 设置屏幕标题
     *
     * @param resID 资源文件中string的id
     */
    public void setTitle_V(int resID) {
        // Throws Resources.NotFoundException if resID is not a string resource.
        title.setText(getResources().getString(resID));
    }

    /**
     * 设置屏幕标题
     *
     * @param string 标题文本
     */
    public void setTitle_V(String string) {
        title.setText(string);
    }

    /**
     * 获得复杂类型的title
     *
     * @return
     */
    public TextView getTitle_V() {
        return title;
    }

    /**
     * 左键设置点击事件
     *
     * @param context 启动该应用的Context
     * @param toClass 要跳转的Activity
     */
    public void backLeft_V(final Context context, final Class<?> toClass) {
        // Replaces the default finish-on-click listener. A click starts toClass from the given
        // context and then finishes this activity.
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, toClass);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 左侧按钮点击事件
     */
    public void backLeft_V() {
        // onCreate installs this listener by default; calling the two-argument overload replaces
        // it, since a view keeps a single click listener.
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BaseFragmentActivity.this.finish();
            }
        });
    }

    private RelativeLayout left, right;

    /**
     * INVISIBLE rather than GONE keeps the space the slot takes in the title row; the slot's
     * children are kept either way.
     */
    public void setLeftShow(boolean states) {
        if (left != null) {
            if (states) {
                left.setVisibility(View.VISIBLE);
            } else {
                left.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 设置左侧显示文字
     *
     * @param msg 显示的文本
     */
    public void setLeftShow(String msg) {
        // Each call inflates and appends a new text view; earlier children of left, including the
        // default back icon, stay in place.
        if (left != null) {
            left.setVisibility(View.VISIBLE);
            if (tag == 0) {
                View view = getLayoutInflater().inflate(R.layout.textview, null);
                TextView text = (TextView) view.findViewById(R.id.text);
                text.setText(msg);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                left.addView(view, params);
            }
        }
    }

    /**
     * 设置左侧显示的内容（暂时可以显示文字和图片）
     *
     * @param tag   0:代表文字，1:代表图片
     * @param resID 0:文本对应于string的ID,1.显示图片对应于mipmap的ID
     */
    public void setLeftShow(int tag, int resID) {
        // Here tag is the parameter, which shadows the field. 0 appends a wrap-content text view
        // from a string resource, and 1 appends an image view 30 dp square, converted to pixels by
        // Utils.dip2px. Any other value only makes the slot visible.
        if (left != null) {
            left.setVisibility(View.VISIBLE);
            if (tag == 0) {
                View view = getLayoutInflater().inflate(R.layout.textview, null);
                TextView text = (TextView) view.findViewById(R.id.text);
                text.setText(getResources().getString(resID));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                left.addView(view, params);
            } else if (tag == 1) {
                View view = getLayoutInflater().inflate(R.layout.imageview, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.icon);
                imageView.setImageResource(resID);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        Utils.dip2px(this, 30), Utils.dip2px(this, 30));
                left.addView(view, params);
            }
        }
    }

    /**
     * 设置左侧显示文本框
     *
     * @param resID 显示文本设置的id
     */
    public void setLeftShow(int resID) {
        // Behaves like setLeftShow(0, resID): it appends a new text view showing the string
        // resource.
        if (left != null) {
            left.setVisibility(View.VISIBLE);
            if (tag == 0) {
                View view = getLayoutInflater().inflate(R.layout.textview, null);
                TextView text = (TextView) view.findViewById(R.id.text);
                text.setText(getResources().getString(resID));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                left.addView(view, params);
            }
        }
    }

    /**
     * 设置右侧侧显示图片
     *
     * @param states true表示显示，false表示隐藏
     */
    public void setRightShow(boolean states) {
        // Only toggles visibility; the slot's children are kept.
        if (right != null) {
            if (states) {
                right.setVisibility(View.VISIBLE);
            } else {
                right.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 右侧显示文本
     *
     * @param msg 显示文本
     */
    public void setRightShow(String msg) {
        // Unlike the int overloads, this one does not use righttextview. It appends a fresh text
        // view on every call, which stays alongside any earlier ones.
        if (right != null) {
            right.setVisibility(View.VISIBLE);
            if (tag == 0) {
                View view = getLayoutInflater().inflate(R.layout.textview, null);
                TextView text = (TextView) view.findViewById(R.id.text);
                text.setText(msg);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                right.addView(view, params);
            }
        }
    }

    /**
     * 右侧设置按钮样式
     *
     * @param resID     显示文本ID
     * @param colorId   文本颜色ID
     * @param textSize 字体大小
     */
    public void setRightShow(int resID, int colorId, float textSize) {
        if (right != null) {
            // Only the shared righttextview is detached here. Other children, such as an image
            // added by setRightShow(1, id) or text from setRightShow(String), remain in the slot.
            if (right.getChildCount() >= 1) {
                right.removeView(righttextview);
            }
            right.setVisibility(View.VISIBLE);
            righttext.setText(getResources().getString(resID));
            righttext.setTextColor(getResources().getColor(colorId));
            // TextView.setTextSize(float) reads the value in sp, so textSize is a scaled-pixel
            // size.
            righttext.setTextSize(textSize);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The 10 dp right margin is converted to pixels, so the spacing from the screen edge
            // stays the same on all densities.
            params.setMargins(0, 0, Utils.dip2px(this, 10), 0);
            right.addView(righttextview, params);
        }

    }

    /**
     * Returns the shared text view after attaching it to the now visible right slot with a 10 dp
     * right margin, so the caller can set its text and click behavior directly. Unlike the
     * setters, this method does not check right for null.
     */
    public TextView getRightTextView() {
        right.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, Utils.dip2px(this, 10), 0);
        right.removeView(righttextview);
        right.addView(righttextview, params);
        return righttext;
    }

    /**
     * 右侧设置显示文本框(type=0)或者图片(type=1)
     *
     * @param type  显示的框中是显示文本框(type=0)或者图片(type=1)
     * @param resID 显示文本对应string的id
     */
    public void setRightShow(int type, int resID) {
        // With type 0 the shared text view is reattached without the 10 dp margin the other
        // overloads give it. With type 1 a new wrap-content image view is appended, so repeated
        // calls stack images. Any other type only makes the slot visible.
        if (right != null) {
            if (right.getChildCount() >= 1) {
                right.removeView(righttextview);
            }
            right.setVisibility(View.VISIBLE);
            if (type == 0) {
                righttext.setText(getResources().getString(resID));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                right.addView(righttextview, params);
            } else if (type == 1) {
                View view = getLayoutInflater().inflate(R.layout.imageview, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.icon);
                imageView.setImageResource(resID);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                right.addView(view, params);
            }
        }

    }

    /**
     * 获取左侧布局
     *
     * @return
     */
    public RelativeLayout getLeft_V() {
        // Looks the view up and caches it only when the field is still null; otherwise it returns
        // the view found in onCreate.
        if (left != null) {
            return left;
        } else {
            left = (RelativeLayout) findViewById(R.id.left);
            return left;
        }
    }

    /**
     * 获取右侧布局
     *
     * @return
     */
    public RelativeLayout getRight_V() {
        // Same lazy lookup as getLeft_V, for the right slot.
        if (right != null) {
            return right;
        } else {
            right = (RelativeLayout) findViewById(R.id.right);
            return right;
        }
    }


    /**
     * These lifecycle overrides only forward to the framework; the base class adds nothing at
     * these stages.
     */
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
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the App container that onCreate added it to. xHttp.onDestroy
        // is a static call, so it acts on xHttp as a whole and not on this activity's helper
        // alone.
        app.finishActivity(this);
        xHttp.onDestroy();
        // A loading dialog still showing would outlive its window.
        dismissLoadingDialog();
    }

    /**
     * Created lazily and reused by both showLoadingDialog overloads, so settings from one call
     * carry into the next unless overwritten.
     */
    private SweetAlertDialog mLoadingDialog;

    /**
     * 显示加载对话框
     */
    public void showLoadingDialog() {
        // Shows a non-cancelable dialog titled "数据加载中...". Any exception while building or showing
        // it is printed and swallowed, so the caller continues without a dialog.
        try {
            if (mLoadingDialog == null) {
                mLoadingDialog = new SweetAlertDialog(BaseFragmentActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            }
            mLoadingDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setTitleText("数据加载中...");
            mLoadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示指定信息的加载对话框
     *
     * @param message 消息
     */
    public void showLoadingDialog(String message) {
        // Same dialog, but cancelable and titled with message. There is no try/catch here, so an
        // exception from show reaches the caller.
        if (mLoadingDialog == null) {
            mLoadingDialog = new SweetAlertDialog(BaseFragmentActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        }
        mLoadingDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setTitleText(message);
        mLoadingDialog.show();
    }

    /**
     * 隐藏Loading对话框
     */
    public void dismissLoadingDialog() {
        // Does nothing if no loading dialog was ever created; the instance is kept for later
        // reuse.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Reads the encrypted token through PreferenceUtils with the names "token" and "access_token"
     * and decrypts it with AESEncryptor. If decryption throws, the exception is printed and the
     * initial value is returned.
     */
    public String getToken() {
        String access_token = "";
        try {
            access_token = AESEncryptor.decrypt("LABEL", PreferenceUtils.getPrefString(this, "token", "access_token", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return access_token;
    }

    /**
     * Public, mutable instance strings holding the names "code" and "message"; nothing in this
     * class reads them.
     */
    public String CODE = "code";
    public String MESSAGE = "message";
}
