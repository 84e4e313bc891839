package com.example.signlanguagegame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvabex.jassdk.JASAndroid;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import webapi.WebAPIServer;

/**
 * Robolectric is the app's host: MyApplication comes from the manifest, and each screen is started
 * from the intent the app itself sends.
 */
@RunWith(RobolectricTestRunner.class)
// Instrumented, the app's own System.currentTimeMillis calls read Robolectric's clock.
@Config(qualifiers = "w800dp-h480dp-land", instrumentedPackages = "com.example.signlanguagegame")
public abstract class AppTestBase {
    /** The Web API stand-in, when a test starts one, on the port that Config.WEB_API_URL names. */
    protected WebAPIServer webAPIServer;

    /** What the stand-in prints, such as the reset password codes it would mail. */
    protected final ByteArrayOutputStream webAPIConsole = new ByteArrayOutputStream();

    protected void startWebAPIServer(boolean isMediumAllowed) throws IOException {
        webAPIServer = new WebAPIServer(URI.create(com.example.signlanguagegame.common.Config.WEB_API_URL).getPort(), isMediumAllowed, true, new PrintStream(webAPIConsole, true));
    }

    @After
    public void stopWebAPIServer() {
        if (webAPIServer != null) {
            webAPIServer.stop();
        }
    }

    @Before
    public void setUpHost() {
        // The host's part: Robolectric's MediaPlayer plays res/raw/background_music once told its info.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Frames come only as the clock moves on, so the game's endless countdown animator ends.
        ShadowChoreographer.setPaused(true);
    }

    /** Creates, starts and lays out the activity, with its first frames drawn. */
    protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idleFor(100);
        return activity;
    }

    /** Moves the clock on a frame at a time, so animations and repeating timers run as on a device. */
    protected static void idleFor(long milliseconds) {
        for (long step; milliseconds > 0; milliseconds -= step) {
            step = Math.min(16, milliseconds);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        }
    }

    /** Starts the last activity of the given class that the app asked for, as the system would. */
    protected static <T extends Activity> T startNext(Class<T> activityClass) {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (intent.getComponent().getClassName().equals(activityClass.getName())) {
                return start(activityClass, intent);
            }
        }
        throw new AssertionError("not started: " + activityClass.getSimpleName());
    }

    /** Hands a finished activity's result back to the activity that started it, as the system would. */
    protected static void returnResult(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The drawable resource an image view shows. */
    protected static int image(View imageView) {
        return shadowOf(((ImageView)imageView).getDrawable()).getCreatedFromResId();
    }

    protected static String text(View textView) {
        return ((TextView)textView).getText().toString();
    }

    protected static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Presses the button that shows the given text, as a user would. */
    protected static void press(Activity activity, @StringRes int textID) {
        for (Button button : JASAndroid.recurViewFilter(activity.findViewById(android.R.id.content), null, Button.class)) {
            if (button.getText().toString().equals(activity.getString(textID))) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + activity.getString(textID));
    }

    protected static void type(Activity activity, @IdRes int editTextID, String text) {
        ((EditText)activity.findViewById(editTextID)).setText(text);
    }

    /** Runs the main looper, where Volley delivers answers, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
            idleFor(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
