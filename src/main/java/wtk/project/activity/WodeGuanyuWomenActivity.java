/*
 * Shows the about screen. It loads its layout, makes the content view visible, sets the title and
 * fills one text view with the app's version name.
 */
package wtk.project.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qiniu.pili.droid.streaming.ScreenStreamingManager;
import com.qiniu.pili.droid.streaming.StreamingProfile;

import wtk.project.R;
import wtk.project.utils.Utils;

public class WodeGuanyuWomenActivity extends	BaseActivity {

	private TextView wode_guanyuwomen_v;
	private ScreenStreamingManager screenStreamingManager;
	private StreamingProfile mProfile;
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView_V(R.layout.wode_guanyu_women_activity);
		
		getContentView_V().setVisibility(View.VISIBLE);
		
		setTitle_V("关于我们");
		
		wode_guanyuwomen_v = (TextView) getViewById(R.id.wode_guanyuwomen_v);
		
		// The label is the letter V, a space, and the version name that Utils.getVersionName
		// returns for this context.
		wode_guanyuwomen_v.setText("V "+Utils.getVersionName(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
