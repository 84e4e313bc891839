/*
 * Four constructors mirror ListView's, so the view can be created in code or inflated from XML.
 * The four-argument one exists only on API 21 and later.
 */
package com.example.signlanguagegame.user_interface;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that makes awakenScrollBars() public so that callers can show the scroll bars again.
 */
public final class JASListView extends ListView {
    public JASListView(final Context context) {
        super(context);
    }

    public JASListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public JASListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public JASListView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only the visibility changes. The call and its boolean result are exactly those of
     * View.awakenScrollBars.
     */
    @Override
    public boolean awakenScrollBars() {
        return super.awakenScrollBars();
    }
}
