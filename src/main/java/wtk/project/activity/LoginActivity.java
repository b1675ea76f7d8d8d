/*
 * Signs the user in with a phone number and a password. The click handler checks that both fields
 * are non-empty, then login posts them and reads the reply. On success it stores the access token
 * encrypted in preferences and fills the shared userInfo from the reply. It then starts
 * MainActivity with the ry_token extra and finishes itself, so back does not return to the login
 * form.
 */
package wtk.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import wtk.project.MainActivity;
import wtk.project.R;
import wtk.project.http.xHttp;
import wtk.project.utils.AESEncryptor;
import wtk.project.utils.PreferenceUtils;

/**
 * 登录：手机号和密码，成功后保存令牌和个人信息，进入主页
 */
public class LoginActivity extends BaseActivity {

    private EditText mLoginShouji;
    private EditText mLoginMima;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView_V(R.layout.login_activity);
        setTitle_V(R.string.denglu);
        setLeftShow(false);
        mLoginShouji = (EditText) findViewById(R.id.login_shouji);
        mLoginMima = (EditText) findViewById(R.id.login_mima);
        Button mLoginBtn = (Button) findViewById(R.id.login_btn);
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mLoginShouji.getText().toString().trim();
                // Both fields are trimmed. Input of only spaces counts as empty, and a password
                // with leading or trailing spaces is sent without them.
                String password = mLoginMima.getText().toString().trim();
                if (TextUtils.isEmpty(mobile))
                    toast.toast("请输入手机号");
                else if (TextUtils.isEmpty(password))
                    toast.toast("请输入密码");
                else
                    login(mobile, password);
            }
        });
    }

    /**
     * 登录
     */
    private void login(String mobile, String password) {
        RequestParams params = new RequestParams("https://api.app.example/v1/user/login");
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("password", password);
        xHttp.xPost(this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any code other than 1 shows the server's message and stops, leaving the form
                    // open for another try.
                    if (jsonObject.getInt(CODE) != 1) {
                        toast.toast(jsonObject.getString(MESSAGE));
                        return;
                    }
                    JSONObject user = jsonObject.getJSONObject("result");
                    // The token is encrypted with AESEncryptor before it is written to the "token"
                    // preferences under access_token. Any reader must decrypt it the same way.
                    PreferenceUtils.setPrefString(LoginActivity.this, "token", "access_token",
                            AESEncryptor.encrypt("LABEL", user.getString("access_token")));
                    // Fields are read in order. If one is missing or has the wrong type, the
                    // exception is caught below. The token and any fields already set stay in
                    // place, and the app does not move on.
                    userInfo.setUid(user.getInt("uid"));
                    userInfo.setNickname(user.getString("nickname"));
                    userInfo.setAvatar(user.getString("avatar"));
                    userInfo.setHasClassList(user.getBoolean("hasClassList"));
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    // The IM token travels to MainActivity as an intent extra and is not stored
                    // here.
                    intent.putExtra("ry_token", user.getString("ry_token"));
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure shows a message, but a failure while parsing a reply is only
                // logged.
                toast.toast("网络连接失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
