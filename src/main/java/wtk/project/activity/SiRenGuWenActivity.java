/*
 * Loads one picture record (type_id=4) from the server, builds its full image URL and shows it in
 * the screen's single ImageView. A long press opens a confirmation dialog whose right button
 * downloads that same URL into a WTK/wxBarcode folder under the storage path from Utils. imageUrl
 * links the two: it is set only by a successful response and read by the download.
 */
package wtk.project.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import wtk.project.R;
import wtk.project.dialog.prompt_dialog.DialogFragmentUtils;
import wtk.project.http.xHttp;
import wtk.project.http.xImage;
import wtk.project.utils.Loger;
import wtk.project.utils.Utils;

public class SiRenGuWenActivity extends BaseActivity {

    private ImageView imageView;
    /**
     * Stays null until getHttp succeeds, so a download confirmed before then has no URL to fetch.
     */
    private String imageUrl;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView_V(R.layout.sirenguwen_activity);
        setTitle_V("私人顾问");
        imageView = (ImageView) findViewById(R.id.sirenguwen_image);
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            /**
             * Called when a view has been clicked and held.
             *
             * @param v The view that was clicked and held.
             * @return true if the callback consumed the long click, false otherwise.
             */
            @Override
            public boolean onLongClick(View v) {
                Loger.i("================================");
                // The dialog field dismissed in both buttons is the one this call opens.
                dialogshow(SiRenGuWenActivity.this, false, "提示", "是否保存图片到手机?", "取消", "确定", new
                        DialogFragmentUtils.DialogClickListener() {
                            /**
                             * left 按钮点击事件
                             */
                            @Override
                            public void leftButtonClick() {
                                dialog.dismiss();
                            }

                            /**
                             * right按钮点击事件
                             */
                            @Override
                            public void rightButtonClick() {
                                // Saves the image into WTK/wxBarcode under the path returned by
                                // Utils.getSDPath().
                                xImage.DownLoadImage(SiRenGuWenActivity.this, Utils.getSDPath() + "/WTK/wxBarcode/",
                                        imageUrl);
                                dialog.dismiss();
                            }
                        });
                // Reports the long press as not consumed.
                return false;
            }
        });
        getHttp();
    }

    /**
     * Fetches the picture record with the bearer token; only code 1 sets the image, other codes
     * and network errors leave the view empty.
     */
    private void getHttp() {
        RequestParams params = new RequestParams("https://api.liveclass.example/v1/picture/path?type_id=4");
        params.addHeader("Authorization", "Bearer " + getToken());

        xHttp.xGet(this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    jsonObject.getString("message");
                    switch (code) {
                        case 1:
                            //1：成功
                            JSONObject jsonObject1 = new JSONObject(jsonObject.getString("result"));
                            // The id is read only to require it; a missing key throws and skips
                            // the image.
                            jsonObject1.getString("id");
                            String image = jsonObject1.getString("pic_path");
                            // Keeps everything from the first "/", for example "abc/upload/x.png"
                            // becomes "/upload/x.png"; the path must contain a "/", since indexOf
                            // then returns -1 and substring(-1) throws an exception this catch
                            // does not handle.
                            int index = image.indexOf("/");
                            String path = image.substring(index);
                            Loger.i("path=" + path);
                            // The same URL is stored for the download and passed to the image
                            // loader.
                            imageUrl = "http://img1.liveclass.example" + path;
                            xImage.setImageIcon(imageView, "http://img1.liveclass.example" + path);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
