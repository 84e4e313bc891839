/*
 * Sizes itself to a fixed width-to-height ratio inside the space its parent offers, then places
 * every non-gone child in that box by one shared gravity, so children overlap. The ratio, scale
 * mode and gravity come from XML attributes read in the constructors, or from the setters;
 * changing the ratio or the mode requests a new layout. onMeasure first picks this view's own size
 * from the parent's measure specs and the scale mode, or falls back to default View measurement.
 * It then measures each child against that size minus padding and margins. onLayout reuses two
 * scratch rectangles to place each child by gravity within the padded area.
 */
package com.jalvabex.jassdk.user_interface_library;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.jalvabex.jassdk.JASError;
import com.jalvabex.jassdk.R;

@Deprecated
public class FixedAspectRatioLayout extends ViewGroup
{
    /**
     * Chooses how onMeasure fits the ratio into the parent's limits; each constant carries the
     * integer that the scale_mode XML attribute uses for it.
     */
    public enum ScaleMode
    {
        /**
         * Width and height are checked to produce the maximum possible result view size, within the aspect ratio. Some areas of parent view might be uncovered.
         */
        SCALE_MODE_BOUND_AND_FIT(1001),

        /**
         * One side, width or height, of the parent view size is kept, and other side is set by the aspect ratio.
         */
        SCALE_MODE_ADJUST_ONE_SIDE(1002),
        ;


        /**
         * Matched against the scale_mode attribute integer; 0 never belongs to a mode, because
         * readCustomAttributes treats 0 as the attribute being absent.
         */
        private final int m_ResourceValue;


        ScaleMode(int resourceValue)
        {
            m_ResourceValue = resourceValue;
        }


        @SuppressWarnings("WeakerAccess")
        private int getResourceValue()
        {
            return m_ResourceValue;
        }


        /**
         * Linear search over all constants; an unmatched value returns null, which
         * readCustomAttributes logs as an unknown mode instead of applying.
         */
        private static ScaleMode findScaleModeByResourceValue(int resourceValue)
        {
            for(ScaleMode mode: ScaleMode.values())
            {
                if(mode.getResourceValue() == resourceValue)
                    return mode;
            }

            return null;
        }
    }


    /**
     * Stays 0 until set; any value not above 0, NaN included, makes onMeasure skip the ratio
     * logic.
     */
    private float m_AspectRatio; //< Aspect ratio as width / height
    private ScaleMode m_ScaleMode = ScaleMode.SCALE_MODE_BOUND_AND_FIT; //< Scale mode to adjust view size to aspect ratio
    /**
     * Holds both horizontal and vertical Gravity flags; onLayout applies it to every child.
     */
    private int m_Gravity = Gravity.LEFT | Gravity.TOP;

    /**
     * Scratch rectangles reused on every onLayout pass so layout allocates nothing; the container
     * rect holds the padded area, and the child rect receives Gravity.apply's result.
     */
    private final Rect m_TempContainerRect = new Rect();
    private final Rect m_TempChildViewRect = new Rect();


    public FixedAspectRatioLayout(Context context)
    {
        super(context);
    }

    public FixedAspectRatioLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public FixedAspectRatioLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    @TargetApi(21)
    public FixedAspectRatioLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
    }


    /**
     * Called only from the constructors that receive an AttributeSet; the single-Context
     * constructor keeps the field defaults of ratio 0, bound-and-fit mode and left|top gravity.
     */
    private void readAttributes(Context context, AttributeSet attrs)
    {
        readAndroidAttributes(context, attrs);
        readCustomAttributes(context, attrs);
    }


    private void readAndroidAttributes(Context context, AttributeSet attrs)
    {
        TypedArray typedArray = null;

        try
        {
            // A one-element attribute array holds only android:gravity, so index 0 below is its
            // slot.
            typedArray = context.getTheme().obtainStyledAttributes(attrs, new int[]{
                    android.R.attr.gravity // 0
            }, 0, 0);

            if(typedArray == null)
                return;

            // An absent attribute reads as 0, which the two fills below turn into LEFT|TOP; e.g.
            // center_vertical has no horizontal bits, so LEFT is added to it.
            int gravity = typedArray.getInt(0, 0);

            // Bit test the horizontal gravity
            if((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0)
                gravity |= Gravity.LEFT;

            // Bit test the vertical gravity
            if((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0)
                gravity |= Gravity.TOP;

            if(gravity != 0)
                m_Gravity = gravity;
        }
        finally
        {
            // The finally block releases the TypedArray whether reading ends normally or by an
            // exception.
            if(typedArray != null)
                typedArray.recycle();
        }
    }

    private void readCustomAttributes(Context context, AttributeSet attrs)
    {
        TypedArray typedArray = null;

        try
        {
            typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FixedAspectRatioLayout, 0, 0);

            if(typedArray == null)
                return;


            // The ratio is given as a numerator and an optional denominator, e.g. aspect_ratio=16
            // with aspect_ratio_denominator=9 gives about 1.78, while a lone aspect_ratio=1.5 is
            // divided by the default 1.
            float aspectRatioNumerator = typedArray.getFloat(R.styleable.FixedAspectRatioLayout_aspect_ratio, 0.f);
            float aspectRatioDenominator = typedArray.getFloat(R.styleable.FixedAspectRatioLayout_aspect_ratio_denominator, 1.f);

            // Non-positive parts leave the ratio unset, so no division by zero or negative ratio
            // reaches onMeasure.
            if(aspectRatioNumerator > 0.f && aspectRatioDenominator > 0.f)
            {
                setAspectRatio(aspectRatioNumerator / aspectRatioDenominator);
            }


            // 0 means the attribute is missing and keeps the default bound-and-fit mode.
            int scaleModeValue = typedArray.getInt(R.styleable.FixedAspectRatioLayout_scale_mode, 0);
            if(scaleModeValue != 0)
            {
                ScaleMode scaleMode = ScaleMode.findScaleModeByResourceValue(scaleModeValue);

                if(scaleMode != null)
                {
                    setScaleMode(scaleMode);
                }
                else
                {
                    Log.w("LOG", getClass().getName() + "] Unknown scale mode \"" + scaleModeValue + "\".");
                }
            }
        }
        finally
        {
            if(typedArray != null)
                typedArray.recycle();
        }
    }


    /**
     * Sets aspect ratio of this layout as width / height.
     *
     * @param value aspect ratio in width / height format.
     */
    public void setAspectRatio(float value)
    {
        // Equal values return early, so setting the same ratio again starts no new layout pass.
        if(m_AspectRatio == value)
            return;

        m_AspectRatio = value;
        // Layout is invalid because of change of aspect ratio.
        requestLayout();
    }

    public float getAspectRatio()
    {
        return m_AspectRatio;
    }

    public void setScaleMode(ScaleMode scaleMode)
    {
        JASError.whenNull(scaleMode);

        if(m_ScaleMode.equals(scaleMode))
            return;

        m_ScaleMode = scaleMode;
        // Layout is invalid because of change of scale mode.
        requestLayout();
    }

    public ScaleMode getScaleMode()
    {
        return m_ScaleMode;
    }

    public void setGravity(int gravity)
    {
        m_Gravity = gravity;
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public int getGravity()
    {
        return m_Gravity;
    }

    /**
     * Works in two phases: one of the branches below sets this view's own size, then the loop at
     * the end measures every non-gone child against it; that loop runs after each branch, the
     * fallbacks included.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The negated comparison sends 0, negative and NaN ratios alike to the fallback path.
        if(!(m_AspectRatio > 0.f))
        {
            Log.w("LOG", getClass().getName() + "] Aspect ratio not set.");

            // Default View measurement takes the spec size for EXACTLY and AT_MOST and the
            // suggested minimum for UNSPECIFIED, without looking at children.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // Fall through to layout the children.
        }
        else
        {
            switch(m_ScaleMode)
            {
                case SCALE_MODE_BOUND_AND_FIT:
                    final int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
                    final int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
                    final int widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec);
                    final int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec);

                    // Both specs must give an upper bound; an UNSPECIFIED side offers no limit to
                    // fit the ratio into.
                    if(((widthMeasureMode == MeasureSpec.EXACTLY) || (widthMeasureMode == MeasureSpec.AT_MOST))
                            && ((heightMeasureMode == MeasureSpec.EXACTLY) || (heightMeasureMode == MeasureSpec.AT_MOST)))
                    {
                        // Comparing the available ratio with the target shows which side binds;
                        // e.g. 1000x500 available (2.0) against 1.5 gives 750x500, and 600x800
                        // (0.75) against 1.5 gives 600x400.
                        float viewRatio = ((float)widthMeasureSize) / heightMeasureSize;

                        // The int casts truncate, so the computed side can come out up to one
                        // pixel short of the exact ratio.
                        if(viewRatio > m_AspectRatio)
                        {
                            // View is too wide, we will bound by height and set width according to aspect ratio.
                            setMeasuredDimension((int)(heightMeasureSize * m_AspectRatio), heightMeasureSize);
                        }
                        else if(viewRatio < m_AspectRatio)
                        {
                            // View is too high, we will bound by width and set height according to aspect ratio.
                            setMeasuredDimension(widthMeasureSize, (int)(widthMeasureSize / m_AspectRatio));
                        }
                        else
                        {
                            // View aspect ratio already matches, no adjustment done.
                            setMeasuredDimension(widthMeasureSize, heightMeasureSize);
                        }
                    }
                    else
                    {
                        Log.w("LOG", getClass().getName() + "] Bad width or height measure mode. Aspect ratio is ignored."
                                + " widthMeasureMode=" + widthMeasureMode
                                + " heightMeasureMode=" + heightMeasureMode);

                        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                        // Fall through to layout the children.
                    }
                    break;

                // Meant for specs where one side arrives as 0: that side is computed from the
                // other, e.g. width 300, height 0 and ratio 1.5 give 300x200.
                case SCALE_MODE_ADJUST_ONE_SIDE:
                    final int widthMeasureMode2 = MeasureSpec.getMode(widthMeasureSpec);
                    final int heightMeasureMode2 = MeasureSpec.getMode(heightMeasureSpec);
                    int widthMeasureSize2 = MeasureSpec.getSize(widthMeasureSpec);
                    int heightMeasureSize2 = MeasureSpec.getSize(heightMeasureSpec);

                    // We will accept EXACTLY and AT_MOST width and height modes.
                    if(((widthMeasureMode2 == MeasureSpec.EXACTLY) || (widthMeasureMode2 == MeasureSpec.AT_MOST))
                            && ((heightMeasureMode2 == MeasureSpec.EXACTLY) || (heightMeasureMode2 == MeasureSpec.AT_MOST)))
                    {
                        // We will prefer EXACTLY to AT_MOST width mode.
                        if(widthMeasureMode2 != MeasureSpec.EXACTLY)
                        {
                            // getMeasuredWidth still holds the result of an earlier measure pass
                            // here, since this pass has not set it yet; under AT_MOST that earlier
                            // width caps the spec size. On a first pass it is 0 and the spec size
                            // is kept.
                            if(getMeasuredWidth() > 0)
                            {
                                // The measured width is possible maximum
                                widthMeasureSize2 = Math.min(widthMeasureSize2, getMeasuredWidth());
                            }
                        }

                        // We will prefer EXACTLY to AT_MOST height mode.
                        if(heightMeasureMode2 != MeasureSpec.EXACTLY)
                        {
                            if(getMeasuredHeight() > 0)
                            {
                                // The measured height is possible maximum
                                heightMeasureSize2 = Math.min(heightMeasureSize2, getMeasuredHeight());
                            }
                        }

                        // Taken only when exactly one side is 0: 300 and 0 adjust the height,
                        // while 0 and 200 with ratio 1.5 give width 300; both zero or both
                        // non-zero go on to the next checks.
                        if((widthMeasureSize2 == 0) != (heightMeasureSize2 == 0))
                        {
                            // One of width and height is zero, we will adjust it according to aspect ratio.
                            if(widthMeasureSize2 != 0)
                            {
                                setMeasuredDimension(widthMeasureSize2, (int)(widthMeasureSize2 / m_AspectRatio));
                            }
                            else
                            {
                                setMeasuredDimension((int)(heightMeasureSize2 * m_AspectRatio), heightMeasureSize2);
                            }
                        }
                        else if((widthMeasureMode2 == MeasureSpec.EXACTLY) && (heightMeasureMode2 == MeasureSpec.EXACTLY))
                        {
                            // Our width and height are exact, so we use the sizes as they are.
                            setMeasuredDimension(widthMeasureSize2, heightMeasureSize2);
                        }
                        else
                        {
                            Log.w("LOG", getClass().getName() + "] Exactly one of width and height must be 0. Aspect ratio is ignored."
                                    + " widthMeasureMode=" + widthMeasureMode2
                                    + " heightMeasureMode=" + heightMeasureMode2);

                            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                            // Fall through to layout the children.
                        }
                    }
                    else
                    {
                        Log.w("LOG", getClass().getName() + "] Bad width or height measure mode. Aspect ratio is ignored."
                                + " widthMeasureMode=" + widthMeasureMode2
                                + " heightMeasureMode=" + heightMeasureMode2);

                        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                        // Fall through to layout the children.
                    }
                    break;

                default:
                    // Every mode needs its own case above; a constant without one reaches this
                    // throw during measuring.
                    throw JASError.here();
            }
        }


        final int childCount = getChildCount();

        // Measure child views by parent size
        for(int i = 0; i < childCount; i++)
        {
            View view = getChildAt(i);
            if(view.getVisibility() != GONE)
            {
                // The cast depends on checkLayoutParams making the framework convert each child's
                // params to this class's LayoutParams through generateLayoutParams.
                LayoutParams params = (LayoutParams)view.getLayoutParams();

                // Each child gets this view's measured size, less padding and its own margins, as
                // an EXACTLY parent limit: match_parent fills that space, a fixed size stays
                // fixed, and wrap_content becomes an AT_MOST bound.
                view.measure(
                        getChildMeasureSpec(
                                MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                                getPaddingLeft() + getPaddingRight() + params.leftMargin + params.rightMargin,
                                view.getLayoutParams().width),
                        getChildMeasureSpec(
                                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY),
                                getPaddingTop() + getPaddingBottom() + params.topMargin + params.bottomMargin,
                                view.getLayoutParams().height));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // The container is in padding-relative coordinates with origin 0,0, and padding is added
        // back in child.layout. Gravity places the child together with its margins, which are
        // then taken off each side.
        m_TempContainerRect.set(0, 0, (r - l) - getPaddingLeft() - getPaddingRight(), (b - t) - getPaddingTop() - getPaddingBottom());

        // Runs from the last child to the first; order does not change positions, because each
        // child is placed in the same container independently of the others.
        for(int i = getChildCount() - 1; i >= 0; i--)
        {
            View child = getChildAt(i);

            if(child.getVisibility() != GONE)
            {
                LayoutParams layoutParams = (LayoutParams)child.getLayoutParams();

                // Gravity.apply fits a box of the child's size plus margins into the container;
                // e.g. a 400 wide container and a 100 wide child with margins of 10, centred, give
                // 140 to 260, so the child spans 150 to 250 before left padding is added.
                Gravity.apply(m_Gravity,
                        child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin,
                        child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin,
                        m_TempContainerRect,
                        m_TempChildViewRect);

                child.layout(
                        m_TempChildViewRect.left + getPaddingLeft() + layoutParams.leftMargin,
                        m_TempChildViewRect.top + getPaddingTop() + layoutParams.topMargin,
                        m_TempChildViewRect.right + getPaddingLeft() - layoutParams.rightMargin,
                        m_TempChildViewRect.bottom + getPaddingTop() - layoutParams.bottomMargin);
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Converts params of children added from code: margin-carrying params keep their margins, and
     * plain ones get zero margins.
     */
    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams)
    {
        if(layoutParams instanceof MarginLayoutParams)
            return new LayoutParams((MarginLayoutParams)layoutParams);
        return new LayoutParams(layoutParams);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams()
    {
        // Children added without params fill this view.
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p)
    {
        // Rejecting other param types makes the framework convert them through
        // generateLayoutParams, which the casts in onMeasure and onLayout depend on.
        return p instanceof LayoutParams;
    }

    @Override
    public boolean shouldDelayChildPressedState()
    {
        // False tells the framework this container does not scroll, so a child's pressed state
        // shows without delay.
        return false;
    }


    /**
     * Adds nothing to MarginLayoutParams; its own type lets checkLayoutParams tell converted
     * params apart from others.
     */
    @SuppressWarnings("unused")
    public static class LayoutParams extends ViewGroup.MarginLayoutParams
    {
        public LayoutParams(Context context, AttributeSet attrs)
        {
            super(context, attrs);
        }

        public LayoutParams(int width, int height)
        {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source)
        {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams layoutParams)
        {
            super(layoutParams);
        }

        public LayoutParams(LayoutParams fixedAspectRatioLayoutParams)
        {
            super(fixedAspectRatioLayoutParams);
        }
    }
}
