package com.alronix.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alronix.stubserver.StubServer;
import com.alronix.tv.util.MmkvDb;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Runs the app in Robolectric on a 1920x1080 TV screen against the stub server (stubs/server),
 * which is started once for all tests on the port the app's settings name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class TestSupport {

    /**
     * Static so one server outlives each test instance. It is started by the first test that runs
     * and is not stopped here.
     */
    protected static StubServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start();
        }
        // This is set before every test, not only when the server starts, so each test begins from
        // the same server state.
        server.setDbState(1);
        // On a TV, utilcodex's own manifest provider does this at start; Robolectric starts no providers.
        Utils.init(RuntimeEnvironment.getApplication());
    }

    /** Lets the main looper and the app's background requests run until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Uses wall-clock time, not the looper's clock, because the app's requests run on other
        // threads against the stub server. Between checks the looper is idled and the thread
        // sleeps 20 ms, for at most 15 s.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper's clock forward, as time passing on the TV. */
    protected static void passTime(long millis) {
        // Moves only the looper clock, so posted delays and timers fire without waiting;
        // background threads get no extra time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views are laid out before the test uses them.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        return controller.get();
    }

    /** Starts the activity that the given one asked to start, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so a second call sees the activity
        // started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return launch(expected, intent);
    }

    /** Stores a session as LoginActivity stores it. */
    protected static void storeSession(String userId, String token) {
        MmkvDb.getInstance().put("user_id", userId);
        MmkvDb.getInstance().put("token", token);
    }

    private static String base() {
        return RuntimeEnvironment.getApplication().getString(R.string.base_address);
    }

    /** Posts a form (names and values in turn) to the stub server, as the app's requests do; returns the answer. */
    protected static JsonObject post(String path, String... keyValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // keyValues must hold an even count. For example, ("phone", "123") sends phone=123; an odd
        // count throws ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        Request request = new Request.Builder().url(base() + path).post(form.build()).build();
        // Blocks the test thread. The answer must be a JSON object, or getAsJsonObject throws.
        return JsonParser.parseString(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
    }

    /** Logs in a user by phone through the server and stores the session; returns its token. */
    protected static String signIn(String phone) throws Exception {
        post("api/user/sendVerifyCode/v1", "phone", phone);
        // The code is the one the server recorded for this phone on the call above, so the two
        // posts must stay in this order.
        JsonObject user = post("api/user/login/v1", "type", "3", "phone", phone, "verifyCode", server.lastVerifyCode(phone))
                .getAsJsonObject("data");
        String token = user.get("token").getAsString();
        storeSession(user.get("id").getAsString(), token);
        return token;
    }

    /** The text of the latest toast, or null; blankj ToastUtils shows it in its own view. */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        TextView text = t == null ? null : t.getView().findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    /** Reads the QR code an image view shows, as the user's phone would, once it differs from before. */
    protected static String scanQr(ImageView image, String before) {
        // A one-element array lets the lambda hand the decoded text out.
        String[] read = new String[1];
        waitFor("QR code", () -> {
            if (!(image.getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
            Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
            // RGBLuminanceSource takes width × height ARGB ints; for example, a 300 × 300 image
            // gives 90000.
            int[] px = new int[b.getWidth() * b.getHeight()];
            b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
            try {
                read[0] = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
            } catch (Exception e) {
                // No readable code yet, as when the image is still loading, so keep waiting.
                return false;
            }
            // Passing the previous text waits for a new code; with null the first readable code is
            // returned.
            return !read[0].equals(before);
        });
        return read[0];
    }

    /** A click as a user makes it: after the app's 800 ms double-click window. */
    protected static void click(View view) throws InterruptedException {
        // A real sleep, not passTime: 850 ms is 50 ms past the 800 ms window.
        Thread.sleep(850);
        view.performClick();
        // Runs what the click posted to the main looper before returning.
        ShadowLooper.idleMainLooper();
    }

    /** Lets ShadowMediaPlayer play the stub server's file at PATH. */
    protected static void media(String path, int durationMs, int preparationDelayMs) {
        // The key must be the exact URL the app gives the player, which is the base address
        // followed by the path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base() + path), new ShadowMediaPlayer.MediaInfo(durationMs, preparationDelayMs));
    }

    /** Saves what the activity's window shows as target/screens/NAME.png. */
    protected static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The root has zero size before layout, and createBitmap throws for a zero width or
        // height, so call this only after launch.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
