/*
 * Builds a form that creates a topic in the room whose id arrives in the Intent, and posts it to
 * the server. initView loads the layout and reads the id, then assignViews binds the views and
 * their click listeners. Taps on the form group set type, taps on the style group set style, and
 * both repaint the highlights. The time field opens a wheel picker popup that writes the chosen
 * time back into its TextView. Submit checks the name and time, postHttpChuangJian checks the
 * style-specific field and sends the request, and a response code of 1 closes the screen.
 */
package wtk.project.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import wtk.project.R;
import wtk.project.http.xHttp;
import wtk.project.utils.Loger;
import wtk.project.view.wheelview.DateUtils;
import wtk.project.view.wheelview.JudgeDate;
import wtk.project.view.wheelview.ScreenInfo;
import wtk.project.view.wheelview.WheelMain;

/**
 * Form for creating a topic under the room given by id. style picks the extra field sent (2 sends
 * secret_key, 3 sends price) and type is sent as "type"; both start at 1, so submitting without
 * tapping either group sends style 1 and type 1.
 */
public class ChuangJianHuaTiActivity extends BaseActivity {

    /**
     * View references filled once by assignViews. The handlers read and repaint them, so they are
     * only usable after initView has run.
     */
    private LinearLayout mZhiboHuatiLayout;
    private EditText mZhiboHuatiEt;
    private TextView mZhiboShijianTv;
    private LinearLayout mZhiboXingshiPptLayout;
    private TextView mZhiboXingshiTv;
    private ImageView mZhiboXingshiPptImage;
    private LinearLayout mZhiboXingshiShipinLayout;
    private TextView mZhiboXingshiShipinTv;
    private ImageView mZhiboXingshiShipinImage;
    private LinearLayout mZhiboLeixingGongkaiLayout;
    private ImageView mZhiboLeixingGongkaiImage;
    private TextView mZhiboLeixingGongkaiText;
    private LinearLayout mZhiboLeixingJiamiLayout;
    private ImageView mZhiboLeixingJiamiImage;
    private TextView mZhiboLeixingJiamiText;
    private LinearLayout mZhiboLeixingShoufeiLayout;
    private ImageView mZhiboLeixingShoufeiImage;
    private TextView mZhiboLeixingShoufeiText;
    private LinearLayout mZhiboLeixingJiamiLayoutMimaLayout;
    private EditText mZhiboLeixingJiamiLayoutMimaEt;
    private LinearLayout mZhiboLeixingJiamiLayoutShoufeiLayout;
    private EditText mZhiboLeixingJiamiLayoutShoufeiEt;
    private Button mZhiboHuatiTijiao;
    /**
     * Room id from the starting Intent, sent unchanged as broadcast_id.
     */
    private String id;
    /**
     * Set by OnStyleClick to 1, 2 or 3 and read by postHttpChuangJian to choose which extra field
     * to validate and send.
     */
    private int style = 1;
    /**
     * Set to 1 or 2 by the two form layouts in OnFieldClick.
     */
    private int type = 1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView_V(R.layout.zhibo_huati_activity);
        getContentView_V().setVisibility(View.VISIBLE);
        setTitle_V(R.string.zhibohuati);
        // The starting Intent must carry extras, because getExtras() returns null without them and
        // this line would then throw.
        id = getIntent().getExtras().getString("id");
        // Must follow setContentView_V, since findViewById can only find views once the layout is
        // inflated.
        assignViews();
    }

    private void assignViews() {
        // Each cast must match the view type the layout declares, or this throws
        // ClassCastException at startup.
        mZhiboHuatiLayout = (LinearLayout) findViewById(R.id.zhibo_huati_layout);
        mZhiboHuatiEt = (EditText) findViewById(R.id.zhibo_huati_et);
        mZhiboShijianTv = (TextView) findViewById(R.id.zhibo_shijian_tv);
        mZhiboXingshiPptLayout = (LinearLayout) findViewById(R.id.zhibo_xingshi_ppt_layout);
        mZhiboXingshiTv = (TextView) findViewById(R.id.zhibo_xingshi_tv);
        mZhiboXingshiPptImage = (ImageView) findViewById(R.id.zhibo_xingshi_ppt_image);
        mZhiboXingshiShipinLayout = (LinearLayout) findViewById(R.id.zhibo_xingshi_shipin_layout);
        mZhiboXingshiShipinTv = (TextView) findViewById(R.id.zhibo_xingshi_shipin_tv);
        mZhiboXingshiShipinImage = (ImageView) findViewById(R.id.zhibo_xingshi_shipin_image);
        mZhiboLeixingGongkaiLayout = (LinearLayout) findViewById(R.id.zhibo_leixing_gongkai_layout);
        mZhiboLeixingGongkaiImage = (ImageView) findViewById(R.id.zhibo_leixing_gongkai_image);
        mZhiboLeixingGongkaiText = (TextView) findViewById(R.id.zhibo_leixing_gongkai_text);
        mZhiboLeixingJiamiLayout = (LinearLayout) findViewById(R.id.zhibo_leixing_jiami_layout);
        mZhiboLeixingJiamiImage = (ImageView) findViewById(R.id.zhibo_leixing_jiami_image);
        mZhiboLeixingJiamiText = (TextView) findViewById(R.id.zhibo_leixing_jiami_text);
        mZhiboLeixingShoufeiLayout = (LinearLayout) findViewById(R.id.zhibo_leixing_shoufei_layout);
        mZhiboLeixingShoufeiImage = (ImageView) findViewById(R.id.zhibo_leixing_shoufei_image);
        mZhiboLeixingShoufeiText = (TextView) findViewById(R.id.zhibo_leixing_shoufei_text);
        mZhiboLeixingJiamiLayoutMimaLayout = (LinearLayout) findViewById(R.id.zhibo_leixing_jiami_layout_mima_layout);
        mZhiboLeixingJiamiLayoutMimaEt = (EditText) findViewById(R.id.zhibo_leixing_jiami_layout_mima_et);
        mZhiboLeixingJiamiLayoutShoufeiLayout = (LinearLayout) findViewById(R.id.zhibo_leixing_jiami_layout_shoufei_layout);
        mZhiboLeixingJiamiLayoutShoufeiEt = (EditText) findViewById(R.id.zhibo_leixing_jiami_layout_shoufei_et);
        mZhiboHuatiTijiao = (Button) findViewById(R.id.zhibo_huati_tijiao);
        // OnFieldClick handles the time, form and submit views. OnStyleClick handles the three style
        // buttons, which first clear each other's highlight.
        mZhiboShijianTv.setOnClickListener(new OnFieldClick());
        mZhiboXingshiPptLayout.setOnClickListener(new OnFieldClick());
        mZhiboXingshiShipinLayout.setOnClickListener(new OnFieldClick());
        mZhiboHuatiTijiao.setOnClickListener(new OnFieldClick());
        mZhiboLeixingGongkaiLayout.setOnClickListener(new OnStyleClick());
        mZhiboLeixingJiamiLayout.setOnClickListener(new OnStyleClick());
        mZhiboLeixingShoufeiLayout.setOnClickListener(new OnStyleClick());
    }

    /**
     * 绑定监听器
     */
    private class OnFieldClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Routes by view id, so one listener class serves the time field, both form layouts
            // and the submit button.
            switch (v.getId()) {
                case R.id.zhibo_shijian_tv:
                    showTimePopupWindow();
                    break;
                case R.id.zhibo_xingshi_ppt_layout:
                    // Choosing this form brightens its label and checked image and greys out the
                    // other form, so exactly one form looks selected.
                    type = 1;
                    Loger.i("ppt---type="+type);
                    mZhiboXingshiTv.setTextColor(getResources().getColor(R.color.color_666666));
                    mZhiboXingshiPptImage.setImageResource(R.mipmap.zhibojian_renzheng_lingyu_yes);
                    mZhiboXingshiShipinTv.setTextColor(getResources().getColor(R.color.color_aaaaaa));
                    mZhiboXingshiShipinImage.setImageResource(R.mipmap.zhibojian_renzheng_lingyu_no);
                    break;
                case R.id.zhibo_xingshi_shipin_layout:
                    // Mirror of the case above: the video form is highlighted and the other form
                    // is greyed out.
                    type = 2;
                    Loger.i("shipin---type="+type);
                    mZhiboXingshiShipinTv.setTextColor(getResources().getColor(R.color.color_666666));
                    mZhiboXingshiShipinImage.setImageResource(R.mipmap.zhibojian_renzheng_lingyu_yes);
                    mZhiboXingshiTv.setTextColor(getResources().getColor(R.color.color_aaaaaa));
                    mZhiboXingshiPptImage.setImageResource(R.mipmap.zhibojian_renzheng_lingyu_no);
                    break;
                case R.id.zhibo_huati_tijiao:
                    // Both values are trimmed, so a name of only spaces counts as empty and is
                    // refused.
                    String ZBJ_Name = mZhiboHuatiEt.getText().toString().trim();
                    // The time is read back from the TextView, so it is whatever the picker last
                    // wrote, in the form "yyyy-MM-dd HH:mm".
                    String ZBJ_Time = mZhiboShijianTv.getText().toString().trim();
                    if (TextUtils.equals(ZBJ_Name, "")) {
                        toast.toast("请输入直播间话题");
                    } else if (TextUtils.equals(ZBJ_Time, "")) {
                        toast.toast("请选择直播开始的时间");
                    } else
                        postHttpChuangJian(style, type, ZBJ_Name, ZBJ_Time);
                    break;
            }
        }
    }

    // 创建直播间
    private void postHttpChuangJian(final int mStyle, final int mType, String mZBJName, String mZBJShijian) {

        // The whole request is built first, and a validation failure in the switch below returns
        // before anything is sent.
        RequestParams params = new RequestParams("https://api.service.example/v1/classroom/do-add");
        params.addHeader("Authorization", "Bearer " + getToken());
        params.addBodyParameter("uid", "" + userInfo.getUid());
        params.addBodyParameter("broadcast_id", "" + id);
        params.addBodyParameter("type", "" + mType);
        params.addBodyParameter("style", "" + mStyle);
        params.addBodyParameter("name", mZBJName);
        // The TextView holds minutes only, so seconds are appended; for example "HH:mm" becomes
        // "HH:mm:00".
        params.addBodyParameter("begin_time", mZBJShijian + ":00");
        // Style 2 adds secret_key and style 3 adds price; any other style sends only the common
        // fields.
        switch (mStyle) {
            case 2:
                //加密
                String mima = mZhiboLeixingJiamiLayoutMimaEt.getText().toString().trim();
                // An empty password, or one shorter than 2 or longer than 10 characters, stops the
                // submit with a toast.
                if (mima.length() < 2 || mima.length() > 10) {
                    // Tells an empty field apart from a wrong length. For example "" asks for a
                    // password, while "a" (length 1) or an 11-character entry gets the length
                    // message.
                    if (mima.length() > 0) {
                        toast.toast("密码字符长度大于2位，小于10位");
                    } else
                        toast.toast("请输入直播间访问密码");
                    return;
                } else
                    params.addBodyParameter("secret_key", "" + mima);

                break;
            case 3:
                //收费
                String jiage = mZhiboLeixingJiamiLayoutShoufeiEt.getText().toString().trim();

                // The price must be digits with at most one point, such as "12" or "1.50", and at
                // least 1; other text such as "." is refused before it is parsed. The value is
                // sent as typed, so "1.50" stays "1.50".
                if (TextUtils.equals(jiage, "") || !jiage.matches("\\d+\\.?\\d*|\\.\\d+") || !(Double.valueOf(jiage) >= 1)) {
                    toast.toast("请输入合理的直播费用");
                    return;
                } else
                    params.addBodyParameter("price", "" + jiage);
                break;
            // Style 1 needs no extra field.
            default:
                break;
        }


        // The request is sent with the activity as context; the responses are handled in the
        // callbacks below.
        xHttp.xPost(this, true, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    // Parsing, getInt and getString all throw if the body is not JSON or lacks
                    // "code" or "message". The catch then only prints the trace and the form stays
                    // open.
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    switch (code) {
                        // Only code 1 counts as success: the server's message is shown and the
                        // activity finishes, returning to the previous screen.
                        case 1:
                            toast.toast(message);
                            finish();
                            break;
                        // Any other code leaves the form open without showing the server's
                        // message.
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }


        });
    }

    //---------------------------------------------------------------------------------

    private void clearViewChecked() {
        // Resets all three style buttons to their unselected look and hides both the password and
        // price rows, so only the row for the newly chosen style is shown again. Text already
        // typed in a hidden row is kept.
        mZhiboLeixingGongkaiLayout.setBackgroundResource(R.drawable.shape_zhibo_leixing_no);
        mZhiboLeixingGongkaiImage.setImageResource(R.mipmap.gongkai_zhibo_no);
        mZhiboLeixingGongkaiText.setTextColor(getResources().getColor(R.color.color_aaaaaa));
        mZhiboLeixingJiamiLayout.setBackgroundResource(R.drawable.shape_zhibo_leixing_no);
        mZhiboLeixingJiamiImage.setImageResource(R.mipmap.jiami_zhibo_no);
        mZhiboLeixingJiamiText.setTextColor(getResources().getColor(R.color.color_aaaaaa));
        mZhiboLeixingShoufeiLayout.setBackgroundResource(R.drawable.shape_zhibo_leixing_no);
        mZhiboLeixingShoufeiImage.setImageResource(R.mipmap.shoufei_zhibo_no);
        mZhiboLeixingShoufeiText.setTextColor(getResources().getColor(R.color.color_aaaaaa));
        mZhiboLeixingJiamiLayoutMimaLayout.setVisibility(View.GONE);
        mZhiboLeixingJiamiLayoutShoufeiLayout.setVisibility(View.GONE);
    }

    /**
     * 绑定监听器
     */
    private class OnStyleClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Must run before the switch, because each case only paints its own button and relies
            // on this call to unpaint the other two.
            clearViewChecked();
            switch (v.getId()) {
                case R.id.zhibo_leixing_gongkai_layout:
                    // The public style shows no extra input row.
                    style = 1;
                    mZhiboLeixingGongkaiLayout.setBackgroundResource(R.drawable.shape_zhibo_leixing_yes);
                    mZhiboLeixingGongkaiImage.setImageResource(R.mipmap.gongkai_zhibo_yes);
                    mZhiboLeixingGongkaiText.setTextColor(getResources().getColor(R.color.color_666666));
                    break;
                case R.id.zhibo_leixing_jiami_layout:
                    style = 2;
                    mZhiboLeixingJiamiLayout.setBackgroundResource(R.drawable.shape_zhibo_leixing_yes);
                    mZhiboLeixingJiamiImage.setImageResource(R.mipmap.jiami_zhibo_yes);
                    mZhiboLeixingJiamiText.setTextColor(getResources().getColor(R.color.color_666666));
                    // Only the password-protected style reveals the password row that
                    // postHttpChuangJian reads for style 2.
                    mZhiboLeixingJiamiLayoutMimaLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.zhibo_leixing_shoufei_layout:
                    style = 3;
                    mZhiboLeixingShoufeiLayout.setBackgroundResource(R.drawable.shape_zhibo_leixing_yes);
                    mZhiboLeixingShoufeiImage.setImageResource(R.mipmap.shoufei_zhibo_yes);
                    mZhiboLeixingShoufeiText.setTextColor(getResources().getColor(R.color.color_666666));
                    // Only the paid style reveals the price row that postHttpChuangJian reads for
                    // style 3.
                    mZhiboLeixingJiamiLayoutShoufeiLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    // 弹出时间选择器
    private WheelMain wheelMainDate;
    /**
     * Last time confirmed in the picker, stored as the picker's raw string.
     */
    private String beginTime;
    /**
     * Used only to check that picker strings parse. parse(String) reads from the start of the
     * text, so a leading "yyyy-MM-dd" is enough even when a time follows.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Opens a centred date-time wheel over a dimmed window. Confirming writes the time into the
     * time TextView, and every way of closing the popup restores full window brightness.
     */
    public void showTimePopupWindow() {
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        View menuView = LayoutInflater.from(this).inflate(
                R.layout.show_time_popup_window, null);
        // The popup is 80% of the screen width, so a 1080-pixel-wide screen gives 864 pixels, with
        // height fitted to the content.
        final PopupWindow mPopupWindow = new PopupWindow(menuView, (int) (width * 0.8),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        ScreenInfo screenInfoDate = new ScreenInfo(this);
        wheelMainDate = new WheelMain(menuView, true);
        // The wheel is given the screen height from ScreenInfo before it is initialised.
        wheelMainDate.screenheight = screenInfoDate.getHeight();
        String time = DateUtils.currentMonth().toString();
        Calendar calendar = Calendar.getInstance();
        // If this check fails or the Date constructor throws, the calendar keeps the current
        // moment, so the picker still opens on a valid time.
        if (JudgeDate.isDate(time, "yyyy-MM-DD")) {
            try {
                calendar.setTime(new Date(time));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0) and is passed to the picker as is.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        wheelMainDate.initDateTimePicker(year, month, day, hours, minute);
        // Snapshot of the picker's initial value, taken before the user moves any wheel and parsed
        // again on confirm.
        final String currentTime = wheelMainDate.getTime().toString();
        mPopupWindow.setAnimationStyle(R.style.AnimationPreview);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // A background drawable is set together with focusable, so an outside tap or the back key
        // can also close the popup; the dismiss listener covers that path.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.showAtLocation(mZhiboHuatiLayout, Gravity.CENTER, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupDismissListener());
        // Dims the whole activity window to 60% while the popup is open.
        backgroundAlpha((float) 0.6);
        TextView tv_cancle = (TextView) menuView.findViewById(R.id.tv_cancle);
        TextView tv_ensure = (TextView) menuView.findViewById(R.id.tv_ensure);
        TextView tv_pop_title = (TextView) menuView.findViewById(R.id.tv_pop_title);
        tv_pop_title.setText("选择开始直播时间");
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Dismissing also fires PopupDismissListener, which restores the alpha as well, so
                // this second restore does no harm.
                mPopupWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                beginTime = wheelMainDate.getTime().toString();
                try {
                    // If either string fails to parse, the ParseException skips setText, so the
                    // time field keeps its old value, but the popup still closes below.
                    dateFormat.parse(currentTime);
                    dateFormat.parse(beginTime);
                    // Reformats the picker's string into "yyyy-MM-dd HH:mm", the form that
                    // postHttpChuangJian extends with ":00".
                    mZhiboShijianTv.setText(DateUtils.formateStringH(beginTime, "yyyy-MM-dd HH:mm"));

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                mPopupWindow.dismiss();
                backgroundAlpha(1f);
            }
        });

    }

    /**
     * Sets the activity window's alpha, where 1f is fully opaque. Changing the attributes applies
     * to the whole window behind the popup.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Restores full brightness on every dismissal, including outside taps and the back key, which
     * skip the cancel and confirm buttons.
     */
    private class PopupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

}
