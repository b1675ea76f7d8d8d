/*
 * Walks from the welcome page, through the guide pages when they appear, to sign-in and the main
 * screen, printing the texts each screen shows. After the welcome page, the looper is advanced
 * three seconds so its delayed start of the next screen runs. Which screen comes next depends on
 * whether this looks like a first run, so the guide is handled only when it is the started screen.
 * Its last page's start button leads on to sign-in. Signing in as the owner then opens the main
 * screen.
 */
package wtk.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;

import java.time.Duration;

import wtk.project.activity.LoginActivity;
import wtk.project.activity.NavigationActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: walks into the app from its launcher as a new user does, against
 * the backend stand-in, and prints what each screen shows.
 */
public class Start extends AppTestBase {

    /**
     * Prints a header with the screen's class name, then every text found on it, joined by bars on
     * one line.
     */
    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        System.out.println("   " + String.join(" | ", texts(activity)));
    }

    @Test
    public void start() {
        print(open(AppWelcomePage.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = nextStarted();
        // Only on a first run does the welcome page start the guide; otherwise it goes straight to
        // sign-in and this branch is skipped.
        if (next.getComponent().getClassName().equals(NavigationActivity.class.getName())) {
            NavigationActivity guide = open(NavigationActivity.class, next);
            ViewPager pager = (ViewPager) guide.findViewById(R.id.navigation_vp);
            // Jumping to the last page and idling lays out the nearby pages, so the loop below can
            // reach the start button.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                System.out.println("== NavigationActivity, page " + (i + 1) + " ==\n   " + String.join(" | ", texts(page)));
                View start = page.findViewById(R.id.navigation_start);
                // Only a visible start button is clicked, which starts the sign-in screen read
                // just after the loop.
                if (start.getVisibility() == View.VISIBLE) start.performClick();
            }
            next = nextStarted();
        }
        print(open(LoginActivity.class, next));
        System.out.println("   signing in as " + OWNER);
        final MainActivity main = open(MainActivity.class, signIn(OWNER));
        // The live-room name is filled in by a request, so printing waits until it is non-empty.
        waitFor(() -> text(main.getWindow().getDecorView(), R.id.zhibojian_yes_name).length() > 0);
        print(main);
    }
}
