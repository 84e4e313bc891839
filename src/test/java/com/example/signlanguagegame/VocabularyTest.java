/*
 * Drives the vocabulary screen through its flows. The first visit from the main menu shows a
 * fullscreen tutorial that ignores back and closes on its start button, and a later visit skips
 * it. Difficulty tabs swap the list's words, row count and background color, and coming back to a
 * tab restores its scroll position and selection. Cell images load one per tick in on-screen
 * order, also after an early tab switch. Tapping a word opens a preview that steps through its
 * signs and opens the word's web page only when an installed app can handle it.
 */
package com.example.signlanguagegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.example.signlanguagegame.common.GameDifficulty;
import com.example.signlanguagegame.common.WordDefinition;
import com.example.signlanguagegame.common.WordInfo;
import com.example.signlanguagegame.user_interface.fullscreen_tutorial.FullscreenTutorialActivity;
import com.example.signlanguagegame.user_interface.main_menu.MainMenuActivity;
import com.example.signlanguagegame.user_interface.vocabulary.VocabularyActivity;
import com.example.signlanguagegame.user_interface.vocabulary.VocabularyPreviewActivity;
import com.jalvabex.jassdk.JASAndroid;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class VocabularyTest extends AppTestBase {
    /**
     * Milliseconds per image load: idling this long reveals exactly one more cell image.
     */
    private static final int TICK = 90;

    private final Application m_App = RuntimeEnvironment.getApplication();

    @Test
    public void vocabularyTabShowsTutorialOnceThenEachDifficultysWords() {
        Activity menu = start(MainMenuActivity.class, m_App.getPackageManager().getLaunchIntentForPackage(m_App.getPackageName()));
        shadowOf(menu).clearNextStartedActivities(); // the game tutorial and the loading overlay
        menu.findViewById(R.id.top_bar_button_vocabulary).performClick();
        Activity vocabulary = startNext(VocabularyActivity.class);
        // Taken in launch order: the vocabulary screen first, then the tutorial it opens on a
        // first visit.
        Activity tutorial = startNext(FullscreenTutorialActivity.class);
        // Back alone leaves the tutorial open; only the start button finishes it.
        pressBack(tutorial);
        assertFalse(tutorial.isFinishing());
        press(tutorial, R.string.text_start);
        assertTrue(tutorial.isFinishing());
        // The vocabulary tab on its own screen relaunches it, and the null check shows the
        // tutorial is not shown again.
        vocabulary.findViewById(R.id.top_bar_button_vocabulary).performClick();
        vocabulary = startNext(VocabularyActivity.class);
        assertNull(shadowOf(vocabulary).getNextStartedActivity());

        View easy = vocabulary.findViewById(R.id.vocabulary_button_tab_game_difficulty_easy);
        View medium = vocabulary.findViewById(R.id.vocabulary_button_tab_game_difficulty_medium);
        View hard = vocabulary.findViewById(R.id.vocabulary_button_tab_game_difficulty_hard);
        assertEquals("Easy (Level 1-6)", text(easy));
        assertEquals("Medium (Level 7-10)", text(medium));
        assertEquals("Hard (Level 11-12)", text(hard));

        // 63 words, three to a row; the first image came with the first tick.
        ListView list = vocabulary.findViewById(R.id.vocabulary_list_view);
        assertEquals(21, list.getCount());
        assertEquals(color(R.color.color_blue_green), ((ColorDrawable)list.getBackground()).getColor());
        // Starting from 1 means cell 0 already has its image and the remaining eight still show
        // the placeholder.
        assertImagesArriveOnePerTick(list, GameDifficulty.GAME_DIFFICULTY_EASY, 1);

        // Puts row 4 (words 12 to 14) at the top, 50 px above the edge; cell() subtracts that
        // first position, so word 14 is the third cell of child 0.
        list.setSelectionFromTop(4, -50);
        idleFor(100);
        cell(list, 14).performClick();
        // Only the target class is checked here; the preview itself is exercised in the tap test.
        assertEquals(VocabularyPreviewActivity.class.getName(), shadowOf(vocabulary).getNextStartedActivity().getComponent().getClassName());

        // Medium has 15 rows, so 43 to 45 words; it opens unscrolled and with nothing selected,
        // unaffected by the scroll and selection on easy.
        medium.performClick();
        idleFor(100);
        assertEquals(15, list.getCount());
        assertEquals(color(R.color.color_orange), ((ColorDrawable)list.getBackground()).getColor());
        assertEquals(0, list.getFirstVisiblePosition());
        assertEquals("心電圖", text(cell(list, 0).findViewById(R.id.vocabulary_word_cell_text_view)));
        assertEquals(List.of(), selectedWords(list));

        // Hard has no words, so the list is empty but still takes the hard color.
        hard.performClick();
        idleFor(100);
        assertEquals(0, list.getCount());
        assertEquals(color(R.color.color_dark_blue), ((ColorDrawable)list.getBackground()).getColor());

        // Back on easy, row 4 at -50 px and the selection of word 14 come back, so each tab keeps
        // its own position and selection.
        easy.performClick();
        idleFor(100);
        assertEquals(4, list.getFirstVisiblePosition());
        assertEquals(-50, list.getChildAt(0).getTop());
        assertEquals(List.of(14), selectedWords(list));
    }

    @Test
    public void tabSwitchedBeforeImagesArriveLoadsOnlyTheNewTabsImages() {
        // Switching to medium and idling only 20 ms, less than one tick, leaves medium with no
        // images yet, and only medium's images arrive after that.
        Activity vocabulary = start(VocabularyActivity.class, VocabularyActivity.buildIntentForStartActivity(m_App));
        vocabulary.findViewById(R.id.vocabulary_button_tab_game_difficulty_medium).performClick();
        idleFor(20);
        assertImagesArriveOnePerTick(vocabulary.findViewById(R.id.vocabulary_list_view), GameDifficulty.GAME_DIFFICULTY_MEDIUM, 0);
    }

    @Test
    public void tappedWordOpensItsPreviewSteppingThroughItsSigns() throws Exception {
        Activity vocabulary = start(VocabularyActivity.class, VocabularyActivity.buildIntentForStartActivity(m_App));
        shadowOf(vocabulary).clearNextStartedActivities(); // the tutorial
        ListView list = vocabulary.findViewById(R.id.vocabulary_list_view);
        // Row 9 holds words 27 to 29, so with it first, word 28 is the middle cell (28 / 3 - 9 =
        // 0, 28 % 3 = 1).
        list.setSelection(9);
        idleFor(100);
        WordInfo coffee = WordDefinition.getWordArray(GameDifficulty.GAME_DIFFICULTY_EASY).get(28);
        assertEquals("咖啡", coffee.getWordText());
        cell(list, 28).performClick();
        idleFor(100);
        // The tapped cell is marked selected in the list as well as opening the preview.
        assertEquals(List.of(28), selectedWords(list));

        Activity preview = startNext(VocabularyPreviewActivity.class);
        assertEquals("咖啡", text(preview.findViewById(R.id.vocabulary_preview_text_view_word)));
        // Each 2000 ms step advances one sign, and shown = min(sign, 2) expects signs 1, 2, 3, 3:
        // the preview stops on the third sign instead of wrapping to the first.
        for (int sign = 0; sign < 4; sign++) {
            int shown = Math.min(sign, 2);
            assertEquals(coffee.getSignArray().get(shown).getFullImageID(), image(preview.findViewById(R.id.vocabulary_preview_image_view)));
            assertEquals(Integer.toString(shown + 1), text(preview.findViewById(R.id.vocabulary_preview_text_view_sign_number)));
            idleFor(2000);
        }

        // Without a browser the button does nothing; with one it opens the word's page.
        press(preview, R.string.text_more_info);
        assertNull(shadowOf(preview).getNextStartedActivity());
        // A VIEW filter with the http scheme and default category makes the link resolvable, so
        // the second press starts it.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(m_App.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(m_App.getPackageManager()).addIntentFilterForActivity(browser, filter);
        press(preview, R.string.text_more_info);
        Intent web = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(coffee.getWebURL(), web.getDataString());

        press(preview, R.string.text_back);
        assertTrue(preview.isFinishing());
    }

    /** Each tick shows the first-sign image of one more visible cell, in order. */
    private static void assertImagesArriveOnePerTick(ListView list, GameDifficulty difficulty, int loadedAtStart) {
        List<WordInfo> words = WordDefinition.getWordArray(difficulty);
        // loaded counts the cells expected to show an image; cells below it show their first
        // sign's image, the rest drawable_white_foreground. This assumes the list is at the top
        // with the first nine cells on screen.
        for (int loaded = loadedAtStart; loaded <= 9; loaded++) {
            for (int index = 0; index < 9; index++) {
                View cell = cell(list, index);
                assertEquals(words.get(index).getWordText(), text(cell.findViewById(R.id.vocabulary_word_cell_text_view)));
                assertEquals("cell " + index + " after " + loaded,
                    index < loaded ? words.get(index).getSignArray().get(0).getImageID() : R.drawable.drawable_white_foreground,
                    image(cell.findViewById(R.id.vocabulary_word_cell_image_view_default)));
            }
            idleFor(TICK);
        }
    }

    private static View cell(ListView list, int wordIndex) {
        // Three words per row, so word w is in row w / 3 (made relative to the first visible row)
        // and column w % 3; the word's row must be on screen.
        View row = list.getChildAt(wordIndex / 3 - list.getFirstVisiblePosition());
        return JASAndroid.recurViewFilterByViewID(row, R.id.vocabulary_word_cell, View.class).get(wordIndex % 3);
    }

    /**
     * Returns absolute word indices, (first visible row + row) * 3 + column, for on-screen cells
     * whose selected overlay is visible.
     */
    private static List<Integer> selectedWords(ListView list) {
        List<Integer> selected = new ArrayList<>();
        for (int row = 0; row < list.getChildCount(); row++) {
            List<View> cells = JASAndroid.recurViewFilterByViewID(list.getChildAt(row), R.id.vocabulary_word_cell, View.class);
            for (int column = 0; column < 3; column++) {
                if (cells.get(column).findViewById(R.id.vocabulary_word_cell_image_view_selected).getVisibility() == View.VISIBLE) {
                    selected.add((list.getFirstVisiblePosition() + row) * 3 + column);
                }
            }
        }
        return selected;
    }

    private int color(int colorID) {
        return m_App.getColor(colorID);
    }
}
