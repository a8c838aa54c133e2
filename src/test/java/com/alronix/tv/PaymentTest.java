/*
 * Covers buying VIP through the Dangbei pay screen and through QR codes, buying a paid course, and
 * the order list, all against the test server. Sign-in and user loading call endpoints directly.
 * The cached dalsaria_open flag in MMKV picks the payment route: 0 leads to DBPayActivity and
 * DalsaRiaPayActivity, and other values lead to QR codes. DalsaRiaPayActivity answers unpaid
 * unless a test switches it, and the after-method switches it back. A QR payment is completed by
 * paying, on the server, the order number taken from the scanned code; the app's timed status
 * check then has to notice it.
 */
package com.alronix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alronix.tv.actvity.ContainerActivity;
import com.alronix.tv.actvity.CourseDetailsActivity;
import com.alronix.tv.actvity.DBPayActivity;
import com.alronix.tv.actvity.MainActivity;
import com.alronix.tv.actvity.MemberActivationActivity;
import com.alronix.tv.actvity.OrderActivity;
import com.alronix.tv.actvity.VideoPlayerActivity;
import com.alronix.tv.bean.UserInfoBean;
import com.alronix.tv.bean.UserModel;
import com.alronix.tv.util.GsonUtil;
import com.alronix.tv.util.MmkvDb;
import com.dalsaria.dangbeipaysdknew.DalsaRiaPayActivity;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Buying VIP (Dangbei, QR codes) and courses, and the order list, against the stub server. */
public class PaymentTest extends TestSupport {

    @After
    public void unpaid() {
        DalsaRiaPayActivity.setAnswerPaidForTest(false);
    }

    @Test
    public void vipThroughDangbeiPay() throws Exception {
        // Server state 0 makes the main screen cache flag 0, so the pay entry opens DBPayActivity.
        server.setDbState(0);
        signIn("13800000181");
        // UserModel must be filled first, because the pay extra checked below is built from the
        // user's id.
        loadUser();
        // Built through a controller rather than launch, so the test can pause and resume it later
        // to refresh the top bar.
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        TextView vipName = main.findViewById(R.id.tv_vip_name);
        waitFor("top bar", () -> "开通会员".contentEquals(vipName.getText())
                && MMKV.defaultMMKV().getInt("dalsaria_open", 1) == 0);
        main.findViewById(R.id.rl_vip_pay).performClick();
        DBPayActivity dbPay = next(main, DBPayActivity.class);
        RecyclerView cards = dbPay.findViewById(R.id.config_recycler_view);
        // The server offers three VIP cards.
        waitFor("VIP cards", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 3);

        // Unpaid: the stand-in answers unpaid whatever the user does.
        DalsaRiaPayActivity pay = openCard(dbPay, cards, 1);
        // text() joins texts with '|', so this checks that the card name and price sit in
        // neighbouring views.
        assertTrue(text(pay).contains("季卡|¥88.0|"));
        // The extra joins a prefix, the user id, v2 and the card name with triple underscores.
        assertEquals("tvVip___" + UserModel.getInstance().getUserInfo().getId() + "___v2___季卡",
                pay.getIntent().getStringExtra("extra"));
        // The unpaid answer gives a failure toast and leaves DBPayActivity open, so card 0 can be
        // opened next.
        answer(dbPay, pay);
        assertEquals("支付失败", toast());

        // Paid: the stand-in tells the server, the app checks the order and reloads the user.
        DalsaRiaPayActivity.setAnswerPaidForTest(true);
        pay = openCard(dbPay, cards, 0);
        answer(dbPay, pay);
        assertEquals("支付成功", toast());
        waitFor("DBPay closes", dbPay::isFinishing);
        // Pausing and resuming makes the main screen reload the user, after which the top bar
        // shows the VIP expiry text.
        mc.pause().resume();
        waitFor("VIP date in top bar", () -> vipName.getText().toString().startsWith("会员至："));
    }

    @Test
    public void vipThroughQrCodes() throws Exception {
        signIn("13800000191");
        loadUser();
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        // The default of 0 means the wait passes only once flag 1 is written.
        waitFor("DBstate", () -> MMKV.defaultMMKV().getInt("dalsaria_open", 0) == 1);
        main.findViewById(R.id.rl_vip_pay).performClick();
        MemberActivationActivity member = next(main, MemberActivationActivity.class);
        TextView price3 = member.findViewById(R.id.tv_vip_03_price);
        waitFor("cards", () -> "¥298.0".contentEquals(price3.getText()));
        assertTrue(text(member).contains("月卡|¥30.0|季卡|¥88.0|年卡|¥298.0"));
        ImageView wx = member.findViewById(R.id.img_wecaht_pay_qr);
        ImageView ali = member.findViewById(R.id.img_zhifu_pay_qr);
        // The first scans accept any code; later scans are given the earlier code to compare
        // against after the card changes.
        String wx1 = scanQr(wx, null);
        String ali1 = scanQr(ali, null);
        TextView total = member.findViewById(R.id.tv_pay_value);
        assertEquals("¥30.0", total.getText().toString());

        member.findViewById(R.id.rl_vip_02).requestFocusFromTouch(); // the D-pad moves to 季卡
        String wx2 = scanQr(wx, wx1);
        assertTrue(scanQr(ali, ali1).startsWith("stubpay://ALI/"));
        // Changing the focused card replaces both codes and moves the total from 30.0 to 88.0.
        assertEquals("¥88.0", total.getText().toString());
        // One second of clock lets the status check run while the order is still unpaid, and the
        // screen must stay open.
        passTime(1000);
        assertTrue(!member.isFinishing());
        // The order number is the last path segment of the WeChat code. Paying it on the server is
        // what the next status check picks up.
        assertTrue(server.payOrder(wx2.substring(wx2.lastIndexOf('/') + 1)));
        waitAsTimePasses("screen closes", member::isFinishing);
        assertEquals("微信支付成功", toast());
        assertEquals(1, UserModel.getInstance().getUserInfo().getTvVip());
        // The expiry minus now, divided by 86 400 000 ms per day and rounded, must come to 93
        // days.
        assertEquals(93, Math.round((UserModel.getInstance().getUserInfo().getTvVipExpire() - System.currentTimeMillis()) / 86400000.0));
    }

    @Test
    public void paidCourseFromDetails() throws Exception {
        signIn("13800000151");
        loadUser();
        CourseDetailsActivity details = launch(CourseDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class).putExtra("courseId", "c303"));
        RecyclerView lessons = details.findViewById(R.id.rv_lessons_list);
        // Course c303 lists two lessons, and lesson 1 is not yet bought.
        waitFor("lessons", () -> lessons.getAdapter().getItemCount() == 2);

        // Flag 0 (as DBstate answers it): the Dangbei stand-in, which answers unpaid.
        MMKV.defaultMMKV().putInt("dalsaria_open", 0);
        clickLesson(lessons, 1);
        DalsaRiaPayActivity pay = next(details, DalsaRiaPayActivity.class);
        assertTrue(text(pay).contains("高效燃脂营|¥19.9"));
        answer(details, pay);
        assertEquals("支付失败", toast());

        // Any other flag: the QR dialog for a course order; paid by scanning its code.
        MMKV.defaultMMKV().putInt("dalsaria_open", 1);
        clickLesson(lessons, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String qr = scanQr(dialog.findViewById(R.id.iv_pay_dialog_qr), null);
        passTime(1000);
        assertTrue(dialog.isShowing());
        assertTrue(server.payOrder(qr.substring(qr.lastIndexOf('/') + 1)));
        waitAsTimePasses("dialog closes", () -> !dialog.isShowing());
        assertEquals("支付成功，正在刷新课程", toast());
        // After the course refreshes, lesson 1's row shows tv_buy, and a click now starts the
        // player at index 1 instead of offering payment.
        waitAsTimePasses("lesson bought",
                () -> lessons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_buy).getVisibility() == View.VISIBLE);
        clickLesson(lessons, 1);
        Intent play = shadowOf(details).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("playIndex", -1));
    }

    @Test
    public void orderList() throws Exception {
        // Two orders are created and paid on the server directly, a WeChat VIP order and an Alipay
        // course order, so no purchase goes through the screens.
        String token = signIn("13800000251");
        loadUser();
        JsonObject vip = post("api/tv/recharge/buyTvVIP/weixin/v2", "token", token, "tvVipId", "v1");
        JsonObject course = post("api/tv/recharge/getOrder/v1", "token", token, "courseId", "c104", "payType", "ALI");
        // A course that is not for sale (isQuality 0) gets no order.
        assertEquals(1001, post("api/tv/recharge/getOrder/v1", "token", token, "courseId", "c105", "payType", "ALI").get("code").getAsInt());
        server.payOrder(vip.getAsJsonObject("data").get("outTradeNo").getAsString());
        server.payOrder(course.getAsJsonObject("data").get("outTradeNo").getAsString());
        ContainerActivity mine = launch(ContainerActivity.class);
        mine.findViewById(R.id.rl_order).performClick();
        OrderActivity orders = next(mine, OrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.rv_order);
        waitFor("orders", () -> list.getAdapter().getItemCount() == 2);
        // A little clock lets the list bind and lay out its rows before their texts are read.
        passTime(100);
        // Order dates are expected as today in yyyy-MM-dd, in the test JVM's default time zone.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String shown = text(orders);
        // The whole screen text is passed as the message, so a failure prints what was shown.
        assertTrue(shown, shown.contains("月卡|" + vip.getAsJsonObject("data").get("outTradeNo").getAsString() + "|微信支付|" + today));
        assertTrue(shown, shown.contains("30.0¥|阿斯汤加精讲|"));
        assertTrue(shown, shown.contains("|支付宝支付|" + today));
        assertTrue(shown, shown.contains("29.9¥"));
    }

    /** Waits while the TV's clock runs on, so the app's timed work (a status check a second after the last answer) runs. */
    private static void waitAsTimePasses(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            // Each poll moves the clock 20 ms before checking, so the waiting itself advances the
            // app's delayed work.
            passTime(20);
            return condition.getAsBoolean();
        });
    }

    private static DalsaRiaPayActivity openCard(DBPayActivity dbPay, RecyclerView cards, int position) {
        clickItem(cards, position);
        return next(dbPay, DalsaRiaPayActivity.class);
    }

    private static void clickItem(RecyclerView list, int position) {
        // 100 ms of clock lets the RecyclerView bind its rows; otherwise
        // findViewHolderForAdapterPosition can return null.
        passTime(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Presses the stand-in's pay button and hands its answer back to the screen that asked. */
    private static void answer(Activity from, DalsaRiaPayActivity pay) {
        // Counting toasts first lets the final wait spot the toast this answer produces, even when
        // earlier toasts exist.
        int toasts = ShadowToast.shownToastCount();
        texts(pay.getWindow().getDecorView(), new ArrayList<>()).stream()
                .filter(t -> "支付".contentEquals(t.getText())).findFirst().get().performClick();
        waitFor("pay answer", pay::isFinishing);
        // Robolectric does not pass activity results on by itself. The pay screen's result is
        // handed to the caller by hand, with the pay screen's own intent as the request.
        shadowOf(from).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        waitFor("toast", () -> ShadowToast.shownToastCount() > toasts);
    }

    private static void clickLesson(RecyclerView lessons, int position) throws InterruptedException {
        passTime(100);
        click(lessons.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The texts the window shows, in layout order, each followed by '|'. */
    private static String text(Activity a) {
        StringBuilder sb = new StringBuilder();
        for (TextView t : texts(a.getWindow().getDecorView(), new ArrayList<>())) {
            sb.append(t.getText()).append('|');
        }
        return sb.toString();
    }

    /**
     * Depth-first walk in child index order. A TextView, including Button and EditText, is
     * collected and not descended into.
     */
    private static List<TextView> texts(View v, List<TextView> found) {
        if (v instanceof TextView) {
            found.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), found);
            }
        }
        return found;
    }

    /** Loads the signed-in user's info into UserModel, as the app does after login. */
    private static void loadUser() throws Exception {
        // The whole response is re-parsed with Gson into UserInfoBean, so UserModel holds the same
        // data type the app uses.
        String info = post("api/user/getInfo/v1", "token", MmkvDb.getInstance().getString("token")).toString();
        UserModel.getInstance().setUserInfo(GsonUtil.getInstance().toObject(info, UserInfoBean.class).getData());
    }
}
