package com.example.signlanguagegame.user_interface.main_menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.jalvabex.jassdk.JASError;
import com.jalvabex.jassdk.JASMath;

/**
 * Scrollable container that pans its content by dragging and can animate to centre a descendant.
 * Every scroll position it sets is first clamped to 0..(content extent minus view size) on each
 * axis.
 */
public final class MainMenuConstraintLayout extends ConstraintLayout {

    /** The scroll time interval to use for smooth scrolling to children */
    private static final long SMOOTH_SCROLL_TIME_INTERVAL = 1200;

    /** The distance (in pixels) that the user can drag from the original position before the scroll is initiated */
    private final int m_TouchSlop;

    /** The touch down position X coordinate */
    private int m_TouchDownX;

    /** The touch down position Y coordinate */
    private int m_TouchDownY;

    /** The last event X coordinate */
    private int m_LastEventX;

    /** The last event Y coordinate */
    private int m_LastEventY;

    /** The {@link ValueAnimator} object responsible for the smooth scrolling animation */
    @Nullable
    private ValueAnimator m_SmoothScrollValueAnimator;

    /** The {@link ScrollCompletedCallback} object called by {@link #m_SmoothScrollValueAnimator} when it is complete (non-null until complete). */
    @Nullable
    private ScrollCompletedCallback m_ScrollCompletedCallback;

    /** Rect object for temporary use so we do not need to allocate one every time onTouchEvent is called */
    @NonNull
    private final Rect m_TempRect = new Rect();

    /** Point object for temporary use so we do not need to allocate one every time onTouchEvent is called */
    @NonNull
    private final Point m_TempPoint = new Point();

    /** int[] array with length 2 for temporary use so we do not need to allocate one every time onTouchEvent is called */
    @NonNull
    private final int[] m_TempIntArray2 = new int[2];

    /** Constructor */
    public MainMenuConstraintLayout(Context context) {
        super(context);

        m_TouchSlop = getTouchSlop(context);
    }

    /** Constructor */
    public MainMenuConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        m_TouchSlop = getTouchSlop(context);
    }

    /** Constructor */
    public MainMenuConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        m_TouchSlop = getTouchSlop(context);
    }

    /** Returns true so that the pressed state of children is delayed. */
    @Override
    public boolean shouldDelayChildPressedState() {
        // Children show their pressed state only after a short delay, which gives this layout time
        // to decide whether the touch is a drag.
        return true;
    }

    /** Interface for callback when scroll completed */
    interface ScrollCompletedCallback {
        /**
         * Called when the scroll completed.
         */
        void onScrollCompleted();
    }

    /**
     * Callback when interception touch event is received.
     * If we handle it ourselves, {@link #onTouchEvent(MotionEvent)} for all descendants will never be called, because we intercept it here.
     * @param ev The motion event
     * @return true if you handle the event, false otherwise
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // If not pointer 0, then we ignore
        if (ev.getActionIndex() != 0) {
            // Secondary pointer down and up events are never intercepted, so a second finger
            // cannot start a drag.
            return false;
        }

        // Coordinates are relative to this view and truncated to whole pixels.
        final int currentEventX = (int)ev.getX();
        final int currentEventY = (int)ev.getY();

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {

                // Let child handle first
                m_TouchDownX = currentEventX;
                // Only the origin is recorded here. Returning false leaves the gesture to the
                // children until it moves past the slop.
                m_TouchDownY = currentEventY;
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                // The user has dragged a certain distance,
                // we can initiate dragging by intercepting the touch event (will result in a call to onTouchEvent).
                if (Math.abs(currentEventX - m_TouchDownX) < m_TouchSlop && Math.abs(currentEventY - m_TouchDownY) < m_TouchSlop) {
                    // The user most likely clicked instead of dragging
                    break;
                }
                // We get here once either axis has moved at least the slop. The last position is
                // seeded here, not at the down point, so the first scroll step does not jump by
                // the slop distance.
                m_LastEventX = currentEventX;
                m_LastEventY = currentEventY;

                // We initiate dragging by intercepting the touch.
                // Further touches will be sent to onTouchEvent, but not to this onInterceptTouchEvent.
                return true;
            }
        }

        // Let child handle all other actions
        return false;
    }

    /**
     * Callback when touch event is received.
     * This will only be called after {@link #onInterceptTouchEvent(MotionEvent)} intercepts the event (ie returns true).
     * @param event The motion event
     * @return true if you handle the event, false otherwise
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        JASError.whenNull(event);

        final int currentEventX = (int)event.getX();
        final int currentEventY = (int)event.getY();

        // If not pointer 0, then we ignore
        if (event.getActionIndex() != 0) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {

                // Returning true claims the rest of the gesture. The seed point makes the next
                // move scroll by its own delta only.
                m_LastEventX = currentEventX;
                m_LastEventY = currentEventY;

                return true;
            }
            // A drag cancels any running smooth scroll, and its completion callback is dropped
            // without being called.
            case MotionEvent.ACTION_MOVE: {

                // Kill smooth scroll
                stopSmoothScroll();

                // Move
                if (currentEventX != m_LastEventX || currentEventY != m_LastEventY) {
                    // Content follows the finger. With scrollX 100, last x 500 and current x 470,
                    // the new scrollX is 130.
                    m_TempPoint.x = (getScrollX() + m_LastEventX - currentEventX);
                    m_TempPoint.y = (getScrollY() + m_LastEventY - currentEventY);
                    // Clamped before scrolling so the content never moves past its edges.
                    validateScrollPoint(this, m_TempPoint, m_TempRect);
                    scrollTo(m_TempPoint.x, m_TempPoint.y);
                    m_LastEventX = currentEventX;
                    m_LastEventY = currentEventY;
                }
                return true;
            }
        }

        // All other actions are not handled
        return false;
    }

    /**
     * Smooth scrolls to the specified descendant using {@link #scrollTo(int, int)}.
     * @param descendantView The descendant view that we wish to scroll to.
     * @param callback The callback to execute after the scroll has completed
     */
    final void smoothScrollToDescendant(@NonNull final View descendantView, @Nullable final ScrollCompletedCallback callback) {

        JASError.whenNull(descendantView);

        final int startScrollX = getScrollX();
        final int startScrollY = getScrollY();

        // Both screen positions already include the current scroll, so their difference is the
        // descendant's visible offset.
        getLocationOnScreen(m_TempIntArray2);
        final int thisViewScreenX = m_TempIntArray2[0];
        final int thisViewScreenY = m_TempIntArray2[1];
        descendantView.getLocationOnScreen(m_TempIntArray2);
        final int descendantViewScreenX = m_TempIntArray2[0];
        final int descendantViewScreenY = m_TempIntArray2[1];
        // Extra scroll that centres the descendant. With the descendant at screen x 1500, this
        // view at 0, descendant width 200 and view width 1080: 1500 + 100 - 540 = 1060. That is
        // added to the current scroll and then clamped.
        final int toCentre_InsideThisViewX = ((descendantViewScreenX - thisViewScreenX) + (descendantView.getWidth() / 2) - (this.getWidth() / 2));
        final int toCentre_InsideThisViewY = ((descendantViewScreenY - thisViewScreenY) + (descendantView.getHeight() / 2) - (this.getHeight() / 2));
        m_TempPoint.x = toCentre_InsideThisViewX + getScrollX();
        m_TempPoint.y = toCentre_InsideThisViewY + getScrollY();
        validateScrollPoint(this, m_TempPoint, m_TempRect);
        final int endScrollToX = m_TempPoint.x;
        final int endScrollToY = m_TempPoint.y;

        // Stops any previous animation first; its pending callback is dropped, not called.
        stopSmoothScroll();
        m_SmoothScrollValueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        JASError.whenNull(m_SmoothScrollValueAnimator);
        m_SmoothScrollValueAnimator.setInterpolator(new DecelerateInterpolator());
        m_SmoothScrollValueAnimator.setDuration(SMOOTH_SCROLL_TIME_INTERVAL);
        m_SmoothScrollValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float fraction = animation.getAnimatedFraction();
                // Blends linearly between endpoints fixed when the animation started, by the
                // interpolated fraction. A drag therefore cancels the animation rather than
                // retargeting it.
                final int x = (int)(startScrollX + ((endScrollToX - startScrollX) * fraction));
                final int y = (int)(startScrollY + ((endScrollToY - startScrollY) * fraction));
                // Skips scrollTo when truncation gives the same pixel on consecutive frames.
                if (getScrollX() != x || getScrollY() != y) {
                    scrollTo(x, y);
                }
            }
        });
        m_SmoothScrollValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // cancel() also lands here. stopSmoothScroll clears the callback first, so a
                // cancelled scroll never reports completion.
                m_SmoothScrollValueAnimator = null;
                if (m_ScrollCompletedCallback != null) {
                    m_ScrollCompletedCallback.onScrollCompleted();
                    m_ScrollCompletedCallback = null;
                }
            }
        });
        m_SmoothScrollValueAnimator.start();
        // The end listener reads this field, so the callback runs only when the animation ends.
        m_ScrollCompletedCallback = callback;
    }

    /** Stops the smooth scroll animator, and clears its callback object. */
    private void stopSmoothScroll() {

        // Clear the callback (do not execute)
        m_ScrollCompletedCallback = null;

        // Kill animation
        if (m_SmoothScrollValueAnimator != null) {
            // cancel() triggers the end listener, which finds no callback because it was cleared
            // above.
            m_SmoothScrollValueAnimator.cancel();
            m_SmoothScrollValueAnimator = null;
        }
    }

    /**
     * Validates the specified scroll point which is relative to the origin.
     * If invalid, then it will be fixed.
     *
     * If the scrollpoint indicates a position of 100 pixels left of the leftmost descendant, then that will cause it
     * to be set to 0 (where the leftmost descendant is drawn).
     * If the scrollpoint indicates a position 100 pixels right of the rightmost descendant, then that will cause it
     * to be set to the position which places the rightmost descendant at the right edge.
     *
     * Same thing for vertical positions.
     *
     * @param scrollViewParent The scroll view parent
     * @param scrollPoint A point that indicates the coordinate which will be used to scroll from the origin (ie 0,0) which the top-left of the scroll view parent will be looking at
     * @param buffer Buffer rect used to store the descendant so we do not need to allocate another (this is just for performance and has no importance)
     */
    private static void validateScrollPoint(@NonNull final ViewGroup scrollViewParent, @NonNull final Point scrollPoint, @NonNull final Rect buffer) {

        JASError.whenNull(scrollViewParent);
        JASError.whenNull(scrollPoint);
        JASError.whenNull(buffer);

        // Rect to show descendants
        getDescendantRect(scrollViewParent, buffer);

        // Max x/y (positive infinity scroll point for the view is the scroll point which puts the bottom right descendant in bottom right corner)
        final int maxScrollX = Math.max(0, buffer.right - buffer.left - scrollViewParent.getWidth());
        final int maxScrollY = Math.max(0, buffer.bottom - buffer.top - scrollViewParent.getHeight());

        // Validate the position
        scrollPoint.x = JASMath.clamp(scrollPoint.x, 0, maxScrollX);
        scrollPoint.y = JASMath.clamp(scrollPoint.y, 0, maxScrollY);
    }

    /**
     * Gets the rect of the descendants in the specified view.
     * @param scrollViewParent The parent scroll view
     * @param rect The rect to assign
     */
    private static void getDescendantRect(@NonNull final ViewGroup scrollViewParent, @NonNull final Rect rect) {
        JASError.whenNull(scrollViewParent);
        JASError.whenNull(rect);
        // Starting from an empty rect at 0,0 keeps the origin inside the union, so left and top
        // never end up positive.
        rect.left = 0;
        rect.right = 0;
        rect.top = 0;
        rect.bottom = 0;
        getDescendantRect(scrollViewParent, rect, 0, 0);
    }

    /**
     * Gets the rect of the descendants in the specified view.
     * @param view The view whose descendants will be combined into a rect
     * @param rect The rect to which all descendants are added (for recursive queries)
     * @param parentRelX The parent relative x-coordinate, 0 for the top-most parent of this call
     * @param parentRelY The parent relative y-coordinate, 0 for the top-most parent of this call
     */
    private static void getDescendantRect(@NonNull final ViewGroup view, @NonNull final Rect rect, final int parentRelX, final int parentRelY) {

        JASError.whenNull(view);
        JASError.whenNull(rect);

        final int childCount = view.getChildCount();
        for (int index = 0; index < childCount; index++) {

            // Descendant bounds
            final View descendant = view.getChildAt(index);
            // Child positions are relative to their parent. Adding the accumulated parent offset
            // puts all bounds in this layout's coordinates. Only layout positions are used.
            final int descendantLeft = parentRelX + descendant.getLeft();
            final int descendantRight = parentRelX + descendant.getRight();
            final int descendantTop = parentRelY + descendant.getTop();
            final int descendantBottom = parentRelY + descendant.getBottom();

            // Expand so descendant bounds fits
            if (rect.left > descendantLeft) {
                rect.left = descendantLeft;
            }
            if (rect.right < descendantRight) {
                rect.right = descendantRight;
            }
            if (rect.top > descendantTop) {
                rect.top = descendantTop;
            }
            if (rect.bottom < descendantBottom) {
                rect.bottom = descendantBottom;
            }

            // Recursively query
            if (descendant instanceof ViewGroup) {
                // This child's offset, relative to the top-level view, becomes the offset for its
                // own children.
                getDescendantRect((ViewGroup)descendant, rect, descendantLeft, descendantTop);
            }
        }
    }

    /**
     * Gets the touch slop for the system.
     * @param context The context
     * @return The touch slop (a value supplied by {@link ViewConfiguration})
     */
    private static int getTouchSlop(@NonNull final Context context) {
        JASError.whenNull(context);
        // Scaled for screen density, in pixels.
        return ViewConfiguration.get(context).getScaledTouchSlop();
    }
}
