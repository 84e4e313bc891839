/*
 * Starts on the vocabulary screen and clicks the main menu, ranking and vocabulary tabs in turn.
 * After each click it checks that the started intent carries both NEW_TASK and CLEAR_TASK, that
 * the screen brought up is that tab's activity, and that only that tab's top-bar button is
 * selected there.
 */
package com.example.signlanguagegame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.example.signlanguagegame.user_interface.high_score_ranking.HighScoreRankingActivity;
import com.example.signlanguagegame.user_interface.main_menu.MainMenuActivity;
import com.example.signlanguagegame.user_interface.vocabulary.VocabularyActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TopBarNavigationTest extends AppTestBase {
    /**
     * Indices 0, 1 and 2 line up with the screens array in the test (main menu, vocabulary,
     * ranking); settings at index 3 is only checked to stay unselected.
     */
    private static final int[] TAB_IDS = {R.id.top_bar_button_main_menu, R.id.top_bar_button_vocabulary,
        R.id.top_bar_button_high_score_ranking, R.id.top_bar_button_settings};

    @Test
    public void mainMenuVocabularyAndRankingTabsOpenTheirScreensAsFreshTasks() {
        Activity screen = start(VocabularyActivity.class, VocabularyActivity.buildIntentForStartActivity(RuntimeEnvironment.getApplication()));
        Class<?>[] screens = {MainMenuActivity.class, VocabularyActivity.class, HighScoreRankingActivity.class};
        // The order 0, 2, 1 always moves to a tab other than the current screen's, ending back on
        // vocabulary.
        for (int tab : new int[] {0, 2, 1}) {
            // Drops what the screen itself opened (tutorial, loading overlay).
            shadowOf(screen).clearNextStartedActivities();
            screen.findViewById(TAB_IDS[tab]).performClick();
            Intent intent = shadowOf(screen).peekNextStartedActivity();
            // Masking the flags keeps any other flags the intent carries from failing the check;
            // both flags must be present.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                intent.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            screen = startNext(screens[tab].asSubclass(Activity.class));
            assertEquals(screens[tab], screen.getClass());
            for (int other = 0; other < TAB_IDS.length; other++) {
                assertEquals(other == tab, screen.findViewById(TAB_IDS[other]).isSelected());
            }
        }
    }
}
