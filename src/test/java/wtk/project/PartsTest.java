package wtk.project;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wtk.project.activity.ShouYiQingDanActivity;
import wtk.project.activity.WodeGuanyuWomenActivity;
import wtk.project.dialog.prompt_dialog.DialogUtils;
import wtk.project.dialog.prompt_dialog.ImageDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PartsTest extends AppTestBase {

    @Test
    public void promptDialogButtonsLeaveTheTitleAloneAndImageDialogShowsItsPicture() {
        WodeGuanyuWomenActivity a = open(WodeGuanyuWomenActivity.class);
        List<String> pressed = new ArrayList<>();
        DialogUtils d = DialogUtils.get_Instance(a).set_Title(null).set_Message("已保存")
                .set_LiftButton((CharSequence) null).set_RightButton("知道了")
                .set_rightButtonClick(v -> pressed.add("知道了"));
        d.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, d.findViewById(R.id.topPanel).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.button1).getVisibility());
        assertEquals(Arrays.asList("已保存", "知道了"), texts(d.getWindow().getDecorView()));
        d.findViewById(R.id.button2).performClick();
        assertEquals(Arrays.asList("知道了"), pressed);

        ImageDialog image = new ImageDialog(a);
        image.setImageUrl("http://img1.liveclass.example/Uploads/picture/advisor.png");
        image.show();
        waitFor(() -> image.getDialog() != null && ((ImageView) image.getDialog()
                .findViewById(R.id.image_dialog_imageview)).getDrawable() instanceof BitmapDrawable);
        image.getDialog().findViewById(R.id.image_dialog_imageview).performLongClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != image.getDialog());
        assertEquals(Arrays.asList("提示", "是否要保存图片到本地？", "确定", "取消"),
                texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    @Test
    public void rightTextViewCanBeAskedForAgain() {
        ShouYiQingDanActivity a = open(ShouYiQingDanActivity.class, new Intent().putExtra("id", 1008));
        a.setRightShow(0, R.string.app_name);
        a.getRightTextView().setText("全部");
        a.getRightTextView();
        assertTrue(texts(a).contains("全部"));
    }
}
