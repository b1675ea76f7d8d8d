/*
 * Covers the role list, invite and role change of ZhiBoJianJiangShiActivity, the form checks and
 * submit of ZhaoLaoShiActivity, and the picture save of SiRenGuWenActivity. Screens open either
 * directly with extras or from MainActivity's rows through fromMain. Results are checked through
 * toasts and row texts, and for the saved picture through the file's bytes. A changed role is
 * confirmed by reopening the list, which reads it from the server again.
 */
package wtk.project;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import wtk.project.activity.BaseActivity;
import wtk.project.activity.SiRenGuWenActivity;
import wtk.project.activity.ZhaoLaoShiActivity;
import wtk.project.activity.ZhiBoJianJiangShiActivity;
import wtk.project.utils.Utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LecturersTest extends AppTestBase {

    /** Signs the owner in, opens the main screen and taps one of its room rows. */
    private static Intent fromMain(int row) {
        // Waits for the dashboard name because the rows start nothing before it loads, then
        // returns the intent of the screen that was started.
        MainActivity main = open(MainActivity.class, signIn(OWNER));
        waitFor(() -> text(main.getWindow().getDecorView(), R.id.zhibojian_yes_name).length() > 0);
        main.findViewById(row).performClick();
        return nextStarted();
    }

    private static ZhiBoJianJiangShiActivity lecturers() {
        // Topic 1004 and its title are passed as extras. The list counts as loaded once a known
        // member's name appears.
        ZhiBoJianJiangShiActivity a = open(ZhiBoJianJiangShiActivity.class,
                new Intent().putExtra("id", 1004).putExtra("title", "今晚答疑直播"));
        waitFor(() -> texts(a).contains("刘同学"));
        return a;
    }

    @Test
    public void lecturersShowRolesInviteAndSetAHost() {
        signIn(OWNER);
        ZhiBoJianJiangShiActivity a = lecturers();
        assertTrue(texts(a).containsAll(Arrays.asList("邀请讲师", "王老师", "讲师", "张老师", "主持人", "李同学")));
        a.findViewById(R.id.zbj_jiangshi_yaoqing_layout).performClick();
        waitFor(() -> "发送成功！".equals(lastToast()));

        ListView list = (ListView) a.findViewById(R.id.listview_layout);
        // Child 3 is the fourth visible row, whose role is changed below.
        list.getChildAt(3).findViewById(R.id.zbj_guanliyuan_item_layout).performClick(); // 李同学, 讲师
        // The role menu is a PopupWindow, found as the latest popup recorded by the application
        // shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        waitFor(() -> texts(popup.getContentView()).containsAll(Arrays.asList("选择操作", "设置为主持人", "设置为讲师")));
        ListView menu = (ListView) popup.getContentView().findViewById(R.id.zanshangkaiqi_lv);
        // The menu item is chosen by position 0, so no row view is passed and null stands in its
        // place.
        menu.performItemClick(null, 0, 0);
        // The popup closes before the result toast is checked.
        waitFor(() -> !popup.isShowing());
        assertEquals("设置成功", lastToast());
        assertEquals("主持人", text(list.getChildAt(3), R.id.zbj_guanliyuan_item_zhiwei));
        // Reopening fetches the list again, so the changed role is read back from the server.
        ListView again = (ListView) lecturers().findViewById(R.id.listview_layout);
        assertEquals("主持人", text(again.getChildAt(3), R.id.zbj_guanliyuan_item_zhiwei));
    }

    @Test
    public void lecturersReportANetworkFailureOnce() {
        signIn(OWNER);
        ZhiBoJianJiangShiActivity a = lecturers();
        // With the server down, both the invite and a reopened list show the network-failure
        // toast.
        server.stop();
        a.findViewById(R.id.zbj_jiangshi_yaoqing_layout).performClick();
        waitFor(() -> "网络连接失败".equals(lastToast()));
        // Reset so the second wait needs a toast from the reopened list, not the one left by the
        // invite.
        ShadowToast.reset();
        open(ZhiBoJianJiangShiActivity.class, new Intent().putExtra("id", 1004).putExtra("title", "今晚答疑直播"));
        waitFor(() -> "网络连接失败".equals(lastToast()));
    }

    @Test
    public void findATeacherNeedsNameMobileAndTypeThenSends() {
        ZhaoLaoShiActivity a = open(ZhaoLaoShiActivity.class, fromMain(R.id.zhibojian_yes_laoshi));
        ListView list = (ListView) a.findViewById(R.id.zhaolaoshi_lv);
        // Waits for more than three rows to be laid out, so child 2 exists for the click below.
        waitFor(() -> list.getChildCount() > 3);
        assertTrue(texts(a).containsAll(Arrays.asList("找老师", "[请输入姓名]", "语言", "职场")));
        String[] toasts = {"请输入姓名", "请输入手机号", "请选择老师领域"};
        // Each step fills in one more field, so the three submits fail on the name, then the
        // mobile, then the missing category, in that order.
        String[][] inputs = {{"", ""}, {"周女士", ""}, {"周女士", "13900000001"}};
        for (int i = 0; i < 3; i++) {
            type(a, R.id.zhaolaoshi_xingming, inputs[i][0]);
            type(a, R.id.zhaolaoshi_shouji, inputs[i][1]);
            a.findViewById(R.id.zhaolaoshi_tijiao).performClick();
            // The toast is read without waiting, so each check shows its toast synchronously on
            // the click.
            assertEquals(toasts[i], lastToast());
        }
        // Clicking row 2 selects that category. The selected row turns the theme colour while the
        // others stay 333333.
        list.performItemClick(list.getChildAt(2), 2, 2);
        waitFor(() -> ((TextView) list.getChildAt(2).findViewById(R.id.zhaolaoshi_item_text)).getCurrentTextColor()
                == a.getResources().getColor(R.color.theme_color));
        assertEquals("职场", text(list.getChildAt(2), R.id.zhaolaoshi_item_text));
        assertEquals(a.getResources().getColor(R.color.color_333333),
                ((TextView) list.getChildAt(1).findViewById(R.id.zhaolaoshi_item_text)).getCurrentTextColor());
        // With all three inputs present, the submit goes to the server and the success toast
        // follows.
        a.findViewById(R.id.zhaolaoshi_tijiao).performClick();
        waitFor(() -> "您的求助信息已经发送成功，稍后会有老师联系您".equals(lastToast()));
    }

    @Test
    public void privateAdvisorShowsThePictureAndSavesItOnLongPress() throws Exception {
        SiRenGuWenActivity a = open(SiRenGuWenActivity.class, fromMain(R.id.zhibojian_yes_guwen));
        ImageView image = (ImageView) a.findViewById(R.id.sirenguwen_image);
        // The long press needs the picture's drawable in place, so this waits for the
        // BitmapDrawable first.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        image.performLongClick();
        // The save prompt is shown through the BaseActivity.dialog fragment, the same holder the
        // dialogshow prompts use.
        waitFor(() -> BaseActivity.dialog.getDialog() != null && BaseActivity.dialog.getDialog().isShowing());
        assertTrue(texts(BaseActivity.dialog.getDialog().getWindow().getDecorView())
                .containsAll(Arrays.asList("提示", "是否保存图片到手机?", "取消", "确定")));
        // button2 confirms the save, and the image is written under the path returned by
        // Utils.getSDPath.
        BaseActivity.dialog.getDialog().findViewById(R.id.button2).performClick();
        File saved = new File(Utils.getSDPath() + "/WTK/wxBarcode/advisor.png");
        waitFor(() -> ("图片已保存至" + saved.getAbsolutePath()).equals(lastToast()));
        // Comparing byte for byte with the fixture file shows the saved image is the downloaded
        // bytes unchanged.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/Uploads/picture/advisor.png")),
                Files.readAllBytes(saved.toPath()));
    }
}
