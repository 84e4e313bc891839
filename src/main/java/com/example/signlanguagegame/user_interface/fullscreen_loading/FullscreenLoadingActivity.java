package com.example.signlanguagegame.user_interface.fullscreen_loading;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.example.signlanguagegame.R;
import com.jalvabex.jassdk.EventCenter;
import com.jalvabex.jassdk.JASError;

import java.util.HashSet;
import java.util.Set;

/*
    There are two steps required to display a fullscreen loading:
    1. Create a fullscreen loading activity with FullscreenLoadingActivity.buildIntentForStartActivity().
    2. Destroy/hide the activity (when call API completed callback is called for example) with
    FullscreenLoadingActivity.hideAndDestroy().
    Optionally, you can just call FullscreenLoadingHandler to handle the process for you:
    1. Create a fullscreen loading handler with its constructor.
    2. Destroy/hide with FullscreenLoadingHandler.hideAndDestroy().
 */
public final class FullscreenLoadingActivity extends Activity
{
    @NonNull
    private static final String INTENT_KEY_UNIQUE_FULLSCREEN_LOADING_ACTIVITY_ID =
            "INTENT_KEY_UNIQUE_FULLSCREEN_LOADING_ACTIVITY_ID";
    /**
     * IDs of loading screens that have been asked to close. The set is static so hideAndDestroy()
     * can record an ID before its activity has been created. An ID is removed once its activity
     * finishes.
     */
    @NonNull
    private static final Set<String> m_FinishUniqueFullscreenLoadingActivityIDSet =
            new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fullscreen_loading);

        // startActivity() does not create the activity at once, so hideAndDestroy() may already
        // have run. Check the set first, and listen for the event only if this ID has not been
        // closed yet.
        if (!tryFinishThisActivity())
        {
            EventCenter.getGlobalInstance().addEventListener(new EventCenter.EventListener() {
                @Override
                public void onProcessEvent(EventCenter eventCenter, EventCenter.Event event,
                                           Object extra) {
                    // Every open loading screen gets each event. Only the one whose ID is in the
                    // set finishes.
                    tryFinishThisActivity();
                }
            }, EventHideAndDestroy.class, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drop the listener added in onCreate() so a destroyed activity no longer receives events.
        EventCenter.getGlobalInstance().delEventListenerByOwnerObject(this);
    }

    @Override
    public void onBackPressed()
    {
        // Leave this function empty to ignore back press.
        // Do nothing.
    }

    @NonNull
    static Intent buildIntentForStartActivity(@NonNull Context context,
                                              @NonNull String uniqueFullscreenLoadingActivityID) {
        JASError.whenNull(context);
        JASError.whenNull(uniqueFullscreenLoadingActivityID);
        Intent intent = new Intent(context, FullscreenLoadingActivity.class);
        intent.putExtra(INTENT_KEY_UNIQUE_FULLSCREEN_LOADING_ACTIVITY_ID,
                uniqueFullscreenLoadingActivityID);
        return intent;
    }

    static void hideAndDestroy(@NonNull String uniqueFullscreenLoadingActivityID) {
        JASError.whenNull(uniqueFullscreenLoadingActivityID);
        // Add the ID before sending the event so that listeners checking the set find it.
        m_FinishUniqueFullscreenLoadingActivityIDSet.add(uniqueFullscreenLoadingActivityID);
        EventHideAndDestroy event = new EventHideAndDestroy();
        EventCenter.getGlobalInstance().sendEventToAllListeners(event);
    }

    // Returns whether the activity was finished.
    private boolean tryFinishThisActivity() {
        String uniqueFullscreenLoadingActivityID =
                getIntent().getStringExtra(INTENT_KEY_UNIQUE_FULLSCREEN_LOADING_ACTIVITY_ID);
        boolean shouldFinishThisActivity =
                m_FinishUniqueFullscreenLoadingActivityIDSet
                        .contains(uniqueFullscreenLoadingActivityID);
        if (!shouldFinishThisActivity)
        {
            return false;
        }

        finish();
        // Remove the animation.
        overridePendingTransition(0, 0);
        // Each ID is used up by one activity. An ID whose activity never starts stays in the set.
        m_FinishUniqueFullscreenLoadingActivityIDSet.remove(uniqueFullscreenLoadingActivityID);
        return true;
    }

    private static final class EventHideAndDestroy implements EventCenter.Event
    {
    }
}
