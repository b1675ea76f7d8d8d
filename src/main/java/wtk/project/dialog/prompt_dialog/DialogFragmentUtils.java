/*
 * Builds a full-screen prompt dialog whose title, message, edit text, sex-choice row, buttons,
 * icons, colors and custom view are all set through setters before it is shown. Setters only store
 * values in fields. onCreateDialog inflates dialog_fragment_layout, looks up every view, then
 * applies the stored texts, visibilities and looks, so most setters must run before show().
 * Setters that also touch a view do so only once it exists. Clicks on the two buttons and the two
 * sex-choice rows are forwarded to DialogClickListener or DialogSexClickListener. isDialogStatus
 * tracks whether the dialog is up: show() sets it, while dismiss() and onCancel() clear it.
 */
package wtk.project.dialog.prompt_dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import wtk.project.R;
import wtk.project.dialog.BaseEffects;
import wtk.project.dialog.Effectstype;
import wtk.project.utils.Loger;

/**
 * 描述:自定义弹出框
 */
public class DialogFragmentUtils extends DialogFragment {
    /**
     * Starts at 1 and changes only through set_Sex. Taps on the sex-choice rows reach the listener
     * but do not update it.
     */
    private int sex = 1;
    private CharSequence leftButtonStr;

    /**
     * The Activity from the constructor; show() takes its FragmentManager.
     */
    private Activity activity;
    private Context mContext;
    private View mDialogView;
    private LinearLayout mLinearLayoutView,mLinearLayoutMsgView,mLinearLayoutTopView,radioGroup,nanLayout,nvLayout;
    private RelativeLayout mRelativeLayoutView;
    private FrameLayout mFrameLayoutCustomView;
    private Button rightButton,leftButton;
    private ImageView mIcon,image1,image2;
    private View mDivider;
    private TextView mTitle, mMessage,text1,text2;
    private EditText editText ;
    private CharSequence titleStr;
    private CharSequence messageStr;
    private CharSequence rightStr;
    private CharSequence editTextStr;
    private CharSequence editHintStr;
    private CharSequence nanStr;
    private CharSequence nvStr;
    private CharSequence rightButtonStr;
    /**
     * Stored by set_Effect only. start() uses its own parameter instead.
     */
    private Effectstype type = null;
    /**
     * -1 means "not set", so start() keeps the animator's own duration.
     */
    private int mDuration = -1;
    private boolean isCancelable = true;//点击对话框以外的区域是否让对话框消失
    private DialogClickListener mListener;
    private DialogSexClickListener mSexListener;
    /**
     * Becomes true in show(), and false in dismiss() and onCancel().
     */
    private boolean isDialogStatus = false;//弹出框状态
    private int contentVisibili =View.GONE;//修改提示的显示隐藏
    private int customVisibili =View.GONE;//修改自定义布局的显示隐藏
    private int radioGroupVisibili =View.GONE;//修改性别选择布局的显示隐藏
    /**
     * Left at 0, which equals View.VISIBLE, so the left button ends up shown unless
     * set_leftButtonVisibili changes it.
     */
    private int leftButtonVisibili;//左边按钮显示隐藏
    private int lines;
    private int iconId,nanImageId,nvImageId;//图标和性别图片，视图创建后在onCreateDialog里设置
    private Drawable iconDrawable;
    private String titleColor,messageColor,dividerColor,editTextColor,dialogColor;//颜色，同上
    private View customView;//自定义布局，同上

    /**
     * Colors are #AARRGGBB strings that toDefault() passes to Color.parseColor.
     */
    private final String defTextColor = "#FFFFFFFF";
    private final String defDividerColor = "#11000000";
    private final String defMsgColor = "#FFFFFFFF";
    private final String defDialogColor = "#FFE74C3C";

    /**
     * The context must be an Activity, or the cast throws ClassCastException. show() relies on it
     * for its FragmentManager.
     */
    public DialogFragmentUtils(Context context){
        mContext = context;
        activity = (Activity) context;
    }

    /**
     * Used by the system to re-create the fragment after rotation or process restore. The caller's
     * texts and listener are not kept, so onCreate closes such a dialog.
     */
    public DialogFragmentUtils(){
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The back key and outside touches cancel without calling dismiss(), so the flag is
        // cleared here too.
        isDialogStatus = false;
        super.onCancel(dialog);
    }

    /**
     * Clears the status flag on every explicit close, including the one made from onCreate for a
     * re-created instance.
     */
    @Override
    public void dismiss() {
        isDialogStatus = false;
        super.dismiss();
    }

    /**
     * FragmentManager commits the show transaction later, so the flag is already true before the
     * dialog is on screen. The tag is empty.
     */
    public void show(){
        this.show(activity.getFragmentManager(), "");
        isDialogStatus = true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //将窗口宽高设为全屏
        WindowManager.LayoutParams params =
                getActivity().getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getActivity().getWindow().setAttributes(params);
        setStyle(R.style.dialog_untran, 0);
        if (mContext == null) {
            // Re-created by the system without its caller's setup: closed instead of shown empty.
            setShowsDialog(false);
            dismiss();
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // View fields are assigned only from here on. Setters called earlier keep their values,
        // which are applied below.
        Dialog dialog = new Dialog(mContext, R.style.dialog_untran);
        mDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_fragment_layout, null);
        mLinearLayoutView = (LinearLayout) mDialogView.findViewById(R.id.parentPanel);
        mRelativeLayoutView = (RelativeLayout) mDialogView.findViewById(R.id.main);
        mLinearLayoutTopView = (LinearLayout) mDialogView.findViewById(R.id.topPanel);
        mLinearLayoutMsgView = (LinearLayout) mDialogView.findViewById(R.id.contentPanel);
        mFrameLayoutCustomView = (FrameLayout) mDialogView.findViewById(R.id.customPanel);
        radioGroup = (LinearLayout) mDialogView.findViewById(R.id.singleSelection);
        nanLayout = (LinearLayout) mDialogView.findViewById(R.id.nanLayout);
        nvLayout = (LinearLayout) mDialogView.findViewById(R.id.nvLayout);
        text1 = (TextView) mDialogView.findViewById(R.id.text1);
        text2 = (TextView) mDialogView.findViewById(R.id.text2);
        image1 = (ImageView) mDialogView.findViewById(R.id.image1);
        image2 = (ImageView) mDialogView.findViewById(R.id.image2);
        mTitle = (TextView) mDialogView.findViewById(R.id.alertTitle);
        mMessage = (TextView) mDialogView.findViewById(R.id.message);
        mIcon = (ImageView) mDialogView.findViewById(R.id.icon);
        mDivider = (View) mDialogView.findViewById(R.id.titleDivider);
        editText = (EditText) mDialogView.findViewById(R.id.edittext);

        leftButton = (Button) mDialogView.findViewById(R.id.button1);
        rightButton = (Button) mDialogView.findViewById(R.id.button2);

        // Each getter here also toggles its panel: a null text hides the panel and any other value
        // shows it.
        mTitle.setText(getTitleStr());
        mMessage.setText(get_Message());
        text1.setText(get_nanTextStr());
        text2.setText(get_nvTextStr());
        rightButton.setText(get_RightButtonStr());
        editText.setText((get_EditTextStr()));
        editText.setHint(get_EditTextHintStr());
        editText.setLines(get_EditTextLines());
        leftButton.setText(get_leftButtonTextStr());
        rightButton.setText(get_rightButtonTextStr());
        mLinearLayoutMsgView.setVisibility(get_contentPanel());
        mFrameLayoutCustomView.setVisibility(get_customPanel());
        leftButton.setVisibility(get_leftButtonVisibili());
        radioGroup.setVisibility(get_radioGroupVisibili());
        // Looks set before the views existed are applied now through their setters.
        if (iconId != 0) set_Icon(iconId);
        if (iconDrawable != null) set_Icon(iconDrawable);
        if (nanImageId != 0) set_nanImage(nanImageId);
        if (nvImageId != 0) set_nvImage(nvImageId);
        if (titleColor != null) set_TitleColor(titleColor);
        if (messageColor != null) set_MessageColor(messageColor);
        if (dividerColor != null) set_DividerColor(dividerColor);
        if (editTextColor != null) set_EditTextColor(editTextColor);
        if (dialogColor != null) mLinearLayoutView.setBackgroundColor(Color.parseColor(dialogColor));
        if (customView != null) set_CustomView(customView, mContext);

        // Each OnClick instance is stateless, so one shared dispatch by view id serves all four
        // views.
        leftButton.setOnClickListener(new OnClick());
        rightButton.setOnClickListener(new OnClick());
        nanLayout.setOnClickListener(new OnClick());
        nvLayout.setOnClickListener(new OnClick());

        dialog.setContentView(mDialogView);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }


    /**
     * 按钮的点击监听器
     */
    private class OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Taps are routed by view id. If the matching listener is null, the tap does nothing.
            switch (v.getId()) {
                case R.id.button1:
                    if (mListener != null) mListener.leftButtonClick();
                    break;
                case R.id.button2:
                    if (mListener != null) mListener.rightButtonClick();
                    break;
                case R.id.nanLayout:
                    if (mSexListener != null) mSexListener.nanButtonClick();
                    break;
                case R.id.nvLayout:
                    if (mSexListener != null) mSexListener.nvButtonClick();
                    break;
            }

        }
    }




    /**
     * On API 19 and up, adds the fullscreen flag to the host activity's window.
     */
    private void applyCompat(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }


    public DialogClickListener getmListener() {
        return mListener;
    }

    public void setmListener(DialogClickListener mListener) {
        this.mListener = mListener;
    }

    public DialogSexClickListener get_SexListener() {
        return mSexListener;
    }

    public void set_SexListener(DialogSexClickListener mSexListener) {
        this.mSexListener = mSexListener;
    }

    /**
     * 恢复默认颜色
     */
    public void toDefault(){
        // Colors are #AARRGGBB strings. Color.parseColor throws IllegalArgumentException for a
        // string it cannot parse. Before onCreateDialog they are kept and applied there.
        set_TitleColor(defTextColor);
        set_DividerColor(defDividerColor);
        set_MessageColor(defMsgColor);
        dialogColor = defDialogColor;
        if (mLinearLayoutView != null) mLinearLayoutView.setBackgroundColor(Color.parseColor(defDialogColor));
    }

    public void set_DividerColor(String colorString){
        dividerColor = colorString;
        if (mDivider != null) mDivider.setBackgroundColor(Color.parseColor(colorString));
    }

    public void set_Title(CharSequence title){
         titleStr = title;
    }

    /**
     * Needs the views from onCreateDialog: before then, toggleView gets a null panel.
     */
    public CharSequence getTitleStr(){
        toggleView(mLinearLayoutTopView,titleStr);
        return titleStr;
    }

    public void set_TitleColor(String colorString){
        titleColor = colorString;
        if (mTitle != null) mTitle.setTextColor(Color.parseColor(colorString));
    }

    public CharSequence get_Message() {
        toggleView(mLinearLayoutMsgView,messageStr);
        return messageStr;
    }

    public void set_Message(CharSequence msg) {
        messageStr = msg;
    }

    public void set_MessageColor(String colorString){
        messageColor = colorString;
        if (mMessage != null) mMessage.setTextColor(Color.parseColor(colorString));
    }

    /**
     * 设置性别选择Text
     * @param msg
     */
    public void set_nanText(CharSequence msg){
        nanStr = msg;
    }

    public CharSequence get_nanTextStr(){
        toggleView(radioGroup,nanStr);
        return nanStr;
    }


    public void set_nvText(CharSequence msg){
        nvStr = msg;
    }

    public CharSequence get_nvTextStr(){
        toggleView(radioGroup,nvStr);
        return nvStr;
    }


    /**
     * 设置按钮
     * @param msg
     */
    public void set_RightButton(CharSequence msg){
        rightStr = msg;
    }

    public CharSequence get_RightButtonStr(){
        return rightStr;
    }

    public void set_EditText(CharSequence edittext){
        editTextStr = edittext;
    }

    public CharSequence get_EditTextStr(){
        toggleView(mFrameLayoutCustomView, editTextStr);
        return editTextStr;
    }

    /**
     * Valid only after onCreateDialog. It sets the custom panel's visibility and returns the
     * trimmed input, so "  abc " gives "abc".
     */
    public String get_EditText(int  visibility){
        // The custom panel takes the visibility passed.
        mFrameLayoutCustomView.setVisibility(visibility);
        return editText.getText().toString().trim();
    }


    public void set_EditTextHint(CharSequence hint){
        editHintStr = hint;
    }

    public CharSequence get_EditTextHintStr(){
        toggleView(mFrameLayoutCustomView, editHintStr);
        return editHintStr;
    }

    public void set_EditTextColor(String colorString){
        editTextColor = colorString;
        if (editText != null) editText.setTextColor(Color.parseColor(colorString));
    }

    public void set_EditTextLines(int line){
         lines = line;
    }

    public int get_EditTextLines(){
        return lines;
    }


    /**
     * Each icon setter clears the other source, so at most one of iconId and iconDrawable is set.
     * onCreateDialog then reapplies only the most recent one. Resource id 0 counts as "no icon".
     */
    public void set_Icon(int id){
        iconId = id;
        iconDrawable = null;
        if (mIcon != null) mIcon.setImageResource(id);
    }

    public void set_Icon(Drawable drawable){
        iconDrawable = drawable;
        iconId = 0;
        if (mIcon != null) mIcon.setImageDrawable(drawable);
    }

    public void set_nanImage(int id){
        nanImageId = id;
        if (image1 != null) image1.setImageResource(id);
    }

    public void set_nvImage(int id){
        nvImageId = id;
        if (image2 != null) image2.setImageResource(id);
    }


    public void set_Duration(int duration){
        mDuration = duration;
    }

    /**
     * Both branches return the stored value: 0 stays 0, and any other value is returned unchanged.
     */
    public int get_Sex(){
        int sex1 = 0;
        if (sex == 0){ sex1 = 0; }else { sex1 = sex; }
        return sex1;
    }

    public void set_Sex(int sex){
         this.sex = sex;
    }


    public void set_Effect(Effectstype type){
        this.type = type;
    }

    public void set_leftButtonText(CharSequence text) {
        leftButtonStr = text;
    }

    public CharSequence get_leftButtonTextStr() {
        if(leftButtonStr != null) {
            Loger.i("左边按钮="+leftButtonStr);
            leftButton.setVisibility(View.VISIBLE);
        }
        return leftButtonStr;
    }

    public void set_rightButtonText(CharSequence text) {
        rightButtonStr = text;
    }

    /**
     * A non-null text makes the right button visible. A null text leaves its visibility as it was.
     */
    public CharSequence get_rightButtonTextStr() {
        if (rightButtonStr != null)
            rightButton.setVisibility(View.VISIBLE);
        return rightButtonStr;
    }


    /**
     * 设置自定义布局
     * @param resID
     */
    public void set_CustomView(int resID,Context context){
        // The view is inflated at once with the given context, even before the dialog exists. It
        // is kept in the field so onCreateDialog can add it later.
        View customView = View.inflate(context, resID, null);
        this.customView = customView;
        // Before onCreateDialog the view is kept and added there.
        if (mFrameLayoutCustomView == null) return;
        // Old children are removed first, so the panel holds only one custom view at a time.
        if (mFrameLayoutCustomView.getChildCount() > 0) {
            mFrameLayoutCustomView.removeAllViews();
        }
        mFrameLayoutCustomView.addView(customView);
    }

    public void set_CustomView(View view,Context context) {
        customView = view;
        if (mFrameLayoutCustomView == null) return;
        if (mFrameLayoutCustomView.getChildCount() > 0) {
            mFrameLayoutCustomView.removeAllViews();
        }
        mFrameLayoutCustomView.addView(view);
    }


    /**
     * Keeps the flag and also passes it to DialogFragment.setCancelable, which controls cancelling
     * by back key and by outside touch.
     */
    public void isCancelable(boolean flag){
        isCancelable = flag;
        this.setCancelable(flag);
    }


    /**
     * 根据传入的值是否为空切换控件的显示隐藏
     * @param view
     * @param text
     */
    private void toggleView(View view, Object text){
        // Only null hides the view. An empty but non-null text still shows it.
        if(text == null){
            view.setVisibility(View.GONE);
        }else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The duration comes from set_Duration. Example: -300 gives 300, because the absolute value is
     * used, while -1 keeps the animator's default. The animation runs on the main relative layout,
     * so onCreateDialog must have run first.
     */
    private void start(Effectstype type) {
        BaseEffects animator = type.getAnimator();
        if ( mDuration != - 1) {
            animator.setDuration(Math.abs(mDuration));
        }
        animator.start(mRelativeLayoutView);
    }


    public boolean getDialogStatus(){
        return isDialogStatus;
    }

    public int get_contentPanel() {
        return contentVisibili;
    }

    public int get_customPanel() {
        return customVisibili;
    }

    public void set_contentPanel(int visibility){
        contentVisibili = visibility;
    }

    public void set_customPanel(int visibility){
        customVisibili = visibility;
    }

    public int get_leftButtonVisibili() {
        return leftButtonVisibili;
    }

    public void set_leftButtonVisibili(int leftButtonVisibili) {
        this.leftButtonVisibili = leftButtonVisibili;
    }

    public int get_radioGroupVisibili() {
        return radioGroupVisibili;
    }

    public void set_radioGroupVisibili(int radioGroupVisibili) {
        this.radioGroupVisibili = radioGroupVisibili;
    }

    /**
     * This one and is_Button act on the views directly, so they work only after onCreateDialog.
     */
    public void isrightButton(int visibility){
        rightButton.setVisibility(visibility);
    }

    public void is_Button(int visibility){
        leftButton.setVisibility(visibility);
        rightButton.setVisibility(visibility);
    }


    /**
     * 按钮的监听
     */
    public interface DialogClickListener{
        void leftButtonClick();
        void rightButtonClick();
    }


    /**
     * Called from OnClick: nanButtonClick for the nanLayout row and nvButtonClick for the nvLayout
     * row.
     */
    public interface DialogSexClickListener{
        void nanButtonClick();
        void nvButtonClick();
    }

}
