/*
 * Drives the welcome, login and main screens under Robolectric against the test server, and checks
 * what each screen shows and which screen starts next. Each test builds its own starting state:
 * the agreement flag in the "share" preferences, a session written with storeSession or a guest
 * token from the tempUserLogin endpoint, and, for the top bar, the server's DB state. TestSupport
 * helpers launch activities, wait on conditions and move the clock. The before-method turns touch
 * mode off and clears the cached user, so every test starts as a remote-controlled TV with no user
 * loaded.
 */
package com.alronix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alronix.tv.actvity.ContainerActivity;
import com.alronix.tv.actvity.DBPayActivity;
import com.alronix.tv.actvity.LoginActivity;
import com.alronix.tv.actvity.MainActivity;
import com.alronix.tv.actvity.MemberActivationActivity;
import com.alronix.tv.actvity.PrivacyPolicyActivity;
import com.alronix.tv.actvity.UserAgreementActivity;
import com.alronix.tv.actvity.WelcomeActivity;
import com.alronix.tv.bean.UserModel;
import com.alronix.tv.util.MmkvDb;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * First launch and the agreement, its texts, later launches, the home tabs, the exit
 * dialog, the top bar and an expired session.
 */
public class LaunchAndHomeTest extends TestSupport {

    /** A TV has no touch mode, so focus requests take effect as on the device; no user is cached. */
    @Before
    public void remoteControl() {
        // The tests that move focus across tabs with requestFocus and focusSearch rely on touch
        // mode being off.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        // UserModel is a singleton, so a user set by one test would otherwise carry into the next.
        UserModel.getInstance().setUserInfo(null);
    }

    /**
     * This is the preferences file that holds isFirstRun. Mode 0 is MODE_PRIVATE.
     */
    private static SharedPreferences share() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("share", 0);
    }

    /**
     * Gets a guest token from the endpoint directly and stores it under temp2021, the id the first
     * test sees the welcome screen store for guests. MainActivity then starts as a guest without
     * going through the welcome screen.
     */
    private static void signInGuest() throws Exception {
        storeSession("temp2021", post("api/user/tempUserLogin/v1", "dt", "android").getAsJsonObject("data").get("token").getAsString());
    }

    @Test
    public void firstLaunchAgreeLogsInGuestThenHome() {
        // No isFirstRun flag is stored yet, so the agreement panel shows and the splash picture
        // stays hidden.
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        View panel = welcome.findViewById(R.id.rl_xieyi_all);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.img_wel_pic).getVisibility());

        // Agreeing stores the flag, swaps the panel for the splash picture and starts the guest
        // login in the background, so user_id has to be waited for.
        welcome.findViewById(R.id.btn_agree).performClick();
        assertTrue(share().getBoolean("isFirstRun", false));
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.img_wel_pic).getVisibility());
        waitFor("guest login", () -> "temp2021".equals(MmkvDb.getInstance().getString("user_id")));
        assertFalse(MmkvDb.getInstance().getString("token").isEmpty());
        // A finished guest login does not move on by itself; the main screen starts only once the
        // clock passes the splash delay.
        assertNull("splash still showing", shadowOf(welcome).peekNextStartedActivity());

        // 2.1 s of clock is enough for the timed hand-over that next() then expects as
        // MainActivity.
        passTime(2100);
        next(welcome, MainActivity.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void decliningOffersExitOrReturnToPanel() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        // Declining opens a confirm dialog. Its agree button closes the dialog and leaves the
        // panel showing, with the welcome screen still open.
        welcome.findViewById(R.id.btn_no_agree).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_main_agree).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.rl_xieyi_all).getVisibility());
        assertFalse(welcome.isFinishing());

        // On a second decline the other button finishes the welcome screen; the idle runs any
        // posted finish. The flag stays unset because the user never agreed.
        welcome.findViewById(R.id.btn_no_agree).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_main_no_agree).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(welcome.isFinishing());
        assertFalse(share().getBoolean("isFirstRun", false));
    }

    @Test
    public void agreementTextsOpenFromWelcomeLoginAndMine() throws Exception {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        assertOpensText(welcome, welcome.findViewById(R.id.tv_08), UserAgreementActivity.class, R.string.user_agreement_text);
        assertOpensText(welcome, welcome.findViewById(R.id.tv_10), PrivacyPolicyActivity.class, R.string.privacy_policy_text);

        LoginActivity login = launch(LoginActivity.class);
        assertOpensText(login, login.findViewById(R.id.tv_login_08), UserAgreementActivity.class, R.string.user_agreement_text);
        assertOpensText(login, login.findViewById(R.id.tv_login_09), PrivacyPolicyActivity.class, R.string.privacy_policy_text);

        signIn("13900040031");
        MainActivity main = launch(MainActivity.class);
        // Focusing the Mine tab is what switches to its fragment, and its rows show only after it
        // loads.
        main.findViewById(R.id.ll_mine).requestFocus();
        waitFor("user centre rows", () -> main.findViewById(R.id.rl_user_agreement).isShown());
        assertOpensText(main, main.findViewById(R.id.rl_user_agreement), UserAgreementActivity.class, R.string.user_agreement_text);
        assertOpensText(main, main.findViewById(R.id.rl_privacy_policy), PrivacyPolicyActivity.class, R.string.privacy_policy_text);
    }

    private static void assertOpensText(Activity from, View link, Class<? extends Activity> screen, int text) {
        // Earlier recorded starts are cleared so that next() sees only the activity this click
        // opens.
        shadowOf(from).clearNextStartedActivities();
        // isShown needs the link and all its ancestors visible, so a hidden panel fails here
        // instead of clicking an invisible view.
        assertTrue(link.isShown());
        link.performClick();
        Activity opened = next(from, screen);
        // The text screen is read as a TextView that is the first child of the first child of the
        // content frame. Any other layout fails with a cast or null error rather than a clear
        // assertion.
        TextView shown = (TextView) ((ViewGroup) ((ViewGroup) opened.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(opened.getString(text), shown.getText().toString());
    }

    @Test
    public void laterLaunchSkipsPanelAndLogsGuestInAgain() {
        // A stored flag and an old guest session model a later launch: the panel is skipped and
        // the guest logs in again. The token changes while the id stays temp2021.
        share().edit().putBoolean("isFirstRun", true).commit();
        storeSession("temp2021", "old-guest-token");
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        assertEquals(View.GONE, welcome.findViewById(R.id.rl_xieyi_all).getVisibility());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.img_wel_pic).getVisibility());
        waitFor("guest login again", () -> !"old-guest-token".equals(MmkvDb.getInstance().getString("token")));
        assertEquals("temp2021", MmkvDb.getInstance().getString("user_id"));

        passTime(2100);
        next(welcome, MainActivity.class);
    }

    @Test
    public void focusMovesAcrossTabsAndBackToTop() throws Exception {
        signInGuest();
        MainActivity main = launch(MainActivity.class);
        // The six tabs in left-to-right order. Each is paired by index with the background it sets
        // on main_layout; tabs 1 and 2 share one background.
        int[] tabs = {R.id.ll_carefully_chosen, R.id.ll_yoga_practice, R.id.ll_fat_reduction, R.id.ll_meditation,
                R.id.ll_yoga_lesson, R.id.ll_mine};
        int[] backgrounds = {R.mipmap.large_bg_home, R.mipmap.large_bg_main, R.mipmap.large_bg_main,
                R.mipmap.large_bg_minxiang, R.mipmap.large_bg_yuga_lesson, R.mipmap.large_bg_me};
        // The fragment list is read once. The check below takes it to hold one fragment per tab in
        // the same order, so fragment n is visible only while tab n has focus.
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        main.findViewById(tabs[0]).requestFocus();
        for (int i = 0; i < tabs.length; i++) {
            if (i > 0) {
                // Moves focus the way the D-pad right key would, starting from whatever view holds
                // focus, so the tabs' focus order is checked as well.
                main.getWindow().getDecorView().findFocus().focusSearch(View.FOCUS_RIGHT).requestFocus();
            }
            assertTrue(main.findViewById(tabs[i]).isFocused());
            assertTrue(main.findViewById(tabs[i]).isSelected());
            // Drawables are compared by constant state because each getDrawable call returns a new
            // instance.
            assertEquals("tab " + i, main.getDrawable(backgrounds[i]).getConstantState(),
                    main.findViewById(R.id.main_layout).getBackground().getConstantState());
            // Lets the fragment change posted on focus commit before visibility is read.
            ShadowLooper.idleMainLooper();
            for (int n = 0; n < fragments.size(); n++) {
                assertEquals("tab " + i + " fragment " + n, n == i, fragments.get(n).isVisible());
            }
        }

        // Clicking a tab's back-to-top button must hand focus back to the tab. The fat-reduction
        // button appears only after that tab's subclasses load.
        main.findViewById(R.id.ll_fat_reduction).requestFocus();
        View fatTop = main.findViewById(R.id.tv_back_top_3);
        waitFor("fat-reduction subclasses", () -> fatTop.getVisibility() == View.VISIBLE);
        fatTop.requestFocus();
        fatTop.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.findViewById(R.id.ll_fat_reduction).isFocused());

        main.findViewById(R.id.ll_carefully_chosen).requestFocus();
        View top = main.findViewById(R.id.tv_back_top);
        top.requestFocus();
        top.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.findViewById(R.id.ll_carefully_chosen).isFocused());
    }

    @Test
    public void backOpensExitDialogToCancelOrQuit() throws Exception {
        signInGuest();
        MainActivity main = launch(MainActivity.class);
        // Only ACTION_DOWN is sent. The same dialog object shows again on the second press, so the
        // app reuses it rather than building a new one.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.tv_main_cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.tv_main_quit).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
    }

    @Test
    public void topBarOpensLoginOrUserCentreAndPayScreen() throws Exception {
        signInGuest();
        MainActivity guest = launch(MainActivity.class);
        // A guest gets no pay entry, and the login area opens LoginActivity.
        assertEquals(View.GONE, guest.findViewById(R.id.rl_vip_pay).getVisibility());
        guest.findViewById(R.id.rl_login).performClick();
        next(guest, LoginActivity.class);

        signIn("13900040271");
        MainActivity main = launch(MainActivity.class);
        TextView name = main.findViewById(R.id.tv_login);
        ImageView avatar = main.findViewById(R.id.iv_login);
        Drawable.ConstantState noPhoto = main.getDrawable(R.mipmap.user_default).getConstantState();
        // The phone number shows with its middle four digits masked: 13900040271 becomes
        // 139****0271.
        waitFor("user name", () -> "139****0271".equals(name.getText().toString()));
        // The avatar must change away from the default picture, compared by constant state.
        waitFor("user photo", () -> avatar.getDrawable() != null && avatar.getDrawable().getConstantState() != noPhoto);
        main.findViewById(R.id.rl_login).performClick();
        next(main, ContainerActivity.class);

        // The app caches the server's DB state in MMKV under dalsaria_open. The default of 0 keeps
        // the wait from passing before the value 1 is written; with 1, the pay entry opens
        // MemberActivationActivity.
        waitFor("pay flag", () -> MMKV.defaultMMKV().getInt("dalsaria_open", 0) == 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_vip_pay).getVisibility());
        assertEquals("开通会员", ((TextView) main.findViewById(R.id.tv_vip_name)).getText().toString());
        main.findViewById(R.id.rl_vip_pay).performClick();
        next(main, MemberActivationActivity.class);

        // With the server state set to 0 and a fresh launch, the flag turns to 0 and the same
        // entry opens DBPayActivity. The default of 1 in the wait rules out an unwritten key.
        server.setDbState(0);
        MainActivity again = launch(MainActivity.class);
        waitFor("pay flag", () -> MMKV.defaultMMKV().getInt("dalsaria_open", 1) == 0);
        again.findViewById(R.id.rl_vip_pay).performClick();
        next(again, DBPayActivity.class);
    }

    @Test
    public void unknownTokenEndsSessionOnRecommendedTab() {
        // The server does not know this token. Loading the main screen clears both session values
        // and finishes it.
        storeSession("10001", "expired-token");
        MainActivity main = launch(MainActivity.class);
        waitFor("session cleared", () -> MmkvDb.getInstance().getString("user_id").isEmpty());
        assertTrue(MmkvDb.getInstance().getString("token").isEmpty());
        assertTrue(main.isFinishing());
    }
}
