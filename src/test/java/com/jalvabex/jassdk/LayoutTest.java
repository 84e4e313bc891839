/*
 * Tests two layouts under Robolectric by measuring and laying them out with fixed specs and
 * comparing child frames. FixedAspectRatioLayout reads its ratio, scale mode and gravity from
 * attributes and places children inside a box of that ratio, sizing itself to the box.
 * RelativeRatioLayout gives children sizes and margins as fractions of its own size. Children with
 * ordinary sizes and margins, including plain MarginLayoutParams, are placed at padding plus
 * margin.
 */
package com.jalvabex.jassdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.jalvabex.jassdk.user_interface_library.FixedAspectRatioLayout;
import com.jalvabex.jassdk.user_interface_library.RelativeRatioLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    /** Measures and lays out the group with the given specs, then gives the child's frame. */
    private static Rect layOut(ViewGroup group, View child, int widthSpec, int heightSpec) {
        // Layout uses the measured size, so measure must run first.
        group.measure(widthSpec, heightSpec);
        group.layout(0, 0, group.getMeasuredWidth(), group.getMeasuredHeight());
        return frame(child);
    }

    private static Rect frame(View view) {
        return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    private FixedAspectRatioLayout fixedLayoutWithChild(AttributeSet attrs, View child) {
        FixedAspectRatioLayout layout = new FixedAspectRatioLayout(context, attrs);
        // Each child is 40x30.
        layout.addView(child, new FixedAspectRatioLayout.LayoutParams(40, 30));
        return layout;
    }

    @Test
    public void fixedAspectRatioBoundAndFitFromXml() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspect_ratio, "16")
                .addAttribute(R.attr.aspect_ratio_denominator, "9")
                .addAttribute(android.R.attr.gravity, "center")
                .build();
        View child = new View(context);
        FixedAspectRatioLayout layout = fixedLayoutWithChild(attrs, child);
        View filling = new View(context);
        FixedAspectRatioLayout.LayoutParams fillingParams =
                new FixedAspectRatioLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 30);
        fillingParams.setMargins(10, 0, 30, 0);
        layout.addView(filling, fillingParams);

        // 16:9 fitted into 400x400 gives 400x225. The centered 40x30 child sits at ((400-40)/2,
        // (225-30)/2) = (180, 97.5), which truncates to 97.
        assertEquals(new Rect(180, 97, 220, 127), layOut(layout, child, exactly(400), exactly(400)));
        assertEquals(225, layout.getMeasuredHeight());
        // MATCH_PARENT width minus margins 10 and 30 gives 360 wide, from 10 to 370.
        assertEquals(new Rect(10, 97, 370, 127), frame(filling));
        // Here height bounds the box: 450·16/9 = 800 wide. The child sits at ((800-40)/2,
        // (450-30)/2) = (380, 210).
        assertEquals(new Rect(380, 210, 420, 240), layOut(layout, child, exactly(1000), exactly(450)));
        assertEquals(800, layout.getMeasuredWidth());
    }

    @Test
    public void fixedAspectRatioAdjustOneSideFromXml() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspect_ratio, "1.5")
                .addAttribute(R.attr.scale_mode, "adjust_one_side")
                .addAttribute(android.R.attr.gravity, "bottom|right")
                .build();
        View child = new View(context);
        FixedAspectRatioLayout layout = fixedLayoutWithChild(attrs, child);
        layout.setPadding(0, 0, 10, 5);

        // Only the width is given, so height = 600 / 1.5 = 400. With bottom|right gravity and
        // padding right 10 and bottom 5, the child ends at (590, 395).
        assertEquals(new Rect(550, 365, 590, 395), layOut(layout, child, exactly(600), exactly(0)));
        assertEquals(400, layout.getMeasuredHeight());
        // Only the height is given, so width = 300·1.5 = 450, and the child ends at (440, 295).
        assertEquals(new Rect(400, 265, 440, 295), layOut(layout, child, exactly(0), exactly(300)));
        assertEquals(450, layout.getMeasuredWidth());
    }

    @Test
    public void relativeRatioChildrenFromXmlAreSizedAndPlacedAsFractions() {
        RelativeRatioLayout layout = new RelativeRatioLayout(context);
        layout.setPadding(10, 20, 10, 20);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "wrap_content")
                .addAttribute(android.R.attr.layout_height, "wrap_content")
                .addAttribute(R.attr.layout_width_ratio, "1")
                .addAttribute(R.attr.layout_width_ratio_denominator, "4")
                .addAttribute(R.attr.layout_height_ratio, "0.5")
                .addAttribute(R.attr.margin_left_ratio, "1")
                .addAttribute(R.attr.margin_left_ratio_denominator, "2")
                .addAttribute(R.attr.margin_top_ratio, "3")
                .addAttribute(R.attr.margin_top_ratio_denominator, "4")
                .build();
        View child = new View(context);
        // generateLayoutParams reads the ratio attributes from the attribute set.
        layout.addView(child, layout.generateLayoutParams(attrs));
        View plain = new View(context);
        RelativeRatioLayout.LayoutParams plainParams = new RelativeRatioLayout.LayoutParams(50, 60);
        plainParams.setMargins(5, 6, 0, 0);
        layout.addView(plain, plainParams);
        View foreign = new View(context);
        ViewGroup.MarginLayoutParams foreignParams = new ViewGroup.MarginLayoutParams(50, 60);
        foreignParams.setMargins(7, 8, 0, 0);
        layout.addView(foreign, foreignParams);

        // Left 10 + 400·1/2 = 210 and top 20 + 200·3/4 = 170 match fractions of the size inside
        // the padding. Width 420·1/4 = 105 and height 240·0.5 = 120 match fractions of the full
        // size.
        assertEquals(new Rect(210, 170, 315, 290), layOut(layout, child, exactly(420), exactly(240)));
        // Padding plus margins: (10+5, 20+6), keeping the given size of 50x60.
        assertEquals(new Rect(15, 26, 65, 86), frame(plain));
        // Plain MarginLayoutParams are placed the same way: (10+7, 20+8).
        assertEquals(new Rect(17, 28, 67, 88), frame(foreign));
    }
}
