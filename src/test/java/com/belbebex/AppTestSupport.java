package com.belbebex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.belbebex.activities.HomeActivity;
import com.belbebex.activities.LoginActivity;
import com.belbebex.utils.MixRequestQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app on Robolectric against the stand-in server, as its users run it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        BelbeBex.historyChanged = false;
        BelbeBex.favouriteChanged = false;
    }

    @After
    public void backendIsCalledOverTlsOnly() {
        assertEquals(Collections.emptyList(), StubServer.cleartextCalls());
    }

    /** Lets the main looper run until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static Intent nextStarted(Activity activity) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The activity that the given one starts next, of the given class, created and shown. */
    public static <T extends Activity> T follow(Activity activity, Class<T> type) {
        Intent intent = nextStarted(activity);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static Dialog waitForDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Feeds the microphone one clip that holds the given sample bytes amid silence. */
    public static void feedMicrophone(String sample) {
        byte[] clip = new byte[16000];
        byte[] bytes = sample.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, clip, 4000, bytes.length);
        int[] position = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                int n = Math.min(size, clip.length - position[0]);
                System.arraycopy(clip, position[0], buffer, offset, n);
                position[0] += n;
                return n;
            }
        });
    }

    /** Taps to listen with the sample playing, and waits until the song is logged and the history fetched after it. */
    public static void detect(HomeActivity home, String sample) {
        detect(home, sample, () -> {
        });
    }

    /** The same, and the step runs as the song's log is answered, when the history has just been asked for. */
    public static void detect(HomeActivity home, String sample, Runnable atLog) {
        boolean[] logged = {false}, listed = {false};
        RequestQueue queue = MixRequestQueue.getInstance(home).getRequestQueue();
        RequestQueue.RequestFinishedListener<Object> answered = request -> {
            listed[0] |= logged[0] && request.getUrl().contains("/get_detection_history/");
            if (request.getUrl().endsWith("/log_song_detection/")) {
                logged[0] = true;
                atLog.run();
            }
        };
        queue.addRequestFinishedListener(answered);
        try {
            feedMicrophone(sample);
            home.findViewById(R.id.start_detection).performClick();
            waitFor(() -> listed[0]);
        } finally {
            queue.removeRequestFinishedListener(answered);
        }
    }

    public static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    public static void type(LoginActivity login, String email, String password) {
        ((TextView) login.findViewById(R.id.email_tv)).setText(email);
        ((TextView) login.findViewById(R.id.password_tv)).setText(password);
    }

    /** Creates an email account on the sign-in screen and follows it to Home. */
    public static HomeActivity signedInHome(String email) {
        LoginActivity login = login();
        type(login, email, "secret1");
        login.findViewById(R.id.create_account).performClick();
        HomeActivity home = follow(login, HomeActivity.class);
        waitFor(() -> home.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return home;
    }
}
