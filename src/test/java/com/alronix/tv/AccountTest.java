/*
 * Runs the account screens under Robolectric against the test server, through TestSupport helpers
 * that launch screens, follow started ones, advance time and wait on conditions. Tests needing a
 * logged-in user build one with userWithPlays, which signs in and posts plays at the server, then
 * drops only the in-memory user so the home screen must load it. Checks cover toasts, masked
 * names, MMKV values and result codes; the WeChat test also sets the stub.server property to an
 * unreachable address and clears it afterwards.
 */
package com.alronix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alronix.tv.actvity.ContainerActivity;
import com.alronix.tv.actvity.CourseDetailsActivity;
import com.alronix.tv.actvity.LoginActivity;
import com.alronix.tv.actvity.LoginOutDetailActivity;
import com.alronix.tv.actvity.MainActivity;
import com.alronix.tv.actvity.OrderActivity;
import com.alronix.tv.actvity.PlayerHistoryActivity;
import com.alronix.tv.actvity.PrivacyPolicyActivity;
import com.alronix.tv.actvity.UserAgreementActivity;
import com.alronix.tv.actvity.UserInfoActivity;
import com.alronix.tv.bean.UserModel;
import com.alronix.tv.util.MmkvDb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Log in by phone or WeChat, the user centre, play history and logout, against the stub server. */
public class AccountTest extends TestSupport {

    private static void type(LoginActivity login, int id, String text) {
        ((TextView) login.findViewById(id)).setText(text);
    }

    private static void waitToast(String text) {
        // text.equals(toast()) stays false while no toast exists, so a null toast keeps the wait
        // going instead of throwing.
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    private static String get(String url) throws Exception {
        // Reads the whole body as UTF-8; the WeChat test uses it to open the confirm URL that
        // scanQr returns.
        return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A phone user logged in at the server who has played the courses, stored as LoginActivity stores it. */
    private static void userWithPlays(String phone, String... courseIds) throws Exception {
        String token = signIn(phone);
        for (String courseId : courseIds) {
            // One play per course id, each with lessonTime 1, so passing c101 and c102 gives two
            // played courses.
            post("api/tv/course/postLessonTime/v1", "token", token, "courseId", courseId, "lessonTime", "1");
        }
        // Only the in-memory user is cleared, so homeWithUser can wait for the screen to load it
        // again.
        UserModel.getInstance().setUserInfo(null);
    }

    private static MainActivity homeWithUser() {
        MainActivity main = launch(MainActivity.class);
        waitFor("user info", () -> UserModel.getInstance().getUserInfo() != null);
        return main;
    }

    @Test
    public void phoneLoginShowsUserOnHome() throws Exception {
        // With no user in memory the top bar's rl_login opens the login screen.
        UserModel.getInstance().setUserInfo(null);
        // Built with a controller rather than launch so this same home screen can be paused and
        // resumed after login.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        main.findViewById(R.id.rl_login).performClick();
        LoginActivity login = next(main, LoginActivity.class);

        type(login, R.id.edt_login_input_phone, "1380000");
        TextView getCode = login.findViewById(R.id.tv_login_get_phone_code);
        click(getCode);
        waitToast("请输入正确的手机号码");

        String phone = "13800000016";
        type(login, R.id.edt_login_input_phone, phone);
        click(getCode);
        waitToast("验证码已发送，请注意查收");
        // After one second the button is disabled and counts down, its text ending in the retry
        // suffix.
        passTime(1000);
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().endsWith("s后重新获取"));

        View loginButton = login.findViewById(R.id.tv_login);
        // The agreement box is checked before the code field, so an unticked box hides the
        // empty-code toast.
        click(loginButton);
        waitToast("请勾选用户协议");
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        click(loginButton);
        waitToast("请填写验证码");

        String code = server.lastVerifyCode(phone);
        // Chooses a code sure to differ from the real one: 111111 if the server sent 000000,
        // otherwise 000000.
        type(login, R.id.edt_phone_verfifycode_login, code.equals("000000") ? "111111" : "000000");
        click(loginButton);
        waitToast("验证码错误");

        type(login, R.id.edt_phone_verfifycode_login, code);
        click(loginButton);
        // Success finishes the login screen with result 315 and stores a user id other than the
        // guest id temp2021.
        waitFor("login", login::isFinishing);
        assertEquals(315, shadowOf(login).getResultCode());
        assertEquals("登录成功", toast());
        assertNotEquals("temp2021", MmkvDb.getInstance().getString("user_id"));

        // Pause and resume make home read the user again; its name masks the middle four digits,
        // 13800000016 becoming 138****0016.
        home.pause().resume();
        TextView name = main.findViewById(R.id.tv_login);
        waitFor("user on top bar", () -> "138****0016".equals(name.getText().toString()));
    }

    @Test
    public void weChatLoginByQrCode() throws Exception {
        // A failed sign-in reaches the server with neither openId nor unionId: it is refused.
        assertNotEquals(1000, post("api/user/login/v1", "type", "5", "channel", "wechart", "tv", "1").get("code").getAsInt());
        UserModel.getInstance().setUserInfo(null);
        LoginActivity login = launch(LoginActivity.class);
        // scanQr reads the QR shown in img_qr and returns a confirm URL; fetching it completes the
        // scan and must answer confirmed.
        String confirm = scanQr(login.findViewById(R.id.img_qr), null);
        assertEquals("confirmed", get(confirm));

        waitFor("login", login::isFinishing);
        assertEquals(315, shadowOf(login).getResultCode());
        // The WeChat nickname and avatar are stored in MMKV, and user_id there matches the
        // in-memory user.
        assertEquals("微信用户", MmkvDb.getInstance().getString("vx_nickname"));
        assertTrue(MmkvDb.getInstance().getString("vx_image").endsWith("static/wx_head.png"));
        assertEquals(MmkvDb.getInstance().getString("user_id"), UserModel.getInstance().getUserInfo().getId());

        // With WeChat out of reach the sign-in fails, and the screen says so.
        System.setProperty("stub.server", "http://127.0.0.1:1/");
        // Cleared in finally so later tests never inherit the unreachable address, even when the
        // toast wait fails.
        try {
            launch(LoginActivity.class);
            waitToast("微信登录失败，请返回后重试");
        } finally {
            System.clearProperty("stub.server");
        }
    }

    @Test
    public void userCentreShowsUserAndOpensItsScreens() throws Exception {
        // Two plays fill the recent row with three items: the two courses and, last, an entry that
        // opens play history.
        userWithPlays("13800000024", "c101", "c102");
        MainActivity main = homeWithUser();
        main.findViewById(R.id.ll_mine).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("138****0024", ((TextView) main.findViewById(R.id.tv_user_nickname)).getText().toString());
        // A user without VIP gets the ordinary-user label here.
        assertEquals("普通用户", ((TextView) main.findViewById(R.id.tv_user_vip_date)).getText().toString());
        RecyclerView recent = main.findViewById(R.id.fp_imgs);
        passTime(100);
        assertEquals(3, recent.getAdapter().getItemCount());

        // Newest play first: c102 was posted after c101, so child 0 opens c102.
        click(recent.getChildAt(0));
        assertEquals("c102", next(main, CourseDetailsActivity.class).getIntent().getStringExtra("courseId"));
        click(recent.getChildAt(2));
        next(main, PlayerHistoryActivity.class);
        main.findViewById(R.id.rl_order).performClick();
        next(main, OrderActivity.class);
        main.findViewById(R.id.rl_user_agreement).performClick();
        next(main, UserAgreementActivity.class);
        main.findViewById(R.id.rl_privacy_policy).performClick();
        next(main, PrivacyPolicyActivity.class);

        // With a user present rl_login opens the user centre in ContainerActivity instead of the
        // login screen.
        main.findViewById(R.id.rl_login).performClick();
        ContainerActivity centre = next(main, ContainerActivity.class);
        ShadowLooper.idleMainLooper();
        assertEquals("138****0024", ((TextView) centre.findViewById(R.id.tv_user_nickname)).getText().toString());

        RecyclerView profileRecent = launch(UserInfoActivity.class).findViewById(R.id.fp_imgs);
        // The profile screen's row is awaited until its adapter exists and holds the same three
        // items.
        waitFor("recent plays on the profile screen", () -> profileRecent.getAdapter() != null && profileRecent.getAdapter().getItemCount() == 3);
    }

    @Test
    public void playHistoryListsPlayedCoursesByDay() throws Exception {
        // Both plays fall on today, so the history shows one day group headed by today's date in
        // yyyy-MM-dd.
        userWithPlays("13800000023", "c101", "c103");
        PlayerHistoryActivity history = launch(PlayerHistoryActivity.class);
        LinearLayout days = history.findViewById(R.id.list_container);
        waitFor("history", () -> days.getChildCount() > 0);
        passTime(100);
        assertEquals(1, days.getChildCount());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                ((TextView) days.findViewById(R.id.tv_day_time)).getText().toString());
        RecyclerView grid = days.findViewById(R.id.rv_day_time);
        assertEquals(2, grid.getAdapter().getItemCount());

        // Newest first again: c103 was played after c101, so child 0 opens c103.
        click(grid.getChildAt(0));
        assertEquals("c103", next(history, CourseDetailsActivity.class).getIntent().getStringExtra("courseId"));
    }

    @Test
    public void logoutReturnsToGuestHome() throws Exception {
        userWithPlays("13800000026");
        MainActivity main = homeWithUser();
        main.findViewById(R.id.ll_mine).performClick();
        ShadowLooper.idleMainLooper();
        // Exit opens a confirm screen that names the user by the masked phone.
        main.findViewById(R.id.rl_exit).performClick();
        LoginOutDetailActivity logout = next(main, LoginOutDetailActivity.class);
        assertEquals("138****0026", ((TextView) logout.findViewById(R.id.tv_out_nick_name)).getText().toString());

        // Confirming logs out: the user becomes the guest temp2021, both screens finish with
        // result 313 on the logout one, and a fresh home is started from the logout screen.
        logout.findViewById(R.id.btn_login_out).performClick();
        waitFor("guest user", () -> UserModel.getInstance().getUserInfo() != null
                && "temp2021".equals(UserModel.getInstance().getUserInfo().getId()));
        passTime(200);
        assertTrue(main.isFinishing());
        assertTrue(logout.isFinishing());
        assertEquals(313, shadowOf(logout).getResultCode());
        assertEquals("temp2021", MmkvDb.getInstance().getString("user_id"));

        MainActivity fresh = next(logout, MainActivity.class);
        ShadowLooper.idleMainLooper();
        assertEquals("未登录", ((TextView) fresh.findViewById(R.id.tv_login)).getText().toString());
    }
}
