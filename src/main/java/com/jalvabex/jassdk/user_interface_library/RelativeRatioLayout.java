/*
 * Sizes and places children by fractions of this view's measured size instead of fixed pixels.
 * onMeasure settles this view's own size from the specs, using the previous pass's measured size
 * as a cap on AT_MOST sides. It then measures each non-gone child either exactly at a fraction
 * from its LayoutParams or, where that fraction is not positive, by its ordinary layout width or
 * height. onLayout puts each child's top-left corner at a fractional offset of the padded area, or
 * at its plain left or top margin when the fraction is 0, and keeps the measured size. The
 * fractions come per child from XML numerator and denominator attributes or from the LayoutParams
 * setters.
 */
package com.jalvabex.jassdk.user_interface_library;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.jalvabex.jassdk.JASMath;
import com.jalvabex.jassdk.R;

@Deprecated
public class RelativeRatioLayout extends ViewGroup
{
    public RelativeRatioLayout(@SuppressWarnings("unused") Context context)
    {
        super(context);
    }

    public RelativeRatioLayout(@SuppressWarnings("unused") Context context, @SuppressWarnings("unused") AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RelativeRatioLayout(@SuppressWarnings("unused") Context context, @SuppressWarnings("unused") AttributeSet attrs, @SuppressWarnings("unused") int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public RelativeRatioLayout(@SuppressWarnings("unused") Context context, @SuppressWarnings("unused") AttributeSet attrs, @SuppressWarnings("unused") int defStyleAttr, @SuppressWarnings("unused") int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        final int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = widthMeasureSize;
        int height = heightMeasureSize;

        // An UNSPECIFIED side on either spec falls back to default View measurement; children are
        // still measured below against that result.
        if((widthMeasureMode != MeasureSpec.EXACTLY && widthMeasureMode != MeasureSpec.AT_MOST)
                || (heightMeasureMode != MeasureSpec.EXACTLY && heightMeasureMode != MeasureSpec.AT_MOST))
        {
            Log.w("LOG", getClass().getName() + "] Bad width or height measure mode."
                    + " widthMeasureMode=" + widthMeasureMode
                    + " heightMeasureMode=" + heightMeasureMode);

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // Fall through to layout the children.
        }
        else
        {
            // We will prefer EXACTLY to AT_MOST width mode.
            if(widthMeasureMode != MeasureSpec.EXACTLY)
            {
                // getMeasuredWidth is still the size from the preceding measure pass, since this
                // pass has not set it yet; under AT_MOST an earlier 300 against a spec of 500
                // keeps 300, while on a first pass it is 0 and 500 is used.
                if(getMeasuredWidth() > 0)
                {
                    // The measured width is possible maximum
                    width = Math.min(width, getMeasuredWidth());
                }
            }

            // We will prefer EXACTLY to AT_MOST height mode.
            if(heightMeasureMode != MeasureSpec.EXACTLY)
            {
                if(getMeasuredHeight() > 0)
                {
                    // The measured height is possible maximum
                    height = Math.min(height, getMeasuredHeight());
                }
            }

            // Children's sizes play no part in this view's own size, even under AT_MOST.
            setMeasuredDimension(width, height);
        }

        final int childCount = getChildCount();

        // Measure child views based on ratio
        for(int i = 0; i < childCount; i++)
        {
            View view = getChildAt(i);
            if(view.getVisibility() != GONE)
            {
                LayoutParams params = (LayoutParams)view.getLayoutParams();

                int widthMeasureSpecChild;

                float layoutWidthRatio = params.getLayoutWidthRatio();
                // A positive ratio overrides the child's layout width; e.g. 0.25 of a measured
                // width of 401 rounds to 100 and is passed as EXACTLY, with no padding taken off.
                if(layoutWidthRatio > 0.f)
                {
                    int targetWidth = Math.round(getMeasuredWidth() * layoutWidthRatio);
                    widthMeasureSpecChild = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY);
                }
                else
                {
                    // Without a ratio the child is measured as in a plain container: padding is
                    // subtracted, but the child's margins are not.
                    widthMeasureSpecChild = getChildMeasureSpec(
                            MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                            getPaddingLeft() + getPaddingRight(),
                            view.getLayoutParams().width);
                }

                int heightMeasureSpecChild;

                float layoutHeightRatio = params.getLayoutHeightRatio();
                if(layoutHeightRatio > 0.f)
                {
                    int targetHeight = Math.round(getMeasuredHeight() * layoutHeightRatio);
                    heightMeasureSpecChild = MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY);
                }
                else
                {
                    heightMeasureSpecChild = getChildMeasureSpec(
                            MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY),
                            getPaddingTop() + getPaddingBottom(),
                            view.getLayoutParams().height);
                }

                view.measure(widthMeasureSpecChild, heightMeasureSpecChild);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        final int parentPaddingLeft = getPaddingLeft();
        final int parentPaddingRight = getPaddingRight();
        final int parentPaddingTop = getPaddingTop();
        final int parentPaddingBottom = getPaddingBottom();

        for(int i = getChildCount() - 1; i >= 0; i--)
        {
            View child = getChildAt(i);

            // Only the left and top edges are computed; right and bottom follow from the measured
            // size, so right and bottom margins have no effect here.
            int marginLeft;
            int marginTop;

            if(child.getVisibility() != GONE)
            {
                LayoutParams layoutParams = (LayoutParams)child.getLayoutParams();

                // Only a ratio of exactly 0, the default, falls back to the pixel margin; any
                // other value, negative included, is a fraction of the width inside padding, e.g.
                // 0.1 of a 500 wide view with 20 padding per side gives 20 + 46 = 66.
                if(layoutParams.getMarginLeftRatio() != 0.f)
                {
                    int allowedWidth = (r - l) - parentPaddingLeft - parentPaddingRight;
                    marginLeft = parentPaddingLeft + (int)(layoutParams.getMarginLeftRatio() * allowedWidth);
                }
                else
                {
                    marginLeft = parentPaddingLeft + layoutParams.leftMargin;
                }

                // Same rule vertically: a non-zero ratio is a fraction of the height inside top
                // and bottom padding, measured from the top padding.
                if(layoutParams.getMarginTopRatio() != 0.f)
                {
                    int allowedHeight = (b - t) - parentPaddingTop - parentPaddingBottom;
                    marginTop = parentPaddingTop + (int)(layoutParams.getMarginTopRatio() * allowedHeight);
                }
                else
                {
                    marginTop = parentPaddingTop + layoutParams.topMargin;
                }

                child.layout(
                        marginLeft,
                        marginTop,
                        marginLeft + child.getMeasuredWidth(),
                        marginTop + child.getMeasuredHeight());
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Margin-carrying params keep their margins, and plain ones get zero margins; in both cases
     * the four ratio fields start at 0, so converted children are sized and placed by pixels.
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
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Rejecting other param types makes the framework convert them through generateLayoutParams,
     * which the casts in onMeasure and onLayout depend on.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p)
    {
        return p instanceof LayoutParams;
    }

    @Override
    public boolean shouldDelayChildPressedState()
    {
        return false;
    }


    /**
     * Per-child fractions: the width and height ratios size the child in onMeasure when positive,
     * and the margin ratios position it in onLayout when non-zero.
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public static class LayoutParams extends ViewGroup.MarginLayoutParams
    {
        private float m_LayoutWidthRatio;
        private float m_LayoutHeightRatio;
        private float m_MarginLeftRatio;
        private float m_MarginTopRatio;


        public LayoutParams(Context context, AttributeSet attrs)
        {
            super(context, attrs);
            readAttributes(context, attrs);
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

        // Only this copy constructor carries over the four ratios; the other constructors that
        // take params leave them at 0.
        public LayoutParams(LayoutParams layoutParams)
        {
            super(layoutParams);

            m_LayoutWidthRatio = layoutParams.m_LayoutWidthRatio;
            m_LayoutHeightRatio = layoutParams.m_LayoutHeightRatio;
            m_MarginLeftRatio = layoutParams.m_MarginLeftRatio;
            m_MarginTopRatio = layoutParams.m_MarginTopRatio;
        }


        // Each fraction is a numerator over a denominator that defaults to 1; e.g.
        // layout_width_ratio=1 with layout_width_ratio_denominator=3 gives a third of the parent's
        // measured width. Absent numerators read as 0, which means no ratio.
        private void readAttributes(Context context, AttributeSet attrs)
        {
            TypedArray typedArray = null;

            try
            {
                typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RelativeRatioLayout_Layout, 0, 0);

                if(typedArray == null)
                    return;

                float widthRatioNumerator = typedArray.getFloat(R.styleable.RelativeRatioLayout_Layout_layout_width_ratio, 0.f);
                float heightRatioNumerator = typedArray.getFloat(R.styleable.RelativeRatioLayout_Layout_layout_height_ratio, 0.f);
                float marginLeftRatioNumerator = typedArray.getFloat(R.styleable.RelativeRatioLayout_Layout_margin_left_ratio, 0.f);
                float marginTopRatioNumerator = typedArray.getFloat(R.styleable.RelativeRatioLayout_Layout_margin_top_ratio, 0.f);

                float widthRatioDenominator = typedArray.getFloat(R.styleable.RelativeRatioLayout_Layout_layout_width_ratio_denominator, 1.f);
                float heightRatioDenominator = typedArray.getFloat(R.styleable.RelativeRatioLayout_Layout_layout_height_ratio_denominator, 1.f);
                float marginLeftRatioDenominator = typedArray.getFloat(R.styleable.RelativeRatioLayout_Layout_margin_left_ratio_denominator, 1.f);
                float marginTopRatioDenominator = typedArray.getFloat(R.styleable.RelativeRatioLayout_Layout_margin_top_ratio_denominator, 1.f);

                m_LayoutWidthRatio = JASMath.safeDivide(widthRatioNumerator, widthRatioDenominator);
                m_LayoutHeightRatio = JASMath.safeDivide(heightRatioNumerator, heightRatioDenominator);
                m_MarginLeftRatio = JASMath.safeDivide(marginLeftRatioNumerator, marginLeftRatioDenominator);
                m_MarginTopRatio = JASMath.safeDivide(marginTopRatioNumerator, marginTopRatioDenominator);
            }
            finally
            {
                if(typedArray != null)
                    typedArray.recycle();
            }
        }

        public float getLayoutWidthRatio()
        {
            return m_LayoutWidthRatio;
        }

        // The setters only store the value; a change takes effect on the owning layout's next
        // measure and layout pass.
        public void setLayoutWidthRatio(float layoutWidthRatio)
        {
            m_LayoutWidthRatio = layoutWidthRatio;
        }

        public float getLayoutHeightRatio()
        {
            return m_LayoutHeightRatio;
        }

        public void setLayoutHeightRatio(float layoutHeightRatio)
        {
            m_LayoutHeightRatio = layoutHeightRatio;
        }

        public float getMarginLeftRatio()
        {
            return m_MarginLeftRatio;
        }

        public void setMarginLeftRatio(float marginLeftRatio)
        {
            m_MarginLeftRatio = marginLeftRatio;
        }

        public float getMarginTopRatio()
        {
            return m_MarginTopRatio;
        }

        public void setMarginTopRatio(float marginTopRatio)
        {
            m_MarginTopRatio = marginTopRatio;
        }
    }
}
