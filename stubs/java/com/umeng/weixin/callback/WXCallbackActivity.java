// Stand-in for UMeng's WeChat callback screen (com.umeng.weixin.callback.WXCallbackActivity):
// a plain Activity; no WeChat answer ever arrives here.
package com.umeng.weixin.callback;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
