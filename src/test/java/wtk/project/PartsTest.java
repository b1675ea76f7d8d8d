/*
 * Robolectric tests for the dialog helpers and the title bar's right text view. They check what a
 * prompt dialog shows when its title or a button is null. They check that an image dialog loads
 * its picture and offers to save it on long press, and that a DialogFragment applies its title
 * colour, icon and custom view set before show, then reports it is closed after a back press. The
 * last test recreates the activity and checks that the image dialog and the DialogUtils instances
 * follow the new activity.
 */
package wtk.project;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wtk.project.activity.ShouYiQingDanActivity;
import wtk.project.activity.WodeGuanyuWomenActivity;
import wtk.project.dialog.prompt_dialog.DialogFragmentUtils;
import wtk.project.dialog.prompt_dialog.DialogUtils;
import wtk.project.dialog.prompt_dialog.ImageDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PartsTest extends AppTestBase {

    @Test
    public void promptDialogButtonsLeaveTheTitleAloneAndImageDialogShowsItsPicture() {
        WodeGuanyuWomenActivity a = open(WodeGuanyuWomenActivity.class);
        List<String> pressed = new ArrayList<>();
        // A null title and a null left button must hide those parts, leaving only the message and
        // the right button's text.
        DialogUtils d = DialogUtils.get_Instance(a).set_Title(null).set_Message("已保存")
                .set_LeftButton((CharSequence) null).set_RightButton("知道了")
                .set_rightButtonClick(v -> pressed.add("知道了"));
        d.show();
        shadowOf(Looper.getMainLooper()).idle();
        // topPanel and button1 hold the title and the left button, so both must be GONE.
        assertEquals(View.GONE, d.findViewById(R.id.topPanel).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.button1).getVisibility());
        assertEquals(Arrays.asList("已保存", "知道了"), texts(d.getWindow().getDecorView()));
        d.findViewById(R.id.button2).performClick();
        assertEquals(Arrays.asList("知道了"), pressed);

        ImageDialog image = new ImageDialog(a);
        image.setImageUrl("http://img1.liveclass.example/Uploads/picture/advisor.png");
        image.show();
        // getDialog stays null until the fragment has been shown, so the null check comes before
        // reading the image view.
        waitFor(() -> image.getDialog() != null && ((ImageView) image.getDialog()
                .findViewById(R.id.image_dialog_imageview)).getDrawable() instanceof BitmapDrawable);
        image.getDialog().findViewById(R.id.image_dialog_imageview).performLongClick();
        // The long press opens a second dialog; waiting for the latest dialog to change avoids
        // reading the image dialog itself.
        waitFor(() -> ShadowDialog.getLatestDialog() != image.getDialog());
        assertEquals(Arrays.asList("提示", "是否要保存图片到本地？", "确定", "取消"),
                texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    @Test
    public void rightTextViewCanBeAskedForAgain() {
        ShouYiQingDanActivity a = open(ShouYiQingDanActivity.class, new Intent().putExtra("id", 1008));
        a.setRightShow(0, R.string.app_name);
        a.getRightTextView().setText("全部");
        // A second request for the right text view must not reset the text set on the first one.
        a.getRightTextView();
        assertTrue(texts(a).contains("全部"));
    }

    @Test
    public void dialogFragmentTakesItsLooksBeforeShowAndABackKeyEndsIt() {
        WodeGuanyuWomenActivity a = open(WodeGuanyuWomenActivity.class);
        DialogFragmentUtils d = new DialogFragmentUtils(a);
        d.set_Title("提示");
        d.set_Icon(R.mipmap.back);
        // "#FF000000" is opaque black, which the title must report as Color.BLACK.
        d.set_TitleColor("#FF000000");
        TextView custom = new TextView(a);
        custom.setText("自定义内容");
        d.set_CustomView(custom, a);
        d.set_customPanel(View.VISIBLE);
        d.show();
        waitFor(() -> d.getDialog() != null && d.getDialog().isShowing());
        assertEquals(Color.BLACK, ((TextView) d.getDialog().findViewById(R.id.alertTitle)).getCurrentTextColor());
        // Checks that the icon's drawable was built from the resource passed to set_Icon.
        assertEquals(R.mipmap.back, shadowOf(((ImageView) d.getDialog().findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        assertTrue(texts(d.getDialog().getWindow().getDecorView()).contains("自定义内容"));
        Dialog shown = d.getDialog();
        shown.onBackPressed();
        waitFor(() -> !shown.isShowing());
        // After the back press has dismissed the dialog, the helper must report it as not showing.
        assertFalse(d.getDialogStatus());
    }

    @Test
    public void dialogsFollowTheirScreenThroughRecreationAndToTheNextScreen() {
        // setup drives the activity to the resumed state, so recreate below goes through a full
        // teardown and rebuild.
        ActivityController<WodeGuanyuWomenActivity> c = Robolectric.buildActivity(WodeGuanyuWomenActivity.class).setup();
        ImageDialog image = new ImageDialog(c.get());
        image.setImageUrl("http://img1.liveclass.example/Uploads/picture/advisor.png");
        image.show();
        waitFor(() -> image.getDialog() != null);
        // Creates a DialogUtils instance bound to the first activity, so the assertions below show
        // it was not kept after recreation.
        DialogUtils.getInstance(c.get());
        c.recreate();
        // The fragment manager restores the image dialog with the new activity, and it must reload
        // the same URL.
        ImageDialog again = (ImageDialog) c.get().getFragmentManager().findFragmentByTag("");
        waitFor(() -> again.getDialog() != null && ((ImageView) again.getDialog()
                .findViewById(R.id.image_dialog_imageview)).getDrawable() instanceof BitmapDrawable);
        assertEquals("http://img1.liveclass.example/Uploads/picture/advisor.png", again.getImageUrl());
        // After recreation, the instance's context must wrap the new activity rather than the
        // destroyed one.
        assertSame(c.get(), ((ContextWrapper) DialogUtils.getInstance(c.get()).getContext()).getBaseContext());
        c.recreate();
        // The same must hold for get_Instance1 after a second recreation.
        assertSame(c.get(), ((ContextWrapper) DialogUtils.get_Instance1(c.get()).getContext()).getBaseContext());
    }
}
