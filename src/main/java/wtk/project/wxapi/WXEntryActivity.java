package wtk.project.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

//类名不能改
public class WXEntryActivity extends WXCallbackActivity {
}
