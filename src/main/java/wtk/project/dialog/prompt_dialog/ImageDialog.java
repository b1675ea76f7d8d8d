/*
 * Shows one image full-screen in a DialogFragment. setImageUrl stores the address, and
 * onCreateDialog inflates the layout and hands that address to xImage.setImage. A tap on the image
 * closes the viewer, and a long press opens a confirmation prompt. The address is saved in
 * onSaveInstanceState and read back in onCreate, so a re-created fragment loads the same image.
 * setImageUrl must be called before the dialog is created, because onCreateDialog reads the
 * address only once.
 */
package wtk.project.dialog.prompt_dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import wtk.project.R;
import wtk.project.http.xImage;
import wtk.project.utils.Loger;

public class ImageDialog extends DialogFragment{
	
	private View mView;
	private ImageView mImageView;	
	private Context mContext;
	private Activity activity;
	private boolean isDialogStatus = false;
    private String imageUrl;
	
	public ImageDialog(Context context) {
		mContext=context;
		//必须为activity的才能使用
		activity=(Activity) mContext;
	}
	
	/**
	 * Used by the system to re-create the viewer; the image address comes back from the saved state.
	 */
	public ImageDialog() {
	}
	
	@Override
	public void dismiss() {
		isDialogStatus = false;
		super.dismiss();
	}
	
	
	/**
	 * Uses the activity field set by the Context constructor and adds the fragment with an empty
	 * tag; the flag is set after the show transaction is requested.
	 */
	public void show() {
		Loger.i("show");
		show(activity.getFragmentManager(), "");
		isDialogStatus=true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_untran_image);
		if (savedInstanceState != null) imageUrl = savedInstanceState.getString("imageUrl");
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imageUrl", imageUrl);
	}
	
	@Override
	public void onStart() {
    	super.onStart();
        // Sized in onStart, after the dialog window exists, so it fills the screen both ways.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The Activity it is attached to now, also after re-creation.
		mContext = activity = getActivity();
		final  Dialog dialog = new Dialog(mContext, R.style.dialog_untran_image);
		mView = LayoutInflater.from(mContext).inflate(R.layout.image_dialog_layout, null);
		mImageView = (ImageView) mView.findViewById(R.id.image_dialog_imageview);
	    xImage.setImage(mImageView, getImageUrl());
		mImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 取消全屏设置
	            WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();  
	            // Clears the full-screen bit and the no-limits flag on the host Activity's window
	            // before closing, so the Activity's own window leaves full-screen layout.
	            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);  
	            getActivity().getWindow().setAttributes(attrs);  
	            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS); 
				dismiss();
			}
		});
		mImageView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				final DialogFragmentUtils dialogFragmentUtils=new DialogFragmentUtils(mContext);
				dialogFragmentUtils.set_contentPanel(View.VISIBLE);
				dialogFragmentUtils.set_Title("提示");
				dialogFragmentUtils.set_Message("是否要保存图片到本地？");
				dialogFragmentUtils.set_leftButtonText("确定");
				dialogFragmentUtils.set_rightButtonText("取消");
				// Both buttons only close the prompt. Returning true below consumes the long
				// press, so the tap listener does not also fire.
				dialogFragmentUtils.setmListener(new DialogFragmentUtils.DialogClickListener() {
					
					@Override
					public void rightButtonClick() {
						dialogFragmentUtils.dismiss();
					}
					
					@Override
					public void leftButtonClick() {
						dialogFragmentUtils.dismiss();
						
					}
				});
				dialogFragmentUtils.show();
				return true;
			}
		});
		
		dialog.setContentView(mView);
		return dialog;
	}


	public String getImageUrl() {
		return imageUrl;
	}


	public void setImageUrl(String imageUrl) {
		Loger.i("imageUrl="+imageUrl);
		this.imageUrl = imageUrl;
	}
	
	
}
