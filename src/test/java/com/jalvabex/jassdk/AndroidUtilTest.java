/*
 * Tests the com.jalvabex.jassdk helpers under Robolectric with a plain Application, one behavior
 * per test. They cover ContentValuesBuilder chaining, the threads ParallelAsyncTask callbacks run
 * on, JASLog filtering and JASAndroid's view-tree walks and filters. They also cover JASAndroid's
 * containment check, EditText length limit, dp conversion and media-scan broadcast, and Timer
 * firing. Timer tests advance the main looper's clock with idleFor, so posted callbacks run at
 * exact simulated times without real waiting. The view tests share a small tree that is rebuilt
 * for each test instance.
 */
package com.jalvabex.jassdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Advances the main looper's simulated clock and runs every task that falls due within that
     * span.
     */
    private static void idleFor(long milliseconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
    }

    @Test
    public void contentValuesBuilderChainsPutsNullsRemovalsAndPutAll() {
        ContentValues other = new ContentValues();
        other.put("d", 1.5);
        // "gone" is put and then removed, so the six keys left are s, i, l, b, n and d.
        ContentValues values = ContentValuesBuilder.builder()
                .put("s", "x").put("i", 1).put("l", 2L).put("b", true)
                .putNull("n").put("gone", "y").remove("gone").putAll(other).build();
        assertEquals(6, values.size());
        assertEquals("x", values.getAsString("s"));
        assertEquals(Integer.valueOf(1), values.get("i"));
        assertEquals(Long.valueOf(2), values.get("l"));
        assertEquals(Boolean.TRUE, values.get("b"));
        // putNull keeps the key with a null value, so containsKey is true while get returns null.
        assertTrue(values.containsKey("n"));
        assertNull(values.get("n"));
        assertFalse(values.containsKey("gone"));
        assertEquals(1.5, values.getAsDouble("d"), 0);
    }

    @Test
    public void parallelAsyncTaskRunsInBackgroundAndReportsOnMainThread() throws InterruptedException {
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        new ParallelAsyncTask<Integer, Integer, String>() {
            // Threads without a looper get null from myLooper, so any background thread reports
            // other.
            private String where() {
                return Looper.myLooper() == Looper.getMainLooper() ? "main" : "other";
            }

            @Override protected void onPreExecute() { events.add("pre " + where()); }

            @Override protected String doInBackground(Integer... params) {
                events.add("background " + where());
                publishProgress(params[0] + 1);
                return "result " + params[0];
            }

            @Override protected void onProgressUpdate(Integer... progress) {
                events.add("progress " + progress[0] + " " + where());
            }

            @Override protected void onPostExecute(String result) { events.add(result + " " + where()); }
        }.execute(41);
        // The background work runs on a real thread, so the test polls up to 500 times (about 5
        // s). Each time it sleeps 10 ms and drains the main looper so posted progress and result
        // callbacks run, stopping once all four events are in.
        for (int i = 0; i < 500 && events.size() < 4; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The order shows progress 42 (41 + 1) reached the main thread before the result.
        assertEquals(List.of("pre main", "background other", "progress 42 main", "result 41 main"), events);
    }

    @Test
    public void jasLogPassesOnlyEnabledMessagesAtOrAboveItsPriority() {
        // Enabled at INFO, so v and d fall below the threshold and are dropped while i, w and e
        // pass.
        JASLog log = new JASLog("T", true, JASLog.LogPriority.LOG_PRIORITY_INFO);
        log.v("v");
        log.d("d");
        log.i("i");
        log.w("w");
        log.e("e", new RuntimeException());
        // A disabled logger drops even an error at the EVERYTHING priority.
        new JASLog("T", false, JASLog.LogPriority.LOG_PRIORITY_EVERYTHING).e("off");
        List<String> logged = ShadowLog.getLogsForTag("T").stream()
                .map(item -> item.type + item.msg).collect(Collectors.toList());
        // Log.INFO and the others are ints, so each entry is the priority number followed by the
        // message.
        assertEquals(List.of(Log.INFO + "i", Log.WARN + "w", Log.ERROR + "e"), logged);
    }

    /** root [a [a1], b] */
    private final FrameLayout root = new FrameLayout(context);
    private final FrameLayout a = new FrameLayout(context);
    private final View a1 = new View(context);
    private final View b = new View(context);

    {
        // Runs after the field initializers above, and JUnit makes a new instance per test, so
        // every test gets a fresh tree with no tags or IDs from another test.
        a.addView(a1);
        root.addView(a);
        root.addView(b);
    }

    @Test
    public void recurViewWalksInPreOrderAndStopsOnFalse() {
        List<View> visited = new ArrayList<>();
        // The visitor returns false at a1, so the walk stops before b and recurView returns false;
        // add on an ArrayList returns true, so only view != a1 decides.
        assertFalse(JASAndroid.recurView(root, view -> visited.add(view) && view != a1));
        assertEquals(List.of(root, a, a1), visited);
        visited.clear();
        // Every visit returns true, so all four views are walked in pre-order and the result is
        // true.
        assertTrue(JASAndroid.recurView(root, visited::add));
        assertEquals(List.of(root, a, a1, b), visited);
    }

    @Test
    public void recurViewFiltersCollectInPreOrder() {
        a.setTag("t");
        a1.setId(7);
        b.setTag("t");
        b.setId(7);
        // By tag only a and b match; limiting the class to FrameLayout drops b, which is a plain
        // View.
        JASAndroid.RecurViewFilter filter = new JASAndroid.RecurViewFilter().setViewTag("t");
        assertEquals(List.of(a, b), JASAndroid.recurViewFilter(root, filter, View.class));
        assertEquals(List.of(a), JASAndroid.recurViewFilter(root, filter, FrameLayout.class));
        // With both ID and tag set, a view matching either is kept: a by tag, a1 by ID, b by both.
        assertEquals(List.of(a, a1, b),
                JASAndroid.recurViewFilter(root, new JASAndroid.RecurViewFilter().setViewID(7).setViewTag("t"), View.class));
        assertEquals(List.of(a1, b), JASAndroid.<View>recurViewFilterByViewID(root, 7, View.class));
    }

    @Test
    public void isViewContainChecksAncestorsOnly() {
        // Only strict descendants count: a view does not contain itself, and sibling b is outside
        // a.
        assertTrue(JASAndroid.isViewContain(root, a1));
        assertTrue(JASAndroid.isViewContain(a, a1));
        assertFalse(JASAndroid.isViewContain(a, b));
        assertFalse(JASAndroid.isViewContain(root, root));
    }

    @Test
    public void editTextSetMaxLengthReplacesOrAppendsTheLengthFilter() {
        EditText edit = new EditText(context);
        InputFilter caps = new InputFilter.AllCaps();
        edit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(3), caps});
        // An existing LengthFilter is replaced at its position with the other filters kept in
        // order; without one, a new LengthFilter is appended after them.
        JASAndroid.editTextSetMaxLength(edit, 5);
        assertEquals(2, edit.getFilters().length);
        assertEquals(5, ((InputFilter.LengthFilter) edit.getFilters()[0]).getMax());
        assertSame(caps, edit.getFilters()[1]);

        edit.setFilters(new InputFilter[] {caps});
        JASAndroid.editTextSetMaxLength(edit, 4);
        assertSame(caps, edit.getFilters()[0]);
        assertEquals(4, ((InputFilter.LengthFilter) edit.getFilters()[1]).getMax());
        // Both filters apply: the limit of 4 cuts abcdef to four characters and AllCaps
        // upper-cases them, giving ABCD.
        edit.setText("abcdef");
        assertEquals("ABCD", edit.getText().toString());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void getPixelByDpScalesByDensity() {
        // xhdpi has density 2.0, so 10 dp becomes 20 px.
        assertEquals(20f, JASAndroid.getPixelByDp(context, 10f), 0);
    }

    @Test
    public void scanMediaFileBroadcastsTheFileUri() {
        File file = new File(context.getCacheDir(), "photo.jpg");
        JASAndroid.scanMediaFile(context, file);
        List<Intent> sent = shadowOf((Application) context).getBroadcastIntents();
        // Takes the most recent broadcast, the one scanMediaFile just sent.
        Intent intent = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, intent.getAction());
        assertEquals(Uri.fromFile(file), intent.getData());
    }

    @Test
    public void timerFiresOnceAfterItsInterval() {
        List<Timer> fired = new ArrayList<>();
        // A 100 ms one-shot timer whose callback receives the timer itself.
        Timer timer = new Timer(100, false, fired::add);
        // Nothing fires at 99 ms, the next millisecond fires it once, and a further second adds
        // nothing.
        idleFor(99);
        assertEquals(0, fired.size());
        idleFor(1);
        assertEquals(List.of(timer), fired);
        idleFor(1000);
        assertEquals(1, fired.size());
    }

    @Test
    public void repeatingTimerFiresUntilInvalidated() {
        List<Timer> fired = new ArrayList<>();
        Timer timer = new Timer(100, true, fired::add);
        // 350 ms covers firings at 100, 200 and 300 ms; after invalidate no more arrive.
        idleFor(350);
        assertEquals(3, fired.size());
        timer.invalidate();
        idleFor(1000);
        assertEquals(3, fired.size());
    }
}
