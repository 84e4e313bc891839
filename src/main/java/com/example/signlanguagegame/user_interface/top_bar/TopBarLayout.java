/*
 * Wires the shared top bar inside an activity's already inflated layout. It marks the current tab
 * as selected, routes each tab button to its screen, and lets two buttons switch the global audio
 * setting while their selection mirrors UserConfig. The same bar can act as a settings panel: once
 * setSettingsPopupCallback receives a non-null callback, the settings container shows and the
 * settings tab calls that callback instead of opening SettingsActivity. Construct it only after
 * the activity's setContentView, because the constructor finds its root view through the activity.
 */
package com.example.signlanguagegame.user_interface.top_bar;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.example.signlanguagegame.R;
import com.example.signlanguagegame.common.UserConfig;
import com.example.signlanguagegame.user_interface.high_score_ranking.HighScoreRankingActivity;
import com.example.signlanguagegame.user_interface.main_menu.MainMenuActivity;
import com.example.signlanguagegame.user_interface.settings.SettingsActivity;
import com.example.signlanguagegame.user_interface.vocabulary.VocabularyActivity;
import com.jalvabex.jassdk.JASError;

public final class TopBarLayout
{
    /**
     * Used both to start the other screens and as the source of the bar's views.
     */
    @NonNull
    private final Activity m_Activity;

    /**
     * All button lookups are made below this view, so every ID used here must exist inside the
     * bar's subtree.
     */
    @NonNull
    private final View m_RootView;

    /**
     * Non-null puts the bar in settings-popup mode; both setSettingsPopupCallback and the settings
     * tab branch depend on it.
     */
    @Nullable
    private SettingsPopupCallback m_SettingsPopupCallback;

    /**
     * topBarTabSelected may be null, in which case no tab button is selected, since equals against
     * null is false.
     */
    public TopBarLayout(@NonNull final Activity activity, @Nullable final TopBarTab topBarTabSelected)
    {
        JASError.whenNull(activity);

        m_Activity = activity;
        m_RootView = activity.findViewById(R.id.top_bar_view_container_root);
        JASError.whenNull(m_RootView);

        // Iterates every enum value, so a new TopBarTab needs a case in getButtonIDByTopBarTab and
        // a button in the layout. Without that button, setSelected fails on a null view.
        for (final TopBarTab topBarTab : TopBarTab.values())
        {
            final View topBarButton = m_RootView.findViewById(getButtonIDByTopBarTab(topBarTab));

            topBarButton.setSelected(topBarTab.equals(topBarTabSelected));
            // The listener captures the final loop variable, so each button reports its own tab.
            topBarButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                {
                    onButtonTopBarTab(topBarTab);
                }
            });
        }

        m_RootView.findViewById(R.id.top_bar_button_settings_audio_on).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v) {
                setIsAudioOn(true);
            }
        });
        m_RootView.findViewById(R.id.top_bar_button_settings_audio_off).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v) {
                setIsAudioOn(false);
            }
        });

        // Sets the initial state: the URL text is hidden and the audio buttons reflect the stored
        // setting.
        uiUpdateTextViewWebAPIURL();
        uiUpdateButtonSettingsAudio();
    }

    /**
     * Passing null reverts popup mode: it hides the settings container and restores the bar
     * background. A non-null callback shows the container and sets resource 0, which removes the
     * background.
     */
    public void setSettingsPopupCallback(@Nullable final SettingsPopupCallback settingsPopupCallback)
    {
        m_SettingsPopupCallback = settingsPopupCallback;

        m_RootView.findViewById(R.id.top_bar_view_container_settings)
            .setVisibility(m_SettingsPopupCallback != null ? View.VISIBLE : View.GONE);
        m_RootView.setBackgroundResource(m_SettingsPopupCallback == null ? R.drawable.drawable_top_bar_background : 0);
    }

    private void uiUpdateTextViewWebAPIURL()
    {
        m_RootView.findViewById(R.id.top_bar_text_view_web_api_url).setVisibility(View.GONE);
    }

    private void uiUpdateButtonSettingsAudio()
    {
        // Exactly one of the two audio buttons is selected. For example, with audio on, the on
        // button is selected and the off button is not.
        m_RootView.findViewById(R.id.top_bar_button_settings_audio_on)
            .setSelected(UserConfig.getGlobalInstance().isAudioOn());
        m_RootView.findViewById(R.id.top_bar_button_settings_audio_off)
            .setSelected(!UserConfig.getGlobalInstance().isAudioOn());
    }

    /**
     * Dispatches a tab tap. The first three tabs replace the whole task with their screen; the
     * settings tab either closes the popup or opens SettingsActivity on top.
     */
    private void onButtonTopBarTab(@NonNull final TopBarTab topBarTab)
    {
        JASError.whenNull(topBarTab);

        switch (topBarTab)
        {
            case TOP_BAR_TAB_MAIN_MENU:
                {
                    // The application context is not an activity, so NEW_TASK is needed to start
                    // from it. CLEAR_TASK only takes effect together with NEW_TASK.
                    final Intent intent = MainMenuActivity.buildIntentForStartActivity(m_Activity.getApplicationContext());
                    // Remove all activities from a bottom
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                    m_Activity.startActivity(intent);
                }
                break;

            case TOP_BAR_TAB_VOCABULARY:
                {
                    final Intent intent = VocabularyActivity.buildIntentForStartActivity(m_Activity.getApplicationContext());
                    // Remove all activities from a bottom
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                    m_Activity.startActivity(intent);
                }
                break;

            case TOP_BAR_TAB_HIGH_SCORE_RANKING:
                {
                    final Intent intent = HighScoreRankingActivity.buildIntentForStartActivity(m_Activity.getApplicationContext());
                    // Remove all activities from a bottom
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                    m_Activity.startActivity(intent);
                }
                break;

            case TOP_BAR_TAB_SETTINGS:
                {
                    // In popup mode the host decides how to close. Otherwise SettingsActivity is
                    // pushed without clearing the task, so going back returns to the current
                    // screen.
                    if (m_SettingsPopupCallback != null)
                    {
                        // Close the settings popup
                        m_SettingsPopupCallback.onSettingsPopupQuit();
                    }
                    // Open the settings on a fullscreen activity window
                    else
                    {
                        final Intent intent = SettingsActivity.buildIntentForStartActivity(m_Activity.getApplicationContext());
                        m_Activity.startActivity(intent);
                        // Suppresses the opening animation; SettingsActivity.onBackPressed does
                        // the same on exit.
                        m_Activity.overridePendingTransition(0, 0);
                    }
                }
                break;

            default:
                // Reached only by a TopBarTab value added without a case here.
                throw JASError.here();
        }
    }

    /**
     * Must stay in step with the cases in onButtonTopBarTab and with the button IDs present in the
     * bar layout.
     */
    @IdRes
    private static int getButtonIDByTopBarTab(@NonNull final TopBarTab topBarTab)
    {
        JASError.whenNull(topBarTab);

        switch (topBarTab)
        {
            case TOP_BAR_TAB_MAIN_MENU:
                return R.id.top_bar_button_main_menu;

            case TOP_BAR_TAB_VOCABULARY:
                return R.id.top_bar_button_vocabulary;

            case TOP_BAR_TAB_HIGH_SCORE_RANKING:
                return R.id.top_bar_button_high_score_ranking;

            case TOP_BAR_TAB_SETTINGS:
                return R.id.top_bar_button_settings;

            default:
                throw JASError.here();
        }
    }

    /**
     * Writes the setting first, then redraws the buttons from the stored value, so the buttons
     * always show what UserConfig holds.
     */
    private void setIsAudioOn(final boolean isAudioOn)
    {
        UserConfig.getGlobalInstance().setIsAudioOn(isAudioOn);

        uiUpdateButtonSettingsAudio();
    }

    /**
     * Implemented by a host that shows the bar as a settings panel. onSettingsPopupQuit runs when
     * the settings tab is tapped in that mode.
     */
    public interface SettingsPopupCallback
    {
        void onSettingsPopupQuit();
    }
}
