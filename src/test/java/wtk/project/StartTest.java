package wtk.project;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import wtk.project.activity.LoginActivity;
import wtk.project.activity.NavigationActivity;
import wtk.project.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    private String afterWelcome() {
        AppWelcomePage welcome = open(AppWelcomePage.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(true, welcome.isFinishing());
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void welcomeOpensTheGuideOnFirstRunThenSignIn() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(NavigationActivity.class.getName(), afterWelcome());
        assertEquals(Utils.getVersionName(context),
                context.getSharedPreferences("first", 0).getString("versionName", null));
        assertEquals(LoginActivity.class.getName(), afterWelcome());
    }
}
