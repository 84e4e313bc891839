/*
 * Drives a two-finger rotate-and-scale gesture detector with synthetic touch events under
 * Robolectric. Each delegate callback is recorded as a string. A state is rendered as the angle
 * from the first pointer to the second, in radians, then their midpoint, then their distance. The
 * expected strings therefore encode the pointer geometry directly. The accept flag sets what
 * onGestureStart returns, which lets a test refuse a gesture.
 */
package com.jalvabex.jassdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;

import com.jalvabex.jassdk.user_interface_library.RotateAndScaleGestureDetector;
import com.jalvabex.jassdk.user_interface_library.RotateAndScaleGestureDetector.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GestureTest {
    /**
     * Pointer-down action for pointer index 1, packed in at ACTION_POINTER_INDEX_SHIFT.
     */
    private static final int SECOND_DOWN =
            MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    private static final int SECOND_UP =
            MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    private final List<String> calls = new ArrayList<>();
    private boolean accept = true;

    private static String describe(State s) {
        // Locale.ROOT keeps the decimal separator a dot, so the expected strings match on any
        // machine.
        return String.format(Locale.ROOT, "a=%.2f c=%.0f,%.0f d=%.0f",
                s.calculateAngle(), s.calculateCenterX(), s.calculateCenterY(), s.calculateDistance());
    }

    private final RotateAndScaleGestureDetector detector = new RotateAndScaleGestureDetector(
            new RotateAndScaleGestureDetector.Delegate() {
                public boolean onGestureStart(RotateAndScaleGestureDetector d, State current) {
                    calls.add("start " + describe(current));
                    return accept;
                }

                public void onGestureUpdate(RotateAndScaleGestureDetector d, State current, State last) {
                    calls.add("update " + describe(current) + " from " + describe(last));
                }

                public void onGestureEnd(RotateAndScaleGestureDetector d, State current, State last, boolean cancelled) {
                    calls.add("end " + describe(current) + (cancelled ? " cancelled" : ""));
                }
            });

    /** An event whose pointers have ids 5, 3, ... at the given x, y pairs. */
    private static MotionEvent event(int action, float... xy) {
        int count = xy.length / 2;
        PointerProperties[] properties = new PointerProperties[count];
        PointerCoords[] coords = new PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new PointerProperties();
            // Ids 5, 3, 4, … differ from the pointer indices, so results cannot depend on ids
            // equalling indices.
            properties[i].id = i == 0 ? 5 : 2 + i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Arguments are down and event time 0, the action, the pointers, no meta or button state,
        // precision 1, and zero device, edge flags, source and flags.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private void send(int action, float... xy) {
        detector.onTouchEvent(event(action, xy));
    }

    @Test
    public void twoPointersStartUpdateAndEndAGesture() {
        // One pointer alone produces no callback; the gesture starts with the second pointer.
        send(MotionEvent.ACTION_DOWN, 0, 0);
        send(MotionEvent.ACTION_MOVE, 1, 1);
        // Start state from (0,0) and (10,0): angle atan2(0, 10) = 0, center (5,0), distance 10.
        send(SECOND_DOWN, 0, 0, 10, 0);
        // Second pointer at (0,20): angle atan2(20, 0) ≈ 1.57, center (0,10), distance 20.
        send(MotionEvent.ACTION_MOVE, 0, 0, 0, 20);
        // Offset (30,40) gives angle atan2(40, 30) ≈ 0.93, center (25,30) and distance 50.
        send(MotionEvent.ACTION_MOVE, 10, 10, 40, 50);
        // Lifting the second pointer ends the gesture, not cancelled, with the last state. The
        // one-pointer move that follows produces no callback.
        send(SECOND_UP, 10, 10, 40, 50);
        send(MotionEvent.ACTION_MOVE, 10, 10);
        assertEquals(List.of(
                "start a=0.00 c=5,0 d=10",
                "update a=1.57 c=0,10 d=20 from a=0.00 c=5,0 d=10",
                "update a=0.93 c=25,30 d=50 from a=1.57 c=0,10 d=20",
                "end a=0.93 c=25,30 d=50"), calls);
    }

    @Test
    public void cancelOrRefusedStartEndsTheGestureAsCancelled() {
        send(SECOND_DOWN, 0, 0, 10, 0);
        // ACTION_CANCEL ends the running gesture and flags it as cancelled.
        send(MotionEvent.ACTION_CANCEL, 0, 0, 10, 0);
        accept = false;
        // Second pointer at (0,-10): angle ≈ -1.57, center (0,-5), distance 10. The start is
        // refused, so an immediate cancelled end follows. The later move gives no update.
        send(SECOND_DOWN, 0, 0, 0, -10);
        send(MotionEvent.ACTION_MOVE, 0, 0, 0, 20);
        assertEquals(List.of(
                "start a=0.00 c=5,0 d=10",
                "end a=0.00 c=5,0 d=10 cancelled",
                "start a=-1.57 c=0,-5 d=10",
                "end a=-1.57 c=0,-5 d=10 cancelled"), calls);
    }
}
