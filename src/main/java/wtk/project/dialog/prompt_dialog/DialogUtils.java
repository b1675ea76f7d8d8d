/*
 * Builds a full-screen, animated prompt dialog from one inflated layout holding a title, a
 * message, a text field, a two-choice selector and two buttons. The constructors inflate and wire
 * the views through init. Callers then chain setters, where a null text hides its section and any
 * non-null value shows it, and finally call show. Each show fires the listener installed in init,
 * which runs the chosen entrance effect on the root view. The static getters share one cached
 * instance, which dismiss clears, and isDialogStatus tracks whether this dialog is between show
 * and dismiss.
 */
package wtk.project.dialog.prompt_dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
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
import wtk.project.utils.Utils;

/**
 * Full-screen prompt dialog built from R.layout.dialog_layout. Setters return this so calls can be
 * chained, and one shared instance is kept in a static field until it is dismissed.
 */
public class DialogUtils extends Dialog{
	
	private TextView mTitle;//内容标题view
	private TextView mMessage;//描述信息view
	private ImageView mIcon;//图标
	private View mDivider;// title 下面的 分割线
	private LinearLayout mLinearLayoutView;//整个布局view
	private EditText editText;//编辑框
	private FrameLayout mFrameLayoutCustomView;//customview的父布局
	private RelativeLayout mRelativeLayoutView;//最根布局
	
	private LinearLayout mLinearLayoutTopView;//标题区域的父布局
	private LinearLayout mLinearLayoutMsgView;//内容区域的父布局
	private LinearLayout radioGroup;//单选框
	private LinearLayout nanLayout;//男
	private LinearLayout nvLayout;//女
	private TextView text1;//男
	private TextView text2;//女
	private ImageView image1;//男
	private ImageView image2;//女
	/**
	 * The context this dialog was built with. onCreate casts it to Activity, so it must be an
	 * Activity.
	 */
	private Context mContext;//上下文
	private Button rightButton;
	private Button leftButton;
	private View mDialogView;//整个对话框布局
	/**
	 * Entrance effect, left null until the show listener falls back to Slidetop.
	 */
	private Effectstype type=null;//动画效果
	/**
	 * -1 keeps the animator's own duration; start uses any other value as its absolute value, so
	 * -300 and 300 both give 300.
	 */
	private int mDuration = -1;//动画时间
	/**
	 * Written only by set_Sex and read by get_Sex; nothing else in the class changes it.
	 */
	private int sex=1;//性别
	/**
	 * Read by the root click listener; both isCancelable setters write it, so whichever is called
	 * last decides.
	 */
	private boolean isCancelable = true;//是否可按屏幕取消
	private boolean isDialogStatus = false;//是否展示中
	private static volatile DialogUtils instance;//对象
	/**
	 * Starts as portrait, so the first call made in any other orientation discards the cached instance.
	 */
	private static int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    private final String defTextColor = "#FFFFFFFF";
	private final String defDividerColor="#11000000";
	private final String defMsgColor="#FFFFFFFF";
	private final String defDialogColor="#FFE74C3C";
	private DialogUtils dialog;
	
	/**
	 * Returns the cached dialog and rebuilds it when the field is null or the dialog was built for
	 * another context. An orientation change nulls the field first, so the old dialog, inflated
	 * for the previous configuration, is never reused.
	 */
	public static DialogUtils getInstance(Context context) {
		int orientation = context.getResources().getConfiguration().orientation;
		if (mOrientation != orientation) {
			mOrientation = orientation;
			instance = null;
		}
		// A dialog cached for another context, such as an Activity since destroyed, is rebuilt.
		if (instance == null || instance.mContext != context) {
			// The null and context checks are repeated under the class lock, so two threads that
			// both saw a stale field build only one dialog; the volatile field makes the new
			// reference visible to other threads.
			synchronized (DialogUtils.class) {
				if (instance == null || instance.mContext != context) {
					instance = new DialogUtils(context, R.style.dialog_untran);
				}
			}
		}
		return instance;
	}
	
	/**
	 * Always builds a new dialog and replaces the cached one, with no orientation or context
	 * check; the old dialog stays usable, and because dismiss only clears the cache when it holds
	 * this dialog, dismissing the old one leaves the new one cached.
	 */
	public static DialogUtils get_Instance(Context context) {
	    instance=new DialogUtils(context, R.style.dialog_untran);
	    return instance;
	}
	
	/**
	 * Creates a dialog only when none is cached for this context and never checks orientation.
	 */
	public static DialogUtils get_Instance1(Context context) {
		if (instance==null || instance.mContext!=context) {
		   instance=new DialogUtils(context, R.style.dialog_untran);
		}
		return instance;
	}

    /**
     * init runs before mContext is assigned, so init must take the context from its parameter and
     * never from the field.
     */
    public DialogUtils(Context context) {
        super(context);
        init(context);
        mContext = context;
    }
    
    public DialogUtils(Context context, int theme) {
        super(context, theme);
        init(context);
        mContext = context;
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs once, before the dialog is first shown: the full-screen flag is applied first, then
		// the window is sized to fill the screen both ways.
		super.onCreate(savedInstanceState);
		applyCompat();
		WindowManager.LayoutParams params=getWindow().getAttributes();
		params.height=WindowManager.LayoutParams.MATCH_PARENT;
		params.width=WindowManager.LayoutParams.MATCH_PARENT;
	    getWindow().setAttributes(params);
	    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
        	Utils.setSystemBarTintManager((Activity)mContext, true, false, mContext.getResources().getColor(R.color.touming));
		}
	}
	
    private void init(Context context) {
    	
    	// Every setter works on the references resolved here, so each must exist in dialog_layout
    	// or the cast or later call fails.
    	mDialogView = View.inflate(context, R.layout.dialog_layout, null);
    	mLinearLayoutView = (LinearLayout) mDialogView.findViewById(R.id.parentPanel);
        mRelativeLayoutView = (RelativeLayout) mDialogView.findViewById(R.id.main);
        mLinearLayoutTopView = (LinearLayout) mDialogView.findViewById(R.id.topPanel);
        mLinearLayoutMsgView = (LinearLayout) mDialogView.findViewById(R.id.contentPanel);
        mFrameLayoutCustomView = (FrameLayout) mDialogView.findViewById(R.id.customPanel);
        radioGroup=(LinearLayout) mDialogView.findViewById(R.id.singleSelection);
        nanLayout=(LinearLayout) mDialogView.findViewById(R.id.nanLayout);
        nvLayout=(LinearLayout) mDialogView.findViewById(R.id.nvLayout);
        text1=(TextView) mDialogView.findViewById(R.id.text1);
        text2=(TextView) mDialogView.findViewById(R.id.text2);
        image1=(ImageView) mDialogView.findViewById(R.id.image1);
        image2=(ImageView) mDialogView.findViewById(R.id.image2);
        mTitle = (TextView) mDialogView.findViewById(R.id.alertTitle);
        mMessage = (TextView) mDialogView.findViewById(R.id.message);
        mIcon = (ImageView) mDialogView.findViewById(R.id.icon);
        mDivider = mDialogView.findViewById(R.id.titleDivider);
        editText = (EditText) mDialogView.findViewById(R.id.edittext);
        leftButton = (Button) mDialogView.findViewById(R.id.button1);
        rightButton = (Button) mDialogView.findViewById(R.id.button2);
        // Default texts that set_Title, set_LeftButton and set_RightButton overwrite.
        mTitle.setText("温馨提示");
        leftButton.setText("取消");
        rightButton.setText("确定");
        setContentView(mDialogView);
        
        // Runs on every show, not only the first, so the effect replays each time and a set_Effect
        // made between shows is used by the next one.
        setOnShowListener(new OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialogInterface) {
				mLinearLayoutView.setVisibility(View.VISIBLE);
				if (type == null) {
					type = Effectstype.Slidetop;
				}
				start(type);
			}
		});
        
        // Taps that reach the root view dismiss only while isCancelable is true; this path goes
        // through the dismiss override below.
        mRelativeLayoutView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
              if (isCancelable) {
            	  dismiss();
    		  }
            }
        });
    }
    
    
    
    /**
     * Called from onCreate; adds FLAG_FULLSCREEN only on KitKat and later.
     */
    private void applyCompat(){
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
               getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
            		   WindowManager.LayoutParams.FLAG_FULLSCREEN);
          }
      }
    
    /**
     * Color.parseColor throws IllegalArgumentException for a malformed string, which holds for
     * every color setter in this class as well.
     */
    public void toDefault() {
    	mTitle.setTextColor(Color.parseColor(defTextColor));
    	mDivider.setBackgroundColor(Color.parseColor(defDividerColor));
    	mMessage.setTextColor(Color.parseColor(defMsgColor));
	    mLinearLayoutView.setBackgroundColor(Color.parseColor(defDialogColor));
	  }
    
   public DialogUtils set_DividerColor(String colorString) {
	   mDivider.setBackgroundColor(Color.parseColor(colorString));
        return this;
    }
   
    /**
     * A null title hides the whole title area; the text is still set.
     */
    public DialogUtils set_Title(CharSequence   title) {
    	toggleView(mLinearLayoutTopView, title);
        mTitle.setText(title);
        return this;
    }

    public DialogUtils set_TitleColor(String colorString) {
    	mTitle.setTextColor(Color.parseColor(colorString));
        return this;
    }
    
    public DialogUtils set_LeftButton(int textResId) {
    	// The int is boxed and is never null, so this always makes the button visible.
    	toggleView(leftButton, textResId);
    	leftButton.setText(textResId);
        return this;
    }
    
    public DialogUtils set_LeftButton(CharSequence msg) {
    	toggleView(leftButton, msg);
    	leftButton.setText(msg);
        return this;
    }
    
    /**
     * Both choice texts toggle the same radioGroup, so a null in either the nan or the nv setter
     * hides both choices.
     */
    public DialogUtils set_nanText(int textResId) {
    	toggleView(radioGroup, textResId);
    	text1.setText(textResId);
        return this;
    }
    
    public DialogUtils set_nanText(CharSequence msg) {
    	toggleView(radioGroup, msg);
    	text1.setText(msg);
        return this;
    }
    
    public DialogUtils set_nvText(int textResId) {
    	toggleView(radioGroup, textResId);
    	text2.setText(textResId);
        return this;
    }
    
    public DialogUtils set_nvText(CharSequence msg) {
    	toggleView(radioGroup, msg);
    	text2.setText(msg);
        return this;
    }
    
    public DialogUtils set_RightButton(int textResId) {
    	toggleView(rightButton, textResId);
    	rightButton.setText(textResId);
        return this;
    }
    
    public DialogUtils set_RightButton(CharSequence msg) {
    	toggleView(rightButton, msg);
    	rightButton.setText(msg);
        return this;
    }
    
    /**
     * As with the int button setters, a resource id always makes the message area visible.
     */
    public DialogUtils set_Message(int textResId) {
    	toggleView(mLinearLayoutMsgView, textResId);
        mMessage.setText(textResId);
        return this;
    }
    
    /**
     * The argument only feeds toggleView, so the custom panel is always made visible; the field's
     * text is returned trimmed, so "  ab " gives "ab".
     */
    public String get_EditText(int textResId) {
    	toggleView(mFrameLayoutCustomView, textResId);
    	return editText.getText().toString().trim();
    }
    
    public DialogUtils set_Message(CharSequence msg) {
    	toggleView(mLinearLayoutMsgView, msg);
        mMessage.setText(msg);
        return this;
    }
    
    public DialogUtils set_MessageColor(String colorString) {
    	mMessage.setTextColor(Color.parseColor(colorString));
        return this;
    }
    
    /**
     * The int overloads of the text-field setters always show the custom panel, because a boxed
     * int is never null.
     */
    public DialogUtils set_EditText(int textResId) {
    	toggleView(mFrameLayoutCustomView, textResId);
    	editText.setText(textResId);
        return this;
    }
    
    public DialogUtils set_EditText(CharSequence edittext) {
    	toggleView(mFrameLayoutCustomView, edittext);
    	editText.setText(edittext);
        return this;
    }
    public DialogUtils set_EditTextHint(int textResId) {
    	toggleView(mFrameLayoutCustomView, textResId);
    	editText.setHint(textResId);
        return this;
    }
    
    public DialogUtils set_EditTextHint(CharSequence hint) {
    	toggleView(mFrameLayoutCustomView, hint);
    	editText.setHint(hint);
        return this;
    }
    
    public DialogUtils set_EditTextColor(String colorString) {
    	editText.setTextColor(Color.parseColor(colorString));
        return this;
    }
    
    /**
     * The icon setters change only the image and never the icon's visibility.
     */
    public DialogUtils set_Icon(int drawableResId) {
    	mIcon.setImageResource(drawableResId);
        return this;
    }

    public DialogUtils set_Icon(Drawable icon) {
    	mIcon.setImageDrawable(icon);
        return this;
    }
    
    public DialogUtils set_nanImage(int drawableResId) {
    	image1.setImageResource(drawableResId);
        return this;
    }
    
    public DialogUtils set_nvImage(int drawableResId) {
    	image2.setImageResource(drawableResId);
        return this;
    }
    
    /**
     * Stored only; it takes effect when the next show runs start.
     */
    public DialogUtils set_Duration(int duration) {
        mDuration = duration;
        return this;
    }
    
    /**
     * Either branch ends with the stored value: for 2 the first branch returns 2, and for 0 the
     * second branch gives 0.
     */
    public int get_Sex() {
    	int result = 1;
    	if (sex != 0) {
    		result = sex;
		}else if (sex != 1) {
			result = sex == 2 ? 2 : 0;
		}
		return result;
    }
    
    public void set_Sex(int sex) {
    	this.sex=sex;
    }

    public DialogUtils set_Effect(Effectstype type) {
        this.type = type;
        return this;
    }
    
    /**
     * One background resource is applied to both buttons.
     */
    public DialogUtils set_ButtonDrawable(int resid) {
       	leftButton.setBackgroundResource(resid);
       	rightButton.setBackgroundResource(resid);
        return this;
    }
    
    /**
     * Unlike set_LeftButton, this always shows the button, even for null text.
     */
    public DialogUtils set_leftButtonText(CharSequence   text) {
    	leftButton.setVisibility(View.VISIBLE);
    	leftButton.setText(text);
        return this;
    }
    
    public DialogUtils set_rightButtonText(CharSequence   text) {
    	rightButton.setVisibility(View.VISIBLE);
    	rightButton.setText(text);
        return this;
    }

    /**
     * The listener replaces any earlier one, and nothing here dismisses the dialog on a button
     * tap, so the listener must call dismiss itself.
     */
    public DialogUtils set_leftButtonClick(View.OnClickListener click) {
    	leftButton.setOnClickListener(click);
        return this;
    }
    
    public DialogUtils set_nanLayout(View.OnClickListener click) {
    	nanLayout.setOnClickListener(click);
        return this;
    }
    
    public DialogUtils set_nvLayout(View.OnClickListener click) {
    	nvLayout.setOnClickListener(click);
        return this;
    }

    public DialogUtils set_rightButtonClick(View.OnClickListener click) {
    	rightButton.setOnClickListener(click);
        return this;
    }

    /**
     * Inflates with no parent and clears the panel first, so the panel holds at most one custom
     * view at a time.
     */
    public DialogUtils set_CustomView(int resId, Context context) {
        View customView = View.inflate(context, resId, null);
        if (mFrameLayoutCustomView.getChildCount() > 0) {
        	mFrameLayoutCustomView.removeAllViews();
        }
        mFrameLayoutCustomView.addView(customView);
        return this;
    }

    public DialogUtils set_CustomView(View view, Context context) {
        if (mFrameLayoutCustomView.getChildCount() > 0) {
        	mFrameLayoutCustomView.removeAllViews();
        }
        mFrameLayoutCustomView.addView(view);
        return this;
    }
    
    /**
     * setCanceledOnTouchOutside governs the window's own outside touches, while the shared flag
     * governs taps on the root view.
     */
    public DialogUtils isCancelableOnTouchOutside(boolean cancelable) {
        isCancelable = cancelable;
        setCanceledOnTouchOutside(cancelable);
        return this;
    }
    
    /**
     * setCancelable(false) also keeps the back key from cancelling, and it writes the same flag as
     * isCancelableOnTouchOutside.
     */
    public DialogUtils isCancelable(boolean cancelable) {
        isCancelable=cancelable;
        setCancelable(cancelable);
        return this;
    }

    /**
     * Only null hides; an empty string still counts as content and shows the view.
     */
    private void toggleView(View view, Object obj) {
        if (obj == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
    	// Set before super.show, so getDialogStatus already reports true while the show listener
    	// runs.
    	isDialogStatus = true;
        super.show();
    }

    /**
     * Every effect animates the root relative layout, not the inner panel.
     */
    private void start(Effectstype type) {
        BaseEffects animator = type.getAnimator();
        if (mDuration != -1) {
            animator.setDuration(Math.abs(mDuration));
        }
        animator.start(mRelativeLayoutView);
    }
    
    @Override
	public void dismiss() {
    	// Root taps call this override too, so the status flag stays in step with every dismissal
    	// path. A dismissed dialog is no longer cached, so its Activity can be collected.
    	isDialogStatus = false;
    	if (instance == this) instance = null;
		super.dismiss();
	}
    
    /**
     * True from show until dismiss; Dialog.cancel also ends in dismiss, so cancelling clears it
     * too.
     */
    public boolean getDialogStatus() {
		return isDialogStatus;
	}
    
    /**
     * These visibility setters take View.VISIBLE, INVISIBLE or GONE, so unlike toggleView they can
     * hide a view and keep its space.
     */
    public DialogUtils iscontentPanel(int visibility) {
		mLinearLayoutMsgView.setVisibility(visibility);
		return this;
	}
    
    public DialogUtils isleftButton(int visibility) {
		leftButton.setVisibility(visibility);
		return this;
	}
    
    public DialogUtils isradioGroup(int visibility) {
    	radioGroup.setVisibility(visibility);
		return this;
	}
    
    public DialogUtils isrightButton(int visibility) {
    	rightButton.setVisibility(visibility);
		return this;
	}
    
    /**
     * Applies one visibility to both buttons at once.
     */
    public DialogUtils is_Button(int visibility) {
    	leftButton.setVisibility(visibility);
    	rightButton.setVisibility(visibility);
		return this;
	}
}
