/*
 * Tracks a two-finger touch gesture from Android MotionEvents and reports its start, its updates
 * on each move and its end to a Delegate. onTouchEvent takes every event. A second pointer going
 * down records the ids of the pointers at indices 0 and 1 and their positions, each move swaps the
 * two State objects and refills the current one, and a pointer lift or ACTION_CANCEL ends the
 * gesture. Each State holds the two points and derives angle, center and distance from them, so
 * the current and last States let a delegate compute how the gesture changed. Two flags turn on
 * debug logging of raw events and gesture steps.
 */
package com.jalvabex.jassdk.user_interface_library;

import android.util.Log;
import android.view.MotionEvent;

import com.jalvabex.jassdk.JASError;

public class RotateAndScaleGestureDetector
{
    /**
     * If onGestureStart returns false, the gesture is dropped at once and onGestureEnd follows
     * with is_cancelled true. The States passed in are owned by the detector and overwritten by
     * later events, so a delegate that keeps positions must copy the getter values.
     */
    public interface Delegate
    {
        boolean onGestureStart(
                final RotateAndScaleGestureDetector rotate_and_scale_gesture, final State current);

        /**
         * is_cancelled is true after a veto from onGestureStart or an ACTION_CANCEL, and false
         * when a finger lifts normally.
         */
        void onGestureEnd(
                final RotateAndScaleGestureDetector rotate_and_scale_gesture,
                final State current, final State last, boolean is_cancelled);

        void onGestureUpdate(
                final RotateAndScaleGestureDetector rotate_and_scale_gesture,
                final State current, final State last);
    }

    private final Delegate m_Delegate;

    private boolean m_IsWriteDebugLogMotionEvent, m_IsWriteDebugLogGesture;

    /**
     * Set when a second pointer goes down and cleared when the gesture ends; move events are
     * ignored while it is false.
     */
    private boolean m_IsGestureInProgress;

    /**
     * Pointer ids, not indices, are kept because indices shift as fingers land or lift; each move
     * looks the indices up again from these ids.
     */
    private int m_PointerID0, m_PointerID1;
    /**
     * The two objects are swapped instead of copied, so updates allocate nothing. Until the first
     * move of a gesture, m_LastState still holds positions from an earlier gesture, or zeros if
     * there was none.
     */
    private State m_CurrentState = new State(), m_LastState = new State();


    public static final class State
    {
        private float m_X0, m_Y0, m_X1, m_Y1;

        private void setXY(float x0, float y0, float x1, float y1)
        {
            m_X0 = x0;
            m_Y0 = y0;
            m_X1 = x1;
            m_Y1 = y1;
        }

        public float getX0()
        {
            return m_X0;
        }

        public float getY0()
        {
            return m_Y0;
        }

        public float getX1()
        {
            return m_X1;
        }

        public float getY1()
        {
            return m_Y1;
        }

        /**
         * Angle in radians of the line from point 0 to point 1, in the range -π to π; (0,0) to
         * (1,1) gives π/4. When the line crosses the negative x axis, the difference between two
         * successive angles jumps by about 2π.
         */
        public double calculateAngle()
        {
            return Math.atan2(m_Y1 - m_Y0, m_X1 - m_X0);
        }

        public float calculateCenterX()
        {
            return 0.5f * (m_X0 + m_X1);
        }

        public float calculateCenterY()
        {
            return 0.5f * (m_Y0 + m_Y1);
        }

        /**
         * For (0,0) and (3,4) this gives 25, and calculateDistance gives 5.
         */
        public float calculateDistanceSquared()
        {
            return
                (
                    (m_X1 - m_X0) * (m_X1 - m_X0) +
                    (m_Y1 - m_Y0) * (m_Y1 - m_Y0)
                );
        }

        public float calculateDistance()
        {
            return (float)Math.sqrt(calculateDistanceSquared());
        }
    }

    public RotateAndScaleGestureDetector(final Delegate delegate)
    {
        super();

        m_Delegate = delegate;
    }

    public void setIsWriteDebugLogMotionEvent(boolean is_write_debug_log)
    {
        m_IsWriteDebugLogMotionEvent = is_write_debug_log;
    }

    public void setIsWriteDebugLogGesture(boolean is_write_debug_log)
    {
        m_IsWriteDebugLogGesture = is_write_debug_log;
    }

    /**
     * Must receive every event of the view's stream, because the state changes only per action.
     * ACTION_DOWN, ACTION_UP and other actions are only logged.
     */
    public void onTouchEvent(final MotionEvent event)
    {
        JASError.whenNull(event);

        switch(event.getActionMasked())
        {
            case MotionEvent.ACTION_MOVE:
                if(m_IsGestureInProgress)
                {
                    // findPointerIndex returns -1 when the id is absent from this event; the
                    // update is skipped unless both tracked pointers are present.
                    final int pointer_index_0 = event.findPointerIndex(m_PointerID0);
                    final int pointer_index_1 = event.findPointerIndex(m_PointerID1);

                    if(pointer_index_0 >= 0 && pointer_index_1 >= 0)
                    {
                        // Swap the two state objects so the previous current state becomes the last state
                        State temp = m_CurrentState;
                        m_CurrentState = m_LastState;
                        m_LastState = temp;

                        // After the swap, the object refilled here is the one that was last
                        // before, so the previous current positions survive in m_LastState. On the
                        // first move they are the positions recorded at gesture start.
                        m_CurrentState.setXY(
                                event.getX(pointer_index_0), event.getY(pointer_index_0),
                                event.getX(pointer_index_1), event.getY(pointer_index_1));

                        if(m_IsWriteDebugLogGesture)
                        {
                            Log.d("LOG", "[" + this.getClass().getSimpleName() + "] " +
                                    "Gesture update; " +
                                    "angle = " + (m_CurrentState.calculateAngle() -
                                    m_LastState.calculateAngle()) + " " +
                                    "(" + m_LastState.calculateAngle() + " -> " +
                                    m_CurrentState.calculateAngle() + "); " +
                                    "centerX = " +
                                    (m_CurrentState.calculateCenterX() -
                                    m_LastState.calculateCenterX()) + " (" +
                                    m_LastState.calculateCenterX() + " -> " +
                                    m_CurrentState.calculateCenterX() + "); " +
                                    "centerY = " +
                                    (m_CurrentState.calculateCenterY() -
                                    m_LastState.calculateCenterY()) + " (" +
                                    m_LastState.calculateCenterY() + " -> " +
                                    m_CurrentState.calculateCenterY() + "); " +
                                    "distSq = " +
                                    (m_CurrentState.calculateDistanceSquared() -
                                    m_LastState.calculateDistanceSquared()) + " (" +
                                    m_LastState.calculateDistanceSquared() + " -> " +
                                    m_CurrentState.calculateDistanceSquared() + ")");
                        }

                        // The delegate gets the new positions and the ones from the event before,
                        // so it can derive how the angle, center and distance changed.
                        m_Delegate.onGestureUpdate(this, m_CurrentState, m_LastState);
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Every further finger also lands here, so a third finger calls onGestureStart
                // again with the pointers at indices 0 and 1, with no onGestureEnd in between.
                if(event.getPointerCount() >= 2)
                {
                    m_IsGestureInProgress = true;

                    m_PointerID0 = event.getPointerId(0);
                    m_PointerID1 = event.getPointerId(1);

                    m_CurrentState.setXY(event.getX(0), event.getY(0),
                            event.getX(1), event.getY(1));

                    if(m_IsWriteDebugLogGesture)
                    {
                        Log.d("LOG", "[" + this.getClass().getSimpleName() + "] " +
                                "Gesture started, angle = " + m_CurrentState.calculateAngle());
                    }

                    // A veto ends the gesture before any move is handled; the end callback still
                    // gets both States, and m_LastState may hold stale values.
                    if(!m_Delegate.onGestureStart(this, m_CurrentState))
                    {
                        m_IsGestureInProgress = false;

                        if(m_IsWriteDebugLogGesture)
                        {
                            Log.d("LOG", "[" + this.getClass().getSimpleName() + "] " +
                                    "Gesture cancelled because onGestureStart() returned false.");
                        }

                        m_Delegate.onGestureEnd(this, m_CurrentState, m_LastState, true);
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // The pointer count on ACTION_POINTER_UP still includes the lifting pointer, so a
                // count of 2 means one finger remains. With three fingers a lift keeps the gesture
                // going, and if a tracked finger lifted, later moves find index -1 and skip
                // updates.
                if(m_IsGestureInProgress && event.getPointerCount() <= 2)
                {
                    m_IsGestureInProgress = false;

                    if(m_IsWriteDebugLogGesture)
                    {
                        Log.d("LOG", "[" + this.getClass().getSimpleName() + "] " +
                                "Gesture ended");
                    }

                    m_Delegate.onGestureEnd(this, m_CurrentState, m_LastState, false);
                }
                break;

            // The system aborted the touch stream, so the delegate is told the gesture was
            // cancelled rather than completed.
            case MotionEvent.ACTION_CANCEL:
                if(m_IsGestureInProgress)
                {
                    m_IsGestureInProgress = false;

                    if(m_IsWriteDebugLogGesture)
                    {
                        Log.d("LOG", "[" + this.getClass().getSimpleName() + "] " +
                                "Gesture ended with ACTION_CANCEL");
                    }

                    m_Delegate.onGestureEnd(this, m_CurrentState, m_LastState, true);
                }
                break;
        }

        // Logged after the event is handled, for every action including those the switch ignores.
        writeDebugLogMotionEvent(this.getClass().getSimpleName(), m_IsWriteDebugLogMotionEvent, event);
    }


    /**
     * The null checks run even when logging is off. Output looks like
     * "[RotateAndScaleGestureDetector] Action = ACTION_MOVE;  Pointer 0 = (10.0 x 20.0) Pointer 1
     * = (30.0 x 40.0)".
     */
    private static void writeDebugLogMotionEvent(final String debug_tag,
                                                 boolean is_write_debug_log,
                                                 final MotionEvent event)
    {
        JASError.whenNull(debug_tag);
        JASError.whenNull(event);

        if(is_write_debug_log)
        {
            String action_string;
            switch(event.getActionMasked())
            {
                case MotionEvent.ACTION_DOWN:
                    action_string = "ACTION_DOWN";
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    action_string = "ACTION_POINTER_DOWN";
                    break;

                case MotionEvent.ACTION_MOVE:
                    action_string = "ACTION_MOVE";
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    action_string = "ACTION_POINTER_UP";
                    break;

                case MotionEvent.ACTION_UP:
                    action_string = "ACTION_UP";
                    break;

                case MotionEvent.ACTION_CANCEL:
                    action_string = "ACTION_CANCEL";
                    break;

                default:
                    action_string = "ACTION_UNKNOWN";
                    break;
            }

            StringBuilder str = new StringBuilder();
            // Lists every pointer in the event, not only the two tracked ones, with each pointer's
            // id and position.
            for(int i = 0; i < event.getPointerCount(); i++)
            {
                final int pointer_id = event.getPointerId(i);
                final float x = event.getX(i);
                final float y = event.getY(i);

                str.append(" Pointer ").append(pointer_id).
                        append(" = (").append(x).append(" x ").append(y).append(")");
            }

            Log.d("LOG", "[" + debug_tag + "] Action = " + action_string + "; " +
                    str.toString());
        }
    }
}
