/*
 * Drives lesson and meditation playback under Robolectric, with media registered through
 * TestSupport, so playback positions and progress texts follow passTime. Users log in on the real
 * LoginActivity with the verification code the server recorded. VIP users also buy and pay a month
 * of VIP through the endpoints, then log in again so the new status loads. Lessons play in
 * VideoPlayerActivity opened from course details; meditation audio plays in
 * MeditationCourseListActivity opened from the meditation tab. The helpers read mm:ss texts as
 * seconds, send each key as a down and up pair, and give focus the way a remote does.
 */
package com.alronix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alronix.tv.actvity.CourseDetailsActivity;
import com.alronix.tv.actvity.LoginActivity;
import com.alronix.tv.actvity.MainActivity;
import com.alronix.tv.actvity.MeditationCourseListActivity;
import com.alronix.tv.actvity.VideoPlayerActivity;
import com.alronix.tv.actvity.WelcomeActivity;
import com.alronix.tv.util.MmkvDb;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** Playing a course's lessons and meditation audio against the stub server. */
public class PlaybackTest extends TestSupport {

    /** Logs in by phone code on the real LoginActivity. */
    private static void login(String phone) throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edt_login_input_phone)).setText(phone);
        click(login.findViewById(R.id.tv_login_get_phone_code));
        // The server keeps the last code sent to each phone, and the test reads it back from
        // there.
        waitFor("verify code", () -> server.lastVerifyCode(phone) != null);
        ((EditText) login.findViewById(R.id.edt_phone_verfifycode_login)).setText(server.lastVerifyCode(phone));
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        click(login.findViewById(R.id.tv_login));
        // A finishing login screen marks a successful login.
        waitFor("login", login::isFinishing);
    }

    /** Logs in, buys a month of VIP (paid by the test) and logs in again, as a VIP user does. */
    private static void loginVip(String phone) throws Exception {
        login(phone);
        // Buys the v1 card on the WeChat route and pays it on the server; the second login then
        // loads the user as VIP.
        JsonObject order = post("api/tv/recharge/buyTvVIP/weixin/v2", "tvVipId", "v1", "token", MmkvDb.getInstance().getString("token"));
        assertTrue(server.payOrder(order.getAsJsonObject("data").get("outTradeNo").getAsString()));
        login(phone);
    }

    private static String history() throws Exception {
        // The exercise history response as text, so tests can check that a course id appears in
        // it.
        return post("api/tv/course/exercise/v1", "token", MmkvDb.getInstance().getString("token")).toString();
    }

    private static RecyclerView meditationTab(MainActivity main) {
        focus(main.findViewById(R.id.ll_meditation));
        RecyclerView grid = main.findViewById(R.id.rv_mediation_class);
        // Waits until the third category is bound, so positions 0 to 2 can be used.
        waitFor("categories", () -> grid.findViewHolderForAdapterPosition(2) != null);
        return grid;
    }

    /** Gives the view focus as the remote does (a TV is never in touch mode). */
    private static void focus(View v) {
        // requestFocusFromTouch leaves touch mode and then focuses. Asserting its result catches a
        // view that cannot take focus.
        assertTrue(v.requestFocusFromTouch());
    }

    private static View row(Activity a, int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int seconds(Activity a, int id) {
        String[] t = text(a, id).split(":");
        // Converts mm:ss to seconds: "01:05" gives 1 × 60 + 5 = 65.
        return Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
    }

    /** Time passing in 0.1 s steps while frames follow the clock (ShadowChoreographer paused). */
    private static void play(long millis) {
        // Steps of 100 ms let the frame callbacks and progress updates between them run in turn;
        // 3100 gives 31 steps.
        for (long t = 0; t < millis; t += 100) {
            passTime(100);
        }
    }

    private static void key(Activity a, int code) {
        // Both halves are sent, because some handlers may act on key up rather than key down.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Opens a course's details and presses "start practice", as the user does. */
    private static VideoPlayerActivity practise(String courseId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class).putExtra("courseId", courseId);
        CourseDetailsActivity details = launch(CourseDetailsActivity.class, intent);
        // Waits for the lesson list, which must be loaded before start practice.
        waitFor("course " + courseId, () -> ((RecyclerView) details.findViewById(R.id.rv_lessons_list)).getAdapter().getItemCount() > 0);
        click(details.findViewById(R.id.tv_start_practice));
        return next(details, VideoPlayerActivity.class);
    }

    @Test
    public void playsCourseLessons() throws Exception {
        // Both lessons of c101 are registered, 20 s and 10 s long.
        media("static/l1011.mp4", 20000, 100);
        media("static/l1012.mp4", 10000, 100);
        login("13800000141");
        VideoPlayerActivity player = practise("c101");
        PLVideoTextureView video = player.findViewById(R.id.pl_video_view);
        // 5.1 s of clock puts progress at 00:05 of the 20 s lesson.
        passTime(5100);
        waitFor("progress", () -> text(player, R.id.text_video_now_progress).equals("00:05"));
        assertEquals("第1节 呼吸", text(player, R.id.tv_lesson_play_name));
        assertEquals("1/2", text(player, R.id.tv_video_now_position));
        assertEquals("00:20", text(player, R.id.text_video_now_duration));
        // Starting a lesson records the course in the exercise history.
        assertTrue(history().contains("c101"));

        // Centre toggles pause and play.
        key(player, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(video.isPlaying());
        assertTrue(shown(player, R.id.img_pause_or_play));
        key(player, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(video.isPlaying());
        long at = video.getCurrentPosition();
        key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        // passTime(0) runs work already due on the main looper, so the 5 s seek applies. The check
        // allows 300 ms because playback runs on.
        passTime(0);
        assertEquals(at + 5000, video.getCurrentPosition(), 300);
        key(player, KeyEvent.KEYCODE_DPAD_LEFT);
        passTime(0);
        assertEquals(at, video.getCurrentPosition(), 300);

        // Back during playback pauses and shows the continue or quit tip instead of leaving.
        key(player, KeyEvent.KEYCODE_BACK);
        assertTrue(shown(player, R.id.ll_video_play_tip));
        assertFalse(video.isPlaying());
        player.findViewById(R.id.tv_video_play_go_on).performClick();
        assertFalse(shown(player, R.id.ll_video_play_tip));
        assertTrue(video.isPlaying());

        // Runs the clock to about 17 s of the 20 s lesson, where the next-lesson countdown shows.
        // 3.5 s later lesson 2 has started.
        passTime(17000 - at);
        waitFor("next-lesson tip", () -> shown(player, R.id.rl_next_tips));
        assertTrue(text(player, R.id.tv_next_tips_title).endsWith("秒后，即将播放下一节"));
        passTime(3500);
        assertEquals("第2节 拉伸", text(player, R.id.tv_lesson_play_name));
        assertEquals("2/2", text(player, R.id.tv_video_now_position));
        assertTrue(video.isPlaying());

        // 10.5 s covers the 10 s second lesson, so the end panel shows; play again goes back to
        // lesson 1.
        passTime(10500);
        assertTrue(shown(player, R.id.ll_video_play_end));
        player.findViewById(R.id.tv_video_play_again).performClick();
        passTime(500);
        assertEquals("1/2", text(player, R.id.tv_video_now_position));
        assertTrue(video.isPlaying());
        key(player, KeyEvent.KEYCODE_BACK);
        player.findViewById(R.id.tv_video_play_quit).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void unpaidLessonShowsPayPanel() throws Exception {
        // The lesson of c104 is not bought. After 5.5 s of clock, past its 5 s of media, the pay
        // panel shows.
        media("static/l1041.mp4", 5000, 100);
        login("13800000142");
        VideoPlayerActivity player = practise("c104");
        passTime(5500);
        assertTrue(shown(player, R.id.ll_video_next_pay));
    }

    @Test
    public void nonVipUserStopsAfterFreeLessonOfVipCourse() throws Exception {
        // Both lessons of c106 last 5 s. After 6 s a non-VIP user is still at 1/2 and playback has
        // stopped instead of moving on.
        media("static/l1061.mp4", 5000, 100);
        media("static/l1062.mp4", 5000, 100);
        login("13800000143");
        VideoPlayerActivity player = practise("c106");
        passTime(6000);
        assertEquals("1/2", text(player, R.id.tv_video_now_position));
        assertFalse(((PLVideoTextureView) player.findViewById(R.id.pl_video_view)).isPlaying());
    }

    @Test
    public void guestBrowsesMeditationCategories() throws Exception {
        media("static/m3bg.mp3", 60000, 100);
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        welcome.findViewById(R.id.btn_agree).performClick();
        waitFor("guest login", () -> "temp2021".equals(MmkvDb.getInstance().getString("user_id")));
        passTime(2100);
        MainActivity main = next(welcome, MainActivity.class);
        // Kept so the test can tell when focusing a category replaces this drawable object.
        Drawable tabBackground = main.findViewById(R.id.main_layout).getBackground();
        RecyclerView grid = meditationTab(main);
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("助眠", ((TextView) first.findViewById(R.id.tv_mediation_class_name)).getText().toString());
        assertEquals("共2节", ((TextView) first.findViewById(R.id.tv_course_count)).getText().toString());
        focus(first);
        waitFor("category background", () -> main.findViewById(R.id.main_layout).getBackground() != tabBackground);
        focus(grid.findViewHolderForAdapterPosition(2).itemView);
        passTime(200);
        // A fresh Glide request from this activity must have no transformation set, so the blur
        // used for category images has not spread to other requests.
        assertFalse("blur stays on its own images", Glide.with(main).asDrawable().isTransformationSet());
        PLVideoTextureView background = main.findViewById(R.id.pl_video_view);
        assertTrue(background.isPlaying());
        // A guest who clicks a category is sent to LoginActivity.
        first.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vipUserPlaysMeditation() throws Exception {
        media("static/a1011.mp3", 30000, 100);
        media("static/a1021.mp3", 60000, 100);
        loginVip("13800000211");
        MainActivity main = launch(MainActivity.class);
        meditationTab(main).findViewHolderForAdapterPosition(0).itemView.performClick();
        MeditationCourseListActivity player = next(main, MeditationCourseListActivity.class);
        View vipRow = row(player, R.id.rv_mediation_course_list, 1);
        focus(vipRow);
        // For a VIP user, the lock icon on the VIP row stays hidden.
        assertFalse(vipRow.findViewById(R.id.img_media_state).getVisibility() == View.VISIBLE);

        // Frames follow the test's clock from here: the endless disc animation would otherwise run it on.
        ShadowChoreographer.setPaused(true);
        row(player, R.id.rv_mediation_course_list, 0).performClick();
        play(3100);
        assertEquals("雨夜入眠", text(player, R.id.tv_course_name_big));
        assertEquals("00:02", text(player, R.id.text_view_progress));
        assertEquals("00:30", text(player, R.id.text_view_duration));
        // A rotation above 0 shows the disc animation advanced with the frames.
        assertTrue(player.findViewById(R.id.iv_audio_image).getRotation() > 0);

        player.findViewById(R.id.img_pause_or_play).performClick();
        // While paused, 2 s more leaves progress unchanged; the centre key then resumes.
        play(2000);
        assertEquals("00:02", text(player, R.id.text_view_progress));
        key(player, KeyEvent.KEYCODE_DPAD_CENTER);
        play(3100);
        assertEquals(5, seconds(player, R.id.text_view_progress));
        // The course list is hidden during playback.
        assertFalse(shown(player, R.id.rv_mediation_course_list));
        // Here img_to_next_video seeks ahead within the track, so progress jumps to at least 10 s
        // and playback carries on.
        player.findViewById(R.id.img_to_next_video).performClick();
        play(1100);
        int ahead = seconds(player, R.id.text_view_progress);
        assertTrue(ahead >= 10);
        play(2000);
        assertTrue(seconds(player, R.id.text_view_progress) > ahead); // still playing after the seek
        player.findViewById(R.id.img_pause_or_play).performClick();
        int paused = seconds(player, R.id.text_view_progress);
        // Right seeks at least 5 s ahead even while paused.
        key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        play(600);
        assertTrue(seconds(player, R.id.text_view_progress) >= paused + 5);

        key(player, KeyEvent.KEYCODE_BACK);
        assertTrue(shown(player, R.id.ll_video_play_tip));
        player.findViewById(R.id.tv_video_play_go_on).performClick();
        // 16 s runs out the 30 s first track, so the second, VIP course plays with no pay panel.
        play(16000);
        assertEquals("深度睡眠", text(player, R.id.tv_course_name_big));
        assertFalse(shown(player, R.id.ll_audio_next_pay));
        key(player, KeyEvent.KEYCODE_BACK);
        player.findViewById(R.id.tv_video_play_quit).performClick();
        assertTrue(player.isFinishing());
        // The meditation course played second appears in the exercise history.
        assertTrue(history().contains("m102"));
    }

    @Test
    public void replaysLastMeditationFromRecommendedTab() throws Exception {
        // A plain login without VIP, unlike the test above.
        login("13800000221");
        MainActivity main = launch(MainActivity.class);
        meditationTab(main).findViewHolderForAdapterPosition(0).itemView.performClick();
        MeditationCourseListActivity player = next(main, MeditationCourseListActivity.class);
        row(player, R.id.rv_mediation_course_list, 1);
        key(player, KeyEvent.KEYCODE_BACK);
        player.findViewById(R.id.tv_video_play_quit).performClick();

        // Opening the first category is enough for the recommended tab to offer it again on the
        // play panel.
        focus(main.findViewById(R.id.ll_carefully_chosen));
        passTime(100);
        assertTrue(shown(main, R.id.ll_home_play));
        assertEquals("助眠", text(main, R.id.tv_av_Pname));
        main.findViewById(R.id.ll_home_play).performClick();
        MeditationCourseListActivity again = next(main, MeditationCourseListActivity.class);
        View vipRow = row(again, R.id.rv_mediation_course_list, 1);
        focus(vipRow); // a user without VIP sees the lock on the VIP course
        assertTrue(vipRow.findViewById(R.id.img_media_state).getVisibility() == View.VISIBLE);
        key(again, KeyEvent.KEYCODE_BACK);
        again.findViewById(R.id.tv_video_play_quit).performClick();

        // The second category holds a paid course in row 0. Focusing row 1 first makes row 0 gain
        // focus anew, which brings up its lock.
        click(meditationTab(main).findViewHolderForAdapterPosition(1).itemView);
        MeditationCourseListActivity paid = next(main, MeditationCourseListActivity.class);
        View paidRow = row(paid, R.id.rv_mediation_course_list, 0);
        focus(row(paid, R.id.rv_mediation_course_list, 1));
        focus(paidRow); // and the lock on the unbought paid course in the first row
        assertTrue(paidRow.findViewById(R.id.img_media_state).getVisibility() == View.VISIBLE);
    }
}
