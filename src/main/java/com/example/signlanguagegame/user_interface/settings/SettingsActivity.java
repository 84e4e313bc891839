/*
 * Shows the settings screen as a full activity, with the shared top bar in settings mode. Tapping
 * the settings tab again, the quit button or the back key all go through onBackPressed. That
 * method closes the screen with no transition animation, matching how TopBarLayout opens it.
 */
package com.example.signlanguagegame.user_interface.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.example.signlanguagegame.R;
import com.example.signlanguagegame.user_interface.top_bar.TopBarLayout;
import com.example.signlanguagegame.user_interface.top_bar.TopBarTab;
import com.jalvabex.jassdk.JASError;

public final class SettingsActivity extends Activity
{
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_settings);

        final TopBarLayout topBarLayout = new TopBarLayout(this, TopBarTab.TOP_BAR_TAB_SETTINGS);
        // A non-null callback shows the bar's settings container and removes its background. It
        // also makes the settings tab call this callback instead of opening another
        // SettingsActivity.
        topBarLayout.setSettingsPopupCallback(new TopBarLayout.SettingsPopupCallback() {
            @Override
            public void onSettingsPopupQuit() {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Passing 0 for both animations suppresses the exit transition, matching the 0, 0 that
        // TopBarLayout passes when opening this screen.
        overridePendingTransition(0, 0);
    }

    @NonNull
    public static Intent buildIntentForStartActivity(@NonNull final Context context)
    {
        JASError.whenNull(context);

        return new Intent(context, SettingsActivity.class);
    }

    /**
     * Has the public (View) signature that an android:onClick attribute in a layout requires.
     */
    public void onButtonQuit(final View view)
    {
        onBackPressed();
    }
}
