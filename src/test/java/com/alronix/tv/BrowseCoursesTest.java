/*
 * Runs the home tabs and the screens they open under Robolectric, waiting for each list to fill
 * from the test server before clicking, then reading which course id, teacher id or player the
 * next screen gets. Tabs after the first are reached by focusing them as a remote would. Video
 * tests register media with media() before a screen plays it, and detail tests tell lesson flags
 * and buttons apart by the drawable resource they show, before and after a purchase made straight
 * through the server.
 */
package com.alronix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alronix.tv.actvity.CourseDetailsActivity;
import com.alronix.tv.actvity.FamousLessonDetailActivity;
import com.alronix.tv.actvity.FamousTeacherLessonActivity;
import com.alronix.tv.actvity.MainActivity;
import com.alronix.tv.actvity.VideoPlayerActivity;
import com.alronix.tv.actvity.YogaMoreLessonActivity;
import com.google.gson.JsonObject;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Browsing the home tabs, teachers, more courses and a course's details. */
public class BrowseCoursesTest extends TestSupport {

    /**
     * Waits for at least one item, then half a second so the row lays out; item() needs holders
     * that are already laid out.
     */
    private static RecyclerView filled(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        waitFor("list " + a.getResources().getResourceEntryName(id), () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        passTime(500);
        return rv;
    }

    private static View item(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition gives null for a position not laid out, so this throws
        // for items off screen.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String openedCourse(Activity from) {
        // Reads the courseId extra of the CourseDetailsActivity started by the last click.
        return next(from, CourseDetailsActivity.class).getIntent().getStringExtra("courseId");
    }

    /** Home with the tab focused from the remote (which leaves touch mode, as a TV is). */
    private static MainActivity mainOnTab(int tab) {
        MainActivity main = launch(MainActivity.class);
        // requestFocusFromTouch leaves touch mode first; plain requestFocus fails in touch mode on
        // a view not focusable in touch mode.
        main.findViewById(tab).requestFocusFromTouch();
        passTime(100);
        return main;
    }

    private static CourseDetailsActivity details(String courseId) {
        return launch(CourseDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class).putExtra("courseId", courseId));
    }

    private static boolean shows(Drawable d, int resId) {
        // Drawables loaded from one resource share a ConstantState unless mutated, so this tells
        // which resource a view shows without comparing pixels.
        return d.getConstantState() == RuntimeEnvironment.getApplication().getDrawable(resId).getConstantState();
    }

    @Test
    public void recommendedTabOpensCourses() {
        MainActivity main = launch(MainActivity.class);
        RecyclerView hot = filled(main, R.id.rv_hot_course);
        RecyclerView list = filled(main, R.id.rv_li_chat_yoga);
        // Three hot, three free and five teacher items; the course row's position 3 is the more
        // entry, not a course.
        assertEquals(3, hot.getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.rv_free_course)).getAdapter().getItemCount());
        assertEquals(5, ((RecyclerView) main.findViewById(R.id.rv_famous_teacher_classroom)).getAdapter().getItemCount());
        assertEquals("查看更多", ((TextView) item(list, 3).findViewById(R.id.tv_course_name)).getText().toString());

        // The banner, hot item 1 and list item 0 open c103, c104 and c101.
        main.findViewById(R.id.iv_ads_1).performClick();
        assertEquals("c103", openedCourse(main));
        item(hot, 1).performClick();
        assertEquals("c104", openedCourse(main));
        item(list, 0).performClick();
        assertEquals("c101", openedCourse(main));
    }

    @Test
    public void famousTeachersListTheirCourses() {
        MainActivity main = launch(MainActivity.class);
        RecyclerView teachers = filled(main, R.id.rv_famous_teacher_classroom);
        item(teachers, 0).performClick();
        FamousLessonDetailActivity teacher = next(main, FamousLessonDetailActivity.class);
        RecyclerView courses = filled(teacher, R.id.rv_yoga_teacher_detail);
        assertEquals("林老师", ((TextView) teacher.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1200 粉丝", ((TextView) teacher.findViewById(R.id.tv_facenum)).getText().toString());
        assertEquals(2, courses.getAdapter().getItemCount());
        item(courses, 1).performClick();
        assertEquals("c105", openedCourse(teacher));

        // The introduction opens a dialog holding the teacher's text.
        teacher.findViewById(R.id.tv_indrouduce).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("十年哈他瑜伽教学经验。", ((TextView) dialog.findViewById(R.id.tv_course_introduce_01)).getText().toString());

        // Teacher position 4 opens the full teacher grid rather than one teacher; its position 3
        // passes teacherid t4.
        item(teachers, 4).performClick();
        FamousTeacherLessonActivity all = next(main, FamousTeacherLessonActivity.class);
        RecyclerView grid = filled(all, R.id.rv_bg_lesson_detail);
        assertEquals(4, grid.getAdapter().getItemCount());
        item(grid, 3).performClick();
        assertEquals("t4", next(all, FamousLessonDetailActivity.class).getIntent().getStringExtra("teacherid"));
    }

    @Test
    public void moreCoursesListsAllCourses() {
        MainActivity main = launch(MainActivity.class);
        RecyclerView list = filled(main, R.id.rv_li_chat_yoga);
        // Position 3 is the more entry; it opens all twelve courses, whose position 4 is c105.
        item(list, 3).performClick();
        YogaMoreLessonActivity more = next(main, YogaMoreLessonActivity.class);
        RecyclerView grid = filled(more, R.id.rv_yoga_detail);
        assertEquals(12, grid.getAdapter().getItemCount());
        item(grid, 4).performClick();
        assertEquals("c105", openedCourse(more));
    }

    @Test
    public void yogaPracticeTabShowsFocusedCourse() {
        MainActivity main = mainOnTab(R.id.ll_yoga_practice);
        RecyclerView row = filled(main, R.id.rv_imgs);
        // Focus, not a click, fills the title, description and header above the row.
        item(row, 0).requestFocus();
        passTime(500);
        assertEquals("体态矫正", ((TextView) main.findViewById(R.id.tv_yoga_title)).getText().toString());
        assertEquals("改善圆肩驼背。", ((TextView) main.findViewById(R.id.tv_yoga_describe)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_yuga_header).getVisibility());
        item(row, 0).performClick();
        assertEquals("c201", openedCourse(main));

        RecyclerView subclasses = filled(main, R.id.rv_more_subclass_all);
        // Each subclass row nests its own course list; row 1 position 2 opens c105.
        RecyclerView sleepCourses = item(subclasses, 1).findViewById(R.id.rv_more_subclass_course);
        item(sleepCourses, 2).performClick();
        assertEquals("c105", openedCourse(main));
    }

    @Test
    public void fatReductionTabPlaysVideoBackground() {
        // Registered before the tab loads, so the focused course's background video has a
        // 60-second length.
        media("static/bg302.mp4", 60000, 0);
        MainActivity main = mainOnTab(R.id.ll_fat_reduction);
        RecyclerView row = filled(main, R.id.rv_fat_redution);
        item(row, 1).requestFocus();
        passTime(500);
        assertEquals("核心塑型", ((TextView) main.findViewById(R.id.tv_fat_title)).getText().toString());
        PLVideoTextureView video = main.findViewById(R.id.pl_video_view);
        // Focusing item 1 shows the video view and starts it playing.
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(PlayerState.PLAYING, video.getPlayerState());
        item(row, 1).performClick();
        assertEquals("c302", openedCourse(main));

        // The video paused by leaving the tab is not resumed for another course's video.
        media("static/bg202.mp4", 30000, 0);
        main.findViewById(R.id.ll_yoga_practice).requestFocusFromTouch();
        item(filled(main, R.id.rv_imgs), 1).requestFocus();
        passTime(500);
        assertEquals(PlayerState.PLAYING, video.getPlayerState());
        // 30000 rather than 60000 shows the player loaded bg202 instead of resuming bg302.
        assertEquals(30000, video.getDuration());
    }

    private static long timerThreads() {
        // java.util.Timer names its threads Timer-0, Timer-1 and so on, so this counts live timers
        // across the JVM.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void yogaClassroomPlaysLink() {
        media("static/y2.mp4", 3000, 0);
        MainActivity main = mainOnTab(R.id.ll_yoga_lesson);
        RecyclerView lessons = filled(main, R.id.rv_lesson);
        item(lessons, 1).performClick();
        // Counted before the player starts, so only the player's own timers are compared at the
        // end.
        long timers = timerThreads();
        // The started intent is built into a controller, not followed with next, so the player can
        // be paused, stopped and destroyed later.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, started).setup();
        VideoPlayerActivity player = controller.get();
        passTime(500);
        // The title wraps the lesson name the clicked item carries.
        assertEquals("你正在练【呼吸法讲堂】", ((TextView) player.findViewById(R.id.tv_course_name)).getText().toString());
        assertTrue(((PLVideoTextureView) player.findViewById(R.id.pl_video_view)).isPlaying());

        // Three seconds match the registered 3000 ms length before play again is clicked.
        passTime(3000);
        player.findViewById(R.id.tv_video_play_again).performClick();
        passTime(500);
        assertTrue(((PLVideoTextureView) player.findViewById(R.id.pl_video_view)).isPlaying());
        controller.pause().stop().destroy();
        // Destroying the player must cancel every timer it started, bringing the count back to its
        // starting value.
        waitFor("the player's timers stop", () -> timerThreads() == timers);
    }

    @Test
    public void courseDetailsShowRights() throws Exception {
        String phone = "13900000513";
        // Logs a phone in straight through the server, using the code the server reports for it.
        post("api/user/sendVerifyCode/v1", "phone", phone);
        JsonObject user = post("api/user/login/v1", "type", "3", "phone", phone, "verifyCode", server.lastVerifyCode(phone))
                .getAsJsonObject("data");
        String token = user.get("token").getAsString();
        // Orders c104 with WX pay and marks it paid on the server; no session is stored in the app
        // yet.
        server.payOrder(post("api/tv/recharge/getOrder/v1", "token", token, "courseId", "c104", "payType", "WX")
                .getAsJsonObject("data").get("outTradeNo").getAsString());

        CourseDetailsActivity paid = details("c104");
        RecyclerView lessons = filled(paid, R.id.rv_lessons_list);
        assertEquals("阿斯汤加精讲", ((TextView) paid.findViewById(R.id.tv_course_name)).getText().toString());
        assertEquals("总时长40分钟", ((TextView) paid.findViewById(R.id.tv_course_time)).getText().toString());
        assertEquals("课程共2节", ((TextView) paid.findViewById(R.id.tv_course_lessons_num)).getText().toString());
        // Before storeSession lesson 0 shows the free flag, lesson 1 the paid flag, and the start
        // button the paid-course background.
        assertTrue(shows(((ImageView) item(lessons, 0).findViewById(R.id.img_lesson_flag_01)).getDrawable(), R.mipmap.course_icon_tip_free));
        assertTrue(shows(((ImageView) item(lessons, 1).findViewById(R.id.img_lesson_flag_01)).getDrawable(), R.mipmap.course_icon_tip_pay));
        assertTrue(shows(paid.findViewById(R.id.tv_start_practice).getBackground(), R.mipmap.bg_paid_courses));
        paid.findViewById(R.id.tv_course_introduce).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("付费精品课，逐个体式讲解。", ((TextView) dialog.findViewById(R.id.tv_course_introduce_01)).getText().toString());

        // Storing the buyer's id and token makes a fresh details screen show lesson 1's tv_buy and
        // the begin-practice background.
        storeSession(user.get("id").getAsString(), token);
        CourseDetailsActivity bought = details("c104");
        RecyclerView boughtLessons = filled(bought, R.id.rv_lessons_list);
        assertEquals(View.VISIBLE, item(boughtLessons, 1).findViewById(R.id.tv_buy).getVisibility());
        assertTrue(shows(bought.findViewById(R.id.tv_start_practice).getBackground(), R.mipmap.bg_begin_practice));

    }

    @Test
    public void courseDetailsForVipAndUnknownCourses() {
        // c105 is a VIP course: its first lesson shows the VIP flag and the button the VIP
        // background.
        CourseDetailsActivity vip = details("c105");
        RecyclerView lessons = filled(vip, R.id.rv_lessons_list);
        assertTrue(shows(((ImageView) item(lessons, 0).findViewById(R.id.img_lesson_flag_01)).getDrawable(), R.mipmap.course_icon_tip_vip));
        assertTrue(shows(vip.findViewById(R.id.tv_start_practice).getBackground(), R.mipmap.bg_vip_course_details));

        CourseDetailsActivity unknown = details("c999");
        // An unknown course id closes the screen and leaves a toast.
        waitFor("closing with a toast", () -> unknown.isFinishing() && ShadowToast.getLatestToast() != null);
        assertEquals("当前课程无配置，请稍后重试。", toast());
    }
}
