/*
 * Button that draws its text underlined. It adds the underline paint flag in every constructor.
 */
package com.example.signlanguagegame.user_interface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Lint is told not to ask for the AppCompat version of Button here.
 */
@SuppressLint("AppCompatCustomView")
public final class UnderlinedButton extends Button {
    public UnderlinedButton(final Context context) {
        super(context);
        // OR-ing the flag keeps the paint flags already set and adds underlining. Each constructor
        // repeats this because any of them may be the one used, in code or by XML inflation.
        setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    public UnderlinedButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    public UnderlinedButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public UnderlinedButton(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
