/*
 * Starts FullscreenLoadingActivity tagged with a fresh random ID and later asks it to finish by
 * that same ID. A hideAndDestroy() call made before the activity is created still works, because
 * the activity checks the finish set in onCreate.
 */
package com.example.signlanguagegame.user_interface.fullscreen_loading;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.jalvabex.jassdk.JASError;

import java.util.UUID;

public final class FullscreenLoadingHandler
{
    @NonNull
    private final String m_UniqueFullscreenLoadingActivityID;
    private boolean m_IsDestroyed;

    public FullscreenLoadingHandler(@NonNull Activity activity) {
        JASError.whenNull(activity);
        m_UniqueFullscreenLoadingActivityID = UUID.randomUUID().toString();
        activity.startActivity(
                FullscreenLoadingActivity.buildIntentForStartActivity(
                        activity.getApplicationContext(), m_UniqueFullscreenLoadingActivityID));
        activity.overridePendingTransition(0, 0);
    }


    public void hideAndDestroy() {
        // Allow to call hideAndDestroy() multiple times for convenience.
        if (m_IsDestroyed) {
            return;
        }
        FullscreenLoadingActivity.hideAndDestroy(m_UniqueFullscreenLoadingActivityID);
        // Without this flag, a second call would add the ID to the static finish set again after
        // the activity had already removed it.
        m_IsDestroyed = true;
    }
}
