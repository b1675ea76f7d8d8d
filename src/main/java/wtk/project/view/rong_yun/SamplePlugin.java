/*
 * Chat extension plugin with no icon and a fixed title, which on each click records the
 * conversation type and target id from the extension.
 */
package wtk.project.view.rong_yun;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class SamplePlugin implements IPluginModule {

    /**
     * Null until the first onClick, then overwritten by each later click.
     */
    Conversation.ConversationType conversationType;
    String targetId;

    @Override
    public Drawable obtainDrawable(Context context) {
        // Supplies no icon drawable.
        return null;
    }

    @Override
    public String obtainTitle(Context context) {
        return "普通用户暂不支持扩展属性";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
    }

    /**
     * Results from launched activities are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
