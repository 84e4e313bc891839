/*
 * Plays the game screens in Robolectric: the tutorial on first start, picking and starting levels
 * on the main menu map, a level's scoring, wrong answers, skipping and countdown, and the
 * game-completed screen. Helpers read the question text off the screen and find its WordInfo in
 * WordDefinition, then tap the choice cells whose images are that word's signs, so the tests work
 * whatever word comes up. Time moves only through idleFor, so delays such as a level starting
 * after the map scrolls, the reset after a wrong answer and the end of a game are reached by
 * moving the clock on. startedGame and startNext both take intents off the application's queue of
 * started activities, so each requested start can be seen only once.
 */
package com.example.signlanguagegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.constraint.ConstraintLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.signlanguagegame.common.GameDifficulty;
import com.example.signlanguagegame.common.GameLevelHighScore;
import com.example.signlanguagegame.common.SignInfo;
import com.example.signlanguagegame.common.UserConfig;
import com.example.signlanguagegame.common.WordDefinition;
import com.example.signlanguagegame.common.WordInfo;
import com.example.signlanguagegame.user_interface.fullscreen_tutorial.FullscreenTutorialActivity;
import com.example.signlanguagegame.user_interface.game.GameActivity;
import com.example.signlanguagegame.user_interface.game_completed.GameCompletedActivity;
import com.example.signlanguagegame.user_interface.main_menu.MainMenuActivity;
import com.jalvabex.jassdk.JASAndroid;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The game: the main menu map, playing a level and the game-completed screen.
 */
public class GameTest extends AppTestBase {
    /**
     * Application context, used to read string resources, build intents and reach the clipboard
     * and vibrator services.
     */
    private final Context m_Context = RuntimeEnvironment.getApplication();

    private static WordInfo questionWord(Activity game, int gameLevelID, GameDifficulty gameDifficulty) {
        // The text alone may match several words, so the word must also belong to the given level;
        // if none does, the assertion names the text.
        String text = ((TextView)game.findViewById(R.id.game_question_text_view)).getText().toString();
        for (WordInfo wordInfo : WordDefinition.getWordArray(gameDifficulty)) {
            if (wordInfo.getWordText().equals(text) && wordInfo.getGameLevelIDSet().contains(gameLevelID)) {
                return wordInfo;
            }
        }
        throw new AssertionError(text);
    }

    private static List<View> visibleChoiceCells(Activity game) {
        // Levels show different numbers of choice cells (3 at level 1, 6 at level 2, 9 at level
        // 5), so hidden cells are left out.
        List<View> cells = new ArrayList<>();
        for (View cell : JASAndroid.recurViewFilterByViewID(game.findViewById(android.R.id.content), R.id.game_choice_cell, View.class)) {
            if (cell.getVisibility() == View.VISIBLE) {
                cells.add(cell);
            }
        }
        return cells;
    }

    /** Taps the choice cell that shows the sign, or with a null sign one that shows none of the word's. */
    private static void choose(Activity game, SignInfo signInfo, WordInfo wordInfo) {
        for (View cell : visibleChoiceCells(game)) {
            // The sign a cell offers is known only from the drawable resource of its default
            // image.
            int imageID = image((ImageView)cell.findViewById(R.id.game_choice_cell_image_view_word_default));
            boolean isInWord = false;
            for (SignInfo wordSign : wordInfo.getSignArray()) {
                // Checks every sign of the word, so a cell counts as in the word if any of its
                // signs uses that image.
                isInWord |= (wordSign.getImageID() == imageID);
            }
            // With a sign given, the cell showing that sign's image is tapped; with null, the
            // first cell showing none of the word's signs, which makes a sure wrong choice.
            if ((signInfo == null) ? !isInWord : (signInfo.getImageID() == imageID)) {
                cell.performClick();
                return;
            }
        }
        throw new AssertionError("no choice for " + signInfo);
    }

    private static void answer(Activity game, WordInfo wordInfo) {
        // Taps the word's signs in their order, which fills the answer cells one after another.
        for (SignInfo signInfo : wordInfo.getSignArray()) {
            choose(game, signInfo, wordInfo);
        }
    }

    private static View answerSignCell(Activity game, int index) {
        // At most four answer cells exist; an index above 3 runs past the array.
        int[] ids = {R.id.game_answer_cell_sign_0, R.id.game_answer_cell_sign_1, R.id.game_answer_cell_sign_2, R.id.game_answer_cell_sign_3};
        return game.findViewById(ids[index]);
    }

    private static boolean isFilled(View answerSignCell) {
        // A cell counts as filled when its filled-sign image is visible.
        return answerSignCell.findViewById(R.id.game_answer_cell_sign_image_view_sign_filled).getVisibility() == View.VISIBLE;
    }

    private static ImageView levelButton(Activity menu, int level) {
        int[] ids = {R.id.main_menu_button_game_level01, R.id.main_menu_button_game_level02, R.id.main_menu_button_game_level03,
            R.id.main_menu_button_game_level04, R.id.main_menu_button_game_level05, R.id.main_menu_button_game_level06};
        // Levels are numbered from 1, so level 1 maps to index 0.
        return menu.findViewById(ids[level - 1]);
    }

    /** The game the app asked to start last, or null. */
    private static Intent startedGame() {
        Intent intent;
        // Takes intents off the queue until a game intent appears; intents for other screens
        // before it are dropped.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(GameActivity.class.getName())) {
                return intent;
            }
        }
        // Null once the queue is empty, so a second call finds nothing unless another game was
        // asked for meanwhile.
        return null;
    }

    @Test
    public void tutorialOpensOnFirstStartOnly() {
        // UserConfig starts with the tutorial not yet viewed, so the menu opens it.
        start(MainMenuActivity.class, MainMenuActivity.buildIntentForStartActivity(m_Context));
        FullscreenTutorialActivity tutorial = startNext(FullscreenTutorialActivity.class);

        // Back does not close the tutorial; only the start button does, and that records it as
        // viewed.
        tutorial.onBackPressed();
        assertFalse(tutorial.isFinishing());
        press(tutorial, R.string.text_start);
        assertTrue(tutorial.isFinishing());
        assertTrue(UserConfig.getGlobalInstance().isViewedFullscreenTutorialGame());

        start(MainMenuActivity.class, MainMenuActivity.buildIntentForStartActivity(m_Context));
        // startNext throws AssertionError when no tutorial was asked for, which is the expected
        // path; the IllegalStateException is not caught and fails the test.
        try {
            startNext(FullscreenTutorialActivity.class);
            throw new IllegalStateException("the tutorial opened again");
        } catch (AssertionError expected) {
            // Not started a second time.
        }
    }

    @Test
    public void mapSelectsLevelsPansAndStartsGames() {
        // Marks the tutorial viewed so the menu opens no tutorial screen.
        UserConfig.getGlobalInstance().setIsViewedFullscreenTutorialGame(true);
        Activity menu = start(MainMenuActivity.class, MainMenuActivity.buildIntentForStartActivity(m_Context));
        idleFor(1500);
        TextView serviceCenter = menu.findViewById(R.id.main_menu_text_view_service_center);

        // Level 6 has no service centre; a second tap starts it, and level 7 is locked.
        levelButton(menu, 6).performClick();
        // A selected level shows its red image.
        assertEquals(R.drawable.main_menu_button_game_level06_red, image(levelButton(menu, 6)));
        assertEquals(View.GONE, serviceCenter.getVisibility());
        // Level 6 has no service centre, so nothing is copied and no copy toast appears.
        assertNotEquals(m_Context.getString(R.string.text_service_center_info_copied_to_clipboard), ShadowToast.getTextOfLatestToast());
        levelButton(menu, 6).performClick();
        Intent game = startedGame();
        assertEquals(6, game.getIntExtra("INTENT_KEY_GAME_LEVEL_ID", 0));
        // Level 6 is the last on the map, so no next level is offered.
        assertFalse(game.getBooleanExtra("INTENT_KEY_IS_NEXT_GAME_LEVEL_AVAILABLE", true));
        idleFor(1500);
        // Moving the clock on starts no second game from the earlier tap.
        assertNull(startedGame());

        // Level 1: its centre is shown and copied; the end of the scroll starts it.
        levelButton(menu, 1).performClick();
        assertEquals(R.drawable.main_menu_button_game_level01_red, image(levelButton(menu, 1)));
        assertEquals(R.drawable.main_menu_button_game_level06_white, image(levelButton(menu, 6)));
        assertEquals(View.VISIBLE, serviceCenter.getVisibility());
        assertTrue(serviceCenter.getText().toString().startsWith("總辦事處\n"));
        ClipboardManager clipboard = (ClipboardManager)m_Context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(serviceCenter.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(m_Context.getString(R.string.text_service_center_info_copied_to_clipboard), ShadowToast.getTextOfLatestToast());
        assertNull(startedGame());
        // After the map's scroll ends, level 1 starts by itself, without a second tap.
        idleFor(1300);
        game = startedGame();
        assertEquals(1, game.getIntExtra("INTENT_KEY_GAME_LEVEL_ID", 0));
        assertTrue(game.getBooleanExtra("INTENT_KEY_IS_NEXT_GAME_LEVEL_AVAILABLE", false));

        // Dragging pans the map with the finger.
        View map = menu.findViewById(R.id.main_menu_constraint_layout_map);
        int scrollX = map.getScrollX();
        long time = SystemClock.uptimeMillis();
        // The finger moves from x 500 to 250, so the map scrolls 500 - 250 = 250 to the right,
        // following the drag.
        map.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 500, 300, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 450, 300, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 250, 300, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, 250, 300, 0));
        assertEquals(scrollX + 250, map.getScrollX());
    }

    @Test
    public void playingALevelScoresSkipsAndEndsWhenTimeIsUp() {
        // Choice cell counts differ by level: 6 at level 2 and 9 at level 5.
        assertEquals(6, visibleChoiceCells(start(GameActivity.class, GameActivity.buildIntentForStartActivity(m_Context, 2, true))).size());
        assertEquals(9, visibleChoiceCells(start(GameActivity.class, GameActivity.buildIntentForStartActivity(m_Context, 5, true))).size());
        GameActivity game = start(GameActivity.class, GameActivity.buildIntentForStartActivity(m_Context, 6, false));
        View bar = game.findViewById(R.id.game_view_countdown_bar);
        // The countdown bar starts at full width.
        assertEquals(1.0f, ((ConstraintLayout.LayoutParams)bar.getLayoutParams()).matchConstraintPercentWidth, 0.01f);

        // Answer single-sign words until a word of several signs comes up.
        int correct = 0;
        WordInfo word = questionWord(game, 6, GameDifficulty.GAME_DIFFICULTY_EASY);
        // Each correct answer scores one and, after 600 ms, brings the next question; the loop
        // stops at the first word of more than one sign.
        while (word.getSignArray().size() == 1) {
            answer(game, word);
            idleFor(600);
            correct++;
            word = questionWord(game, 6, GameDifficulty.GAME_DIFFICULTY_EASY);
        }
        for (int index = 0; index < 4; index++) {
            // Only as many answer cells show as the word has signs.
            assertEquals(index < word.getSignArray().size(), answerSignCell(game, index).getVisibility() == View.VISIBLE);
        }
        // The first handshape cell shows only when the first sign has a handshape image.
        assertEquals(word.getSignArray().get(0).getHandshapeImageID() == null ? View.GONE : View.VISIBLE,
            game.findViewById(R.id.game_answer_cell_handshape_0).getVisibility());

        // Tapping a filled answer cell takes its sign back.
        choose(game, word.getSignArray().get(0), word);
        assertTrue(isFilled(answerSignCell(game, 0)));
        answerSignCell(game, 0).performClick();
        assertFalse(isFilled(answerSignCell(game, 0)));
        answer(game, word);
        idleFor(600);
        correct++;
        // The count text is the format with {0} replaced by the number of correct answers so far.
        assertEquals(m_Context.getString(R.string.text_game_correct_answer_count_format).replace("{0}", Integer.toString(correct)),
            ((TextView)game.findViewById(R.id.game_text_view_correct_answer_count)).getText().toString());

        // A wrong answer vibrates and resets; three in a row skip the question.
        word = questionWord(game, 6, GameDifficulty.GAME_DIFFICULTY_EASY);
        Vibrator vibrator = (Vibrator)m_Context.getSystemService(Context.VIBRATOR_SERVICE);
        for (int wrong = 1; wrong <= 3; wrong++) {
            // Fills every answer cell with a sign not in the word, making a full wrong answer.
            for (int index = 0; index < word.getSignArray().size(); index++) {
                choose(game, null, word);
            }
            assertTrue(shadowOf(vibrator).isVibrating());
            // After 1100 ms the wrong answer is cleared from the answer cells.
            idleFor(1100);
            assertFalse(isFilled(answerSignCell(game, 0)));
            // The same WordInfo object stays for the first two wrong answers; after the third a
            // new question replaces it.
            assertEquals(wrong < 3, word == questionWord(game, 6, GameDifficulty.GAME_DIFFICULTY_EASY));
        }

        // The countdown bar shrinks and 3-2-1 shows in the last seconds; then the game ends.
        ImageView countdownIcon = game.findViewById(R.id.game_image_view_countdown_icon);
        // The icon stays hidden until the last seconds, so the clock moves on in 250 ms steps
        // until it shows.
        while (countdownIcon.getVisibility() == View.GONE) {
            idleFor(250);
        }
        assertEquals(R.drawable.icon_countdown_3, image(countdownIcon));
        assertTrue(((ConstraintLayout.LayoutParams)bar.getLayoutParams()).matchConstraintPercentWidth <= 0.03f);
        // A higher high score is set before the game ends, so the level's score, lower by 5, must
        // not replace it.
        GameLevelHighScore.getGlobalInstance().setGameLevelGameScore(6, correct * 10 + 5);
        // Three more seconds run the countdown out and start the completed screen.
        idleFor(3000);
        GameCompletedActivity completed = startNext(GameCompletedActivity.class);
        // Each correct answer is worth 10, so 4 correct answers would show 40.
        assertEquals(Integer.toString(correct * 10), ((TextView)completed.findViewById(R.id.game_completed_text_view_game_score)).getText().toString());
        // The level was started with no next level available, so that button is hidden.
        assertEquals(View.GONE, completed.findViewById(R.id.game_completed_button_start_new_game_next_game_level).getVisibility());
        // A lower score does not replace the level's high score.
        assertEquals(Integer.valueOf(correct * 10 + 5), GameLevelHighScore.getGlobalInstance().getGameLevelHighScore(6));
    }

    @Test
    public void aRunFromTheLauncherPlaysLevelOneAndShowsTheNewHighScoreOnTheMap() {
        UserConfig.getGlobalInstance().setIsViewedFullscreenTutorialGame(true);
        // Starts the menu from the package's launch intent, as a launcher tap would.
        ActivityController<MainMenuActivity> menuController = Robolectric.buildActivity(MainMenuActivity.class,
            m_Context.getPackageManager().getLaunchIntentForPackage(m_Context.getPackageName())).setup();
        MainMenuActivity menu = menuController.get();
        idleFor(1500);
        levelButton(menu, 1).performClick();
        // The first tap selects level 1 and the second starts it.
        levelButton(menu, 1).performClick();
        GameActivity game = startNext(GameActivity.class);
        // The menu is paused and stopped, as when the game covers it.
        menuController.pause().stop();
        assertEquals(3, visibleChoiceCells(game).size());

        answer(game, questionWord(game, 1, GameDifficulty.GAME_DIFFICULTY_EASY));
        idleFor(600);
        answer(game, questionWord(game, 1, GameDifficulty.GAME_DIFFICULTY_EASY));
        // Moves the clock past the whole game, which then ends on its own.
        idleFor(106000);
        // Two correct answers give 2 * 10 = 20.
        assertEquals(Integer.valueOf(20), GameLevelHighScore.getGlobalInstance().getGameLevelHighScore(1));

        GameCompletedActivity completed = startNext(GameCompletedActivity.class);
        // A score of 20 gets the white bubble.
        assertEquals(R.drawable.game_completed_bubble_white, image(completed.findViewById(R.id.game_completed_image_view_bubble)));
        // The launcher run starts level 1 with a next level available, so that button shows.
        assertEquals(View.VISIBLE, completed.findViewById(R.id.game_completed_button_start_new_game_next_game_level).getVisibility());
        assertEquals(View.VISIBLE, completed.findViewById(R.id.game_completed_text_view_tip).getVisibility());
        press(completed, R.string.text_close);
        // Results go back through the game to the menu.
        returnResult(completed, game);
        returnResult(game, menu);
        // Bringing the menu back to the front starts no game on its own.
        menuController.restart().start().resume();
        idleFor(100);
        assertNull(startedGame());

        // A level with a high score shows its blue image.
        assertEquals(R.drawable.main_menu_button_game_level01_blue, image(levelButton(menu, 1)));
        levelButton(menu, 1).performClick();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.main_menu_replay_game_level_container).getVisibility());
        // The replay panel shows the level's high score of 20.
        assertEquals("20", ((TextView)menu.findViewById(R.id.main_menu_replay_game_level_text_view)).getText().toString());
        // A cleared level is not started by the end of the scroll, only by the replay button.
        idleFor(1300);
        assertNull(startedGame());
        // The replay button starts level 1.
        press(menu, R.string.text_replay);
        assertEquals(1, startedGame().getIntExtra("INTENT_KEY_GAME_LEVEL_ID", 0));
    }

    @Test
    public void playAgainAndNextLevelGoBackThroughTheGameToTheMap() {
        // Play again starts level 2 again; next level starts level 3.
        int[] resultButtons = {R.string.text_play_again, R.string.text_next_level};
        int[] startedLevels = {2, 3};
        for (int index = 0; index < 2; index++) {
            MainMenuActivity menu = start(MainMenuActivity.class, MainMenuActivity.buildIntentForStartActivity(m_Context));
            levelButton(menu, 2).performClick();
            levelButton(menu, 2).performClick();
            GameActivity game = startNext(GameActivity.class);
            // The game runs out with no answers, so it scores 0.
            idleFor(106000);
            GameCompletedActivity completed = startNext(GameCompletedActivity.class);
            // A game that scored nothing leaves no high score.
            assertNull(GameLevelHighScore.getGlobalInstance().getGameLevelHighScore(2));
            press(completed, resultButtons[index]);
            returnResult(completed, game);
            returnResult(game, menu);
            // The menu, given the result, asks for the level that the pressed button chose.
            assertEquals(startedLevels[index], startedGame().getIntExtra("INTENT_KEY_GAME_LEVEL_ID", 0));
        }

        // Scores of 49 and 50 sit on either side of the change from the white bubble to the blue
        // one, and 100 gets the orange one.
        int[] scores = {49, 50, 100};
        int[] bubbles = {R.drawable.game_completed_bubble_white, R.drawable.game_completed_bubble_blue, R.drawable.game_completed_bubble_orange};
        for (int index = 0; index < 3; index++) {
            Activity completed = start(GameCompletedActivity.class, GameCompletedActivity.buildIntentForStartActivity(m_Context, 1, scores[index], false));
            assertEquals(bubbles[index], image(completed.findViewById(R.id.game_completed_image_view_bubble)));
        }
    }
}
