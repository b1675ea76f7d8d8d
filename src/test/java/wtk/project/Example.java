/*
 * Drives several helpers and screens from one Robolectric test and prints what each shows and
 * returns, with no assertions. The dialogs from dialogshow are read back through the static
 * BaseActivity.dialog, so each pressIn call comes right after the dialogshow whose form it prints.
 * The image dialog, the adapter rows, the extension bar and the package lookup all use the one
 * WodeGuanyuWomenActivity opened at the start. The numbered sections print their lines in the
 * order the calls are made.
 */
package wtk.project;

import android.content.ComponentName;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import io.rong.imkit.RongExtension;
import io.rong.imlib.model.Conversation;
import wtk.project.activity.BaseActivity;
import wtk.project.activity.WodeGuanyuWomenActivity;
import wtk.project.adapter.ZhiBoJianWentiAdapter;
import wtk.project.dialog.Effectstype;
import wtk.project.dialog.prompt_dialog.DialogFragmentUtils;
import wtk.project.dialog.prompt_dialog.DialogUtils;
import wtk.project.dialog.prompt_dialog.ImageDialog;
import wtk.project.entity.ZBJWentiLiebiaoEntity;
import wtk.project.view.rong_yun.SamplePlugin;
import wtk.project.wxapi.WXEntryActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's example of the parts nothing in the app calls yet: the prompt dialogs, the image
 * dialog, the question-list adapter, the IM plug-in and the WeChat callback screen. It calls each
 * as a caller would and prints what it shows and hands back.
 */
public class Example extends AppTestBase {

    /**
     * Writes to standard output instead of asserting, so the printed log is the example's whole
     * result.
     */
    private static void say(String line) {
        System.out.println(line);
    }

    /** Shows a dialogshow form, prints it, presses the view with the given id. */
    private static void pressIn(String form, int id) {
        // The held fragment has no Dialog until it is created, and calling getWindow() before then
        // would throw NullPointerException, so this waits for a showing dialog first.
        waitFor(() -> BaseActivity.dialog.getDialog() != null && BaseActivity.dialog.getDialog().isShowing());
        // Joins the texts found under the dialog's decor view with " | ", so the title, message
        // and button labels print on one line.
        say("   " + form + ": " + String.join(" | ", texts(BaseActivity.dialog.getDialog().getWindow().getDecorView())));
        // The click goes to the view inside the dialog, so the listener given to dialogshow runs
        // just as it would on a user's tap.
        BaseActivity.dialog.getDialog().findViewById(id).performClick();
    }

    /**
     * Both button callbacks share this listener; typed decides whether the right-button callback
     * also prints the edit text read back from the dialog at index 0.
     */
    private static DialogFragmentUtils.DialogClickListener buttons(final boolean typed) {
        return new DialogFragmentUtils.DialogClickListener() {
            public void leftButtonClick() {
                say("   -> listener: left button");
                // Closing happens inside the callback, so no dialog is left on screen when the
                // next dialogshow starts.
                BaseActivity.dialog.dismiss();
            }

            public void rightButtonClick() {
                // get_EditText(0) is read before dismiss, while the dialog still holds the retyped
                // text.
                say("   -> listener: right button" + (typed ? ", typed \"" + BaseActivity.dialog.get_EditText(0) + "\"" : ""));
                BaseActivity.dialog.dismiss();
            }
        };
    }

    @Test
    public void example() throws Exception {
        // This one activity supplies the context for every section below: the dialogs, the adapter
        // rows, the extension bar and the package lookup.
        WodeGuanyuWomenActivity a = open(WodeGuanyuWomenActivity.class);

        say("1. DialogFragmentUtils through BaseActivity.dialogshow");
        // Message form: the listener from buttons(false) gets the press that pressIn makes on
        // button1 next.
        a.dialogshow(a, false, "提示", "确定退出吗？", "取消", "确定", buttons(false));
        pressIn("message", R.id.button1);
        // This overload takes a sex listener for the two choice rows and, after it, a visibility
        // value and the ordinary button listener.
        a.dialogshow(a, true, "性别", "取消", "确定", "男", "女", new DialogFragmentUtils.DialogSexClickListener() {
            public void nanButtonClick() { say("   -> sex listener: 男"); }
            public void nvButtonClick() { say("   -> sex listener: 女"); }
        }, View.VISIBLE, buttons(false));
        // Tapping nvLayout goes to the sex listener, and the next line presses button2 on the same
        // dialog without waiting again.
        pressIn("sex choice", R.id.nvLayout);
        BaseActivity.dialog.getDialog().findViewById(R.id.button2).performClick();
        // Edit form: buttons(true) makes the right-button callback print the edit text when it is
        // pressed.
        a.dialogshow(a, true, "直播间名称设置", "最多10个字", 1, "王老师的直播间", "取消", "确定", buttons(true));
        // This waits only for the dialog to exist, because the field has to be retyped before
        // pressIn prints. The printed form therefore shows the new text, not the prefilled one.
        waitFor(() -> BaseActivity.dialog.getDialog() != null);
        ((EditText) BaseActivity.dialog.getDialog().findViewById(R.id.edittext)).setText("周末答疑间");
        pressIn("edit text (retyped)", R.id.button2);

        say("2. DialogUtils and ImageDialog");
        // The chain ends in a DialogUtils held in d, which the click lambda uses. The cast gives
        // the null left label a CharSequence type for set_LeftButton.
        final DialogUtils d = DialogUtils.get_Instance(a).set_Title("温馨提示").set_Message("话题已创建")
                .set_Effect(Effectstype.Slidetop).set_Duration(300).set_LeftButton((CharSequence) null)
                .set_RightButton("知道了");
        // The lambda refers to d, so it has to be attached after d is assigned, not inside the
        // builder chain.
        d.set_rightButtonClick(v -> { say("   -> right button click"); d.dismiss(); }).show();
        // Runs the main looper's pending work so the shown dialog's views exist before their texts
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        say("   DialogUtils (Slidetop entrance, 300 ms, no left button): " + String.join(" | ", texts(d.getWindow().getDecorView())));
        // The right-button click runs the lambda above, which prints and then dismisses d.
        d.findViewById(R.id.button2).performClick();
        // The picture loads after show(), so the wait below holds until the ImageView holds a
        // BitmapDrawable.
        final ImageDialog image = new ImageDialog(a);
        image.setImageUrl("http://img1.liveclass.example/Uploads/picture/advisor.png");
        image.show();
        waitFor(() -> image.getDialog() != null && ((ImageView) image.getDialog()
                .findViewById(R.id.image_dialog_imageview)).getDrawable() instanceof BitmapDrawable);
        ImageView picture = (ImageView) image.getDialog().findViewById(R.id.image_dialog_imageview);
        BitmapDrawable bitmap = (BitmapDrawable) picture.getDrawable();
        // Width and height come from the decoded bitmap, so the line reports the size of the image
        // that was actually loaded.
        say("   ImageDialog shows " + image.getImageUrl() + " (" + bitmap.getBitmap().getWidth() + "x"
                + bitmap.getBitmap().getHeight() + " through xImage)");
        // A long press opens another dialog. The wait compares against the image dialog and ends
        // only once a newer dialog is the latest one.
        picture.performLongClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != image.getDialog());
        say("   long press asks: " + String.join(" | ", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())));

        say("3. ZhiBoJianWentiAdapter rows");
        // Gson.fromJson on a String parses leniently, which lets it accept the single-quoted names
        // and values. Each content value is itself a JSON string holding content and extra.
        String json = "{'code':1,'message':'ok','result':["
                + "{'pic':'http://img1.liveclass.example/Uploads/avatar/u3.png','username':'张老师','create_time':1480000000,"
                + "'content':'{\"content\":\"断点怎么加？\",\"extra\":\"\"}'},"
                + "{'pic':'http://img1.liveclass.example/Uploads/avatar/u2.png','username':'李同学','create_time':1480003600,"
                + "'content':'{\"content\":\"课件在哪下载？\",\"extra\":\"1004\"}'}]}";
        ZhiBoJianWentiAdapter adapter = new ZhiBoJianWentiAdapter(a);
        // setList takes the parsed result list, and getCount then gives two rows for this JSON.
        adapter.setList(new Gson().fromJson(json, ZBJWentiLiebiaoEntity.class).getResult());
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is inflated fresh, with no convertView and a throwaway ListView as parent,
            // and then three of its text views are printed.
            View row = adapter.getView(i, null, new ListView(a));
            say("   " + text(row, R.id.zbj_wentilitbiao_item_name) + " | " + text(row, R.id.zbj_wentilitbiao_item_shijian)
                    + " | " + text(row, R.id.zbj_wentilitbiao_item_neirong));
        }

        say("4. SamplePlugin in the IM extension bar");
        SamplePlugin plugin = new SamplePlugin();
        RongExtension extension = new RongExtension(a);
        // The conversation type and target are set on the extension before the click, so the
        // plug-in has them to read.
        extension.setConversation(Conversation.ConversationType.GROUP, "1004");
        say("   title: " + plugin.obtainTitle(a) + "; clicked in the GROUP conversation 1004");
        // onClick gets null as its first argument; the extension is the only object passed.
        plugin.onClick(null, extension);
        // Both values are read by reflection and are expected to be GROUP and 1004 if the plug-in
        // took them from the extension.
        say("   plug-in keeps: " + field(plugin, "conversationType") + " " + field(plugin, "targetId"));

        say("5. WXEntryActivity");
        // setup() takes the activity through create, start and resume, so isFinishing below shows
        // whatever those steps left.
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // The exported flag comes from the package manager's ActivityInfo, that is, from what the
        // manifest declares.
        boolean exported = a.getPackageManager().getActivityInfo(new ComponentName(a, WXEntryActivity.class), 0).exported;
        say("   " + wx.getComponentName().getClassName() + " opened (exported " + exported + ", finishing " + wx.isFinishing() + ")");
    }

    /** SamplePlugin keeps what it stored in package-private fields, with no getter. */
    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at fields declared on the runtime class itself, and an
        // unknown name throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        // Turns off Java access checks so a package-private field in another package's class can
        // be read.
        field.setAccessible(true);
        return field.get(owner);
    }
}
