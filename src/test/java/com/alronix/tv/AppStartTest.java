package com.alronix.tv;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.alronix.tv.actvity.MainActivity;
import com.alronix.tv.actvity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: the app started from its launcher as its user starts it. Agree to the
 * terms, let the splash run, reach home with the recommended tab filled from the server; each screen
 * is saved under target/screens/.
 */
public class AppStartTest extends TestSupport {

    @Test
    public void startsFromLauncherToHome() throws Exception {
        // The launcher's intent, as the manifest declares it.
        WelcomeActivity welcome = launch(WelcomeActivity.class, RuntimeEnvironment.getApplication()
                .getPackageManager().getLaunchIntentForPackage("com.alronix.tv"));
        System.out.println("screen: " + screenshot(welcome, "1-welcome").getAbsolutePath());

        // Agreeing signs in as the guest, and the splash starts only then.
        welcome.findViewById(R.id.btn_agree).performClick();
        waitFor("guest login", () -> "temp2021".equals(com.alronix.tv.util.MmkvDb.getInstance().getString("user_id")));
        System.out.println("screen: " + screenshot(welcome, "2-splash").getAbsolutePath());
        // Moves the clock 2.1 seconds so the splash hands over to home.
        passTime(2100);

        MainActivity main = next(welcome, MainActivity.class);
        RecyclerView hot = main.findViewById(R.id.rv_hot_course);
        assertNotNull(hot);
        waitFor("recommended courses", () -> hot.getAdapter() != null && hot.getAdapter().getItemCount() > 0);
        // Gives the row time to lay out its items before the screenshot.
        passTime(500);
        System.out.println("screen: " + screenshot(main, "3-home").getAbsolutePath());
        // The stub serves at least three recommended courses.
        assertTrue(hot.getAdapter().getItemCount() >= 3);
    }
}
