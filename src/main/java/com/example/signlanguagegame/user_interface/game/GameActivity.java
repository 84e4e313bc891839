package com.example.signlanguagegame.user_interface.game;

import android.animation.Animator;
import android.animation.TimeAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.signlanguagegame.R;
import com.example.signlanguagegame.common.Common;
import com.example.signlanguagegame.common.GameLevelDefinition;
import com.example.signlanguagegame.common.GameLevelHighScore;
import com.example.signlanguagegame.common.GameLevelInfo;
import com.example.signlanguagegame.common.SignInfo;
import com.example.signlanguagegame.common.WordDefinition;
import com.example.signlanguagegame.common.WordInfo;
import com.example.signlanguagegame.user_interface.game_completed.GameCompletedActivity;
import com.example.signlanguagegame.user_interface.top_bar.TopBarLayout;
import com.example.signlanguagegame.user_interface.top_bar.TopBarTab;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;
import com.jalvabex.jassdk.JASAndroid;
import com.jalvabex.jassdk.JASError;
import com.jalvabex.jassdk.JASMath;
import com.jalvabex.jassdk.Timer;

import java.security.SecureRandom;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.RandomUtils;

/**
 * Game layout.
 */
public final class GameActivity extends Activity
{
    public void onButtonDebugQuickGame(View p_View)
    {

    }

    public void onButtonChoiceCell(View p_ViewChoiceCell)
    {
        // Check if the game is waiting for user action
        if (!Objects.equal(m_GameState, GameState.GAME_STATE_WAITING_FOR_USER_ACTION)) {
            // The game is not in a state that accepts user action
            return;
        }

        int choiceIndex = getChoiceIndexByChoiceCellView(p_ViewChoiceCell);
        // choiceIndex is the cell's position in the recursive view search. It matches the choice
        // sign index only because uiUpdateChoiceCell assigns signs to cells in that same search
        // order. A sign stays selectable after use, so one sign can fill several answer cells.
        m_AnswerSignArray.add(m_UIQuestionArray.get(0).m_ChoiceSignArray.get(choiceIndex));
        m_SelectedChoiceIndex = choiceIndex;
        uiUpdateAnswerCells();
        uiUpdateChoiceCell();

        // Check if it is time to check the answer
        if (m_AnswerSignArray.size() >= m_UIQuestionArray.get(0).getQuestionWordInfo().getSignArray().size()) {
            // It is time to check the answer
            if (Objects.equal(m_AnswerSignArray, m_UIQuestionArray.get(0).getQuestionWordInfo().getSignArray())) {
                // Correct answer
                if (!changeGameState(GameState.GAME_STATE_WAITING_FOR_USER_ACTION, GameState.GAME_STATE_CORRECT_ANSWER)) {
                    // The state was checked at the top of this method, so this change can only
                    // fail if that invariant is broken.
                    throw JASError.here();
                }

                // Clear the wrong answer count
                m_ConsecutiveWrongAnswerCount = 0;

                // Increment the correct answer count
                m_CorrectAnswerCount++;

                // Increase the game score
                m_GameScore += m_GameLevelInfo.getGameScorePerQuestion();

                // Start the timer that moves on to the next question
                restartOrStopGameStateTimer();

                uiUpdateTextViewCorrectAnswerCount();
            } else {
                // Wrong answer
                if (!changeGameState(GameState.GAME_STATE_WAITING_FOR_USER_ACTION, GameState.GAME_STATE_WRONG_ANSWER)) {
                    throw JASError.here();
                }

                // Provide haptic feedback
                if (m_Vibrator != null) {
                    m_Vibrator.vibrate(VIBRATE_TIME_INTERVAL);
                }

                // The wrong-answer timer reads this count. At MAX_CONSECUTIVE_WRONG_ANSWER_COUNT
                // (3) it skips the question and resets the count.
                m_ConsecutiveWrongAnswerCount++;

                // Start the timer that resets the answer
                restartOrStopGameStateTimer();
            }
        }
    }

    public enum ResultCode
    {
        /**
         * The declaration order fixes the numeric result codes through getResultCode(), so new
         * constants belong at the end.
         */
        RESULT_CODE_START_NEW_GAME_THIS_GAME_LEVEL,
        RESULT_CODE_START_NEW_GAME_NEXT_GAME_LEVEL;

        public final int getResultCode() {
            // Adding one keeps every code at 1 or above, so it never equals
            // Activity.RESULT_CANCELED (0) or RESULT_OK (-1). The first constant yields 1 and the
            // second yields 2, so reordering the constants changes the codes the caller receives.
            return ordinal() + 1;
        }
    }

    @NonNull
    public static Intent buildIntentForStartActivity(
            @NonNull Context p_Context,
            int p_GameLevelID,
            boolean p_IsNextGameLevelAvailable
    ) {
        JASError.whenNull(p_Context);

        Intent intent = new Intent(p_Context, GameActivity.class);
        intent.putExtra(INTENT_KEY_GAME_LEVEL_ID, p_GameLevelID);
        intent.putExtra(INTENT_KEY_IS_NEXT_GAME_LEVEL_AVAILABLE, p_IsNextGameLevelAvailable);
        return intent;
    }

    @Override
    protected void onCreate(Bundle p_SavedInstanceState)
    {
        // Call parent implementation
        super.onCreate(p_SavedInstanceState);

        setContentView(R.layout.layout_game);

        new TopBarLayout(this, TopBarTab.TOP_BAR_TAB_MAIN_MENU);

        // Parse the intent extras
        m_GameLevelInfo = GameLevelDefinition.getGameLevelInfo(
                getIntent().getIntExtra(INTENT_KEY_GAME_LEVEL_ID, m_GameLevelInfo.getGameLevelID())
        );
        m_IsNextGameLevelAvailable = getIntent().getBooleanExtra(INTENT_KEY_IS_NEXT_GAME_LEVEL_AVAILABLE, m_IsNextGameLevelAvailable);

        if (m_Vibrator != null) {
            m_Vibrator.cancel();
            m_Vibrator = null;
        }
        m_Vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);

        // Set up the question array
        addNewUIQuestionsIfNeeded();
        logCurrentUIQuestion();

        // Hide debug stuff (if any)
        findViewById(R.id.game_button_debug_quick_game).setVisibility(View.GONE);

        // Update the UI
        uiUpdateViewRoot();
        uiUpdateQuestionTextView();
        uiUpdateTextViewCorrectAnswerCount();
        uiUpdateAnswerCells();
        uiUpdateImageViewCountdownIcon();
        uiUpdateChoiceCell();
        uiUpdateCountdownBar();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (m_Vibrator != null) {
            m_Vibrator.cancel();
            m_Vibrator = null;
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Resume countdown
        startGameCountdown();

        // onStop invalidated any pending state timer. This recreates it for the current state, so
        // a correct or wrong answer shown before the pause still advances, with its full delay.
        restartOrStopGameStateTimer();
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        // Pause countdown
        stopGameCountdown();

        // This keeps the state timer from changing questions while the activity is not visible.
        stopGameStateTimer();
    }

    @Override
    protected void onActivityResult(int p_RequestCode, int p_ResultCode, Intent p_Intent)
    {
        // Call parent implementation
        super.onActivityResult(p_RequestCode, p_ResultCode, p_Intent);

        // Check activity request code
        if (p_RequestCode == RequestCode.REQUEST_CODE_GAME_COMPLETED.ordinal()) {
            // Check if the "Start new game for same game level" button was clicked
            if (p_ResultCode == GameCompletedActivity.ResultCode.RESULT_CODE_START_NEW_GAME_THIS_GAME_LEVEL.getResultCode()) {
                Intent startNewGameIntent = new Intent();
                // Both branches return the current level ID. The result code alone tells the
                // caller whether to replay this level or move to the next one.
                startNewGameIntent.putExtra(RESULT_INTENT_KEY_GAME_LEVEL_ID, m_GameLevelInfo.getGameLevelID());
                setResult(ResultCode.RESULT_CODE_START_NEW_GAME_THIS_GAME_LEVEL.getResultCode(), startNewGameIntent);
                finish();
            }

            // Check if the "Start new game for next game level" button was clicked
            if (p_ResultCode == GameCompletedActivity.ResultCode.RESULT_CODE_START_NEW_GAME_NEXT_GAME_LEVEL.getResultCode()) {
                Intent startNewGameIntent = new Intent();
                startNewGameIntent.putExtra(RESULT_INTENT_KEY_GAME_LEVEL_ID, m_GameLevelInfo.getGameLevelID());
                setResult(ResultCode.RESULT_CODE_START_NEW_GAME_NEXT_GAME_LEVEL.getResultCode(), startNewGameIntent);
                finish();
            }

            // Check if the "Game completed" activity was canceled
            if (p_ResultCode == RESULT_CANCELED) {
                finish();
            }
        }
    }

    /**
     * Updates the view root,
     * which depends on the current game level difficulty.
     */
    private void uiUpdateViewRoot()
    {
        View viewRoot = findViewById(R.id.game_view_root);

        // Every difficulty needs its own background, and an unlisted one fails here.
        switch (m_GameLevelInfo.getGameDifficulty()) {
            case GAME_DIFFICULTY_EASY:
                viewRoot.setBackgroundResource(R.drawable.game_background_game_difficulty_easy);
                break;
            case GAME_DIFFICULTY_MEDIUM:
                viewRoot.setBackgroundResource(R.drawable.game_background_game_difficulty_medium);
                break;
            case GAME_DIFFICULTY_HARD:
                viewRoot.setBackgroundResource(R.drawable.game_background_game_difficulty_hard);
                break;
            default:
                throw JASError.here();
        }
    }

    /**
     * Updates the question TextView with the text for the current question.
     */
    private void uiUpdateQuestionTextView()
    {
        TextView questionTextView = (TextView)findViewById(R.id.game_question_text_view);

        String questionText = m_UIQuestionArray.get(0).getQuestionWordInfo().getWordText();
        questionTextView.setText(questionText);
    }

    private void uiUpdateTextViewCorrectAnswerCount()
    {
        TextView correctAnswerCountTextView = (TextView)findViewById(R.id.game_text_view_correct_answer_count);

        String correctAnswerCountTextViewText = MessageFormat.format(getString(R.string.text_game_correct_answer_count_format), m_CorrectAnswerCount);
        correctAnswerCountTextView.setText(correctAnswerCountTextViewText);
    }

    /**
     * Updates the answer cells with answer signs
     */
    private void uiUpdateAnswerCells()
    {
        ImmutableList<View> viewAnswerCellHandshapeArray = ImmutableList.of(
                findViewById(R.id.game_answer_cell_handshape_0), findViewById(R.id.game_answer_cell_handshape_1),
                findViewById(R.id.game_answer_cell_handshape_2), findViewById(R.id.game_answer_cell_handshape_3)
        );

        ImmutableList<View> viewAnswerCellSignArray = ImmutableList.of(
                findViewById(R.id.game_answer_cell_sign_0), findViewById(R.id.game_answer_cell_sign_1),
                findViewById(R.id.game_answer_cell_sign_2), findViewById(R.id.game_answer_cell_sign_3)
        );

        JASError.when(viewAnswerCellHandshapeArray.size() != 4);
        JASError.when(viewAnswerCellSignArray.size() != 4);
        // The layout has only four answer cells. A word with more than four signs would let the
        // answer grow past four and trip this check.
        JASError.when(m_AnswerSignArray.size() > 4);

        for (int index = 0; index < viewAnswerCellSignArray.size(); index++) {
            View viewAnswerCellHandshape = viewAnswerCellHandshapeArray.get(index);
            ImageView imageViewAnswerCellHandshapeHandshape = (ImageView)viewAnswerCellHandshape.findViewById(R.id.game_answer_cell_handshape_image_view_handshape);

            View viewAnswerCellSign = viewAnswerCellSignArray.get(index);
            ImageView imageViewAnswerCellSignEmpty = (ImageView)viewAnswerCellSign.findViewById(R.id.game_answer_cell_sign_image_view_sign_empty);
            ImageView imageViewAnswerCellSignFilled = (ImageView)viewAnswerCellSign.findViewById(R.id.game_answer_cell_sign_image_view_sign_filled);

            boolean showAnswerCell = index < m_UIQuestionArray.get(0).getQuestionWordInfo().getSignArray().size();
            // Handshape hints come from the question word itself, so they appear even before any
            // sign is chosen.
            Integer answerCellHandshapeImageID = showAnswerCell ? m_UIQuestionArray.get(0).getQuestionWordInfo().getSignArray().get(index).getHandshapeImageID() : null;
            Integer answerCellSignImageID = (showAnswerCell && index < m_AnswerSignArray.size()) ? m_AnswerSignArray.get(index).getImageID() : null;

            // A null listener is set on empty cells, which clears any listener left from an
            // earlier fill.
            View.OnClickListener answerCellSignClickListener = null;
            if (answerCellSignImageID != null) {
                // Sign cell is not empty
                // Set OnClickListener to remove this sign cell
                // from answer when the user clicks this sign cell
                final int finalAnswerCellViewIndex = index;
                answerCellSignClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View p_View)
                    {
                        // Check if the game is waiting for user action
                        if (!Objects.equal(m_GameState, GameState.GAME_STATE_WAITING_FOR_USER_ACTION)) {
                            // The game is not in a state that accepts user action
                            return;
                        }

                        // Remove the corresponding sign from answer
                        m_AnswerSignArray.remove(finalAnswerCellViewIndex);
                        uiUpdateAnswerCells();
                    }
                };
            }

            // Update the corresponding answer cell handshape
            if (answerCellHandshapeImageID == null) {
                viewAnswerCellHandshape.setVisibility(View.GONE);
            } else {
                viewAnswerCellHandshape.setVisibility(View.VISIBLE);
                imageViewAnswerCellHandshapeHandshape.setImageResource(answerCellHandshapeImageID);
            }

            // Update the corresponding answer cell sign
            viewAnswerCellSign.setVisibility(showAnswerCell ? View.VISIBLE : View.GONE);
            viewAnswerCellSign.setOnClickListener(answerCellSignClickListener);
            imageViewAnswerCellSignEmpty.setVisibility((answerCellSignImageID == null) ? View.VISIBLE : View.GONE);
            imageViewAnswerCellSignFilled.setVisibility((answerCellSignImageID == null) ? View.GONE : View.VISIBLE);
            if (answerCellSignImageID != null) {
                imageViewAnswerCellSignFilled.setImageResource(answerCellSignImageID);
            }
        }
    }

    /**
     * Updates the ImageView that shows the countdown icon (1, 2, 3),
     * or hide the ImageView if the icon should not be shown.
     */
    private void uiUpdateImageViewCountdownIcon()
    {
        ImageView imageViewCountdownIcon = (ImageView)findViewById(R.id.game_image_view_countdown_icon);

        // Each icon covers the second before its threshold. For example, 1500 ms remaining shows
        // "2", and anything above 3000 ms hides the icon.
        long gameTimeRemaining = getGameTimeRemaining();
        if (gameTimeRemaining <= 0) {
            imageViewCountdownIcon.setVisibility(View.GONE);
        } else if (gameTimeRemaining <= 1000) {
            imageViewCountdownIcon.setVisibility(View.VISIBLE);
            imageViewCountdownIcon.setImageResource(R.drawable.icon_countdown_1);
        } else if (gameTimeRemaining <= 2000) {
            imageViewCountdownIcon.setVisibility(View.VISIBLE);
            imageViewCountdownIcon.setImageResource(R.drawable.icon_countdown_2);
        } else if (gameTimeRemaining <= 3000) {
            imageViewCountdownIcon.setVisibility(View.VISIBLE);
            imageViewCountdownIcon.setImageResource(R.drawable.icon_countdown_3);
        } else {
            imageViewCountdownIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the choice cells to show the signs available for choosing.
     */
    private void uiUpdateChoiceCell()
    {
        final ImmutableList<SignInfo> choiceSignArray = m_UIQuestionArray.get(0).getChoiceSignArray();

        // The recursive search order defines each cell's choice index, and
        // getChoiceIndexByChoiceCellView depends on that same order.
        final List<View> viewChoiceCellArray = JASAndroid.recurViewFilterByViewID(findViewById(android.R.id.content), R.id.game_choice_cell, View.class);
        // There must be a cell for every choice. Extra cells are hidden.
        JASError.when(viewChoiceCellArray.size() < choiceSignArray.size());

        // Rows are gathered in sets so that a row is hidden only when none of its cells shows a
        // choice.
        Set<View> viewChoiceRowArray = new HashSet<>();
        Set<View> viewChoiceRowOfVisibleArray = new HashSet<>();

        for (int index = 0; index < viewChoiceCellArray.size(); index++) {
            View viewChoiceCell = viewChoiceCellArray.get(index);
            View viewChoiceRow = Common.findClosestAncestor(viewChoiceCell, R.id.game_choice_row);

            ImageView imageViewChoiceCellWordDefault = (ImageView)viewChoiceCell.findViewById(R.id.game_choice_cell_image_view_word_default);
            ImageView imageViewChoiceCellWordSelected = (ImageView)viewChoiceCell.findViewById(R.id.game_choice_cell_image_view_word_selected);

            SignInfo choiceSign = (index < choiceSignArray.size()) ? choiceSignArray.get(index) : null;
            // When nothing is selected, the null Integer never equals the index.
            boolean choiceIsSelected = Objects.equal(m_SelectedChoiceIndex, index);

            viewChoiceRowArray.add(viewChoiceRow);

            if (choiceSign == null) {
                viewChoiceCell.setVisibility(View.GONE);
            } else {
                viewChoiceCell.setVisibility(View.VISIBLE);

                imageViewChoiceCellWordDefault.setVisibility(choiceIsSelected ? View.GONE : View.VISIBLE);
                imageViewChoiceCellWordDefault.setImageResource(choiceSign.getImageID());
                imageViewChoiceCellWordSelected.setVisibility(choiceIsSelected ? View.VISIBLE : View.GONE);
                imageViewChoiceCellWordSelected.setImageResource(choiceSign.getImageID());

                viewChoiceRowOfVisibleArray.add(viewChoiceRow);
            }
        }

        for (View viewChoiceRow : viewChoiceRowArray) {
            viewChoiceRow.setVisibility(
                    viewChoiceRowOfVisibleArray.contains(viewChoiceRow) ? View.VISIBLE : View.GONE
            );
        }
    }

    /**
     * Updates the countdown bar.
     */
    private void uiUpdateCountdownBar()
    {
        View viewCountdownBar = findViewById(R.id.game_view_countdown_bar);
        ConstraintLayout.LayoutParams layoutParamsCountdownBar = (ConstraintLayout.LayoutParams)viewCountdownBar.getLayoutParams();
        // The bar width is the fraction of time remaining. For example, 7500 ms left of a 30000 ms
        // limit gives a width of 0.25.
        float countdownWidthPercentage = JASMath.clamp(
                JASMath.safeDivide((float)getGameTimeRemaining(), (float)getGameTimeLimit()),
                0.0F, 1.0F
        );
        // This runs every animation frame. Setting layout params only when the width changes
        // avoids requesting a layout on each frame.
        if (layoutParamsCountdownBar.matchConstraintPercentWidth != countdownWidthPercentage) {
            layoutParamsCountdownBar.matchConstraintPercentWidth = countdownWidthPercentage;
            viewCountdownBar.setLayoutParams(layoutParamsCountdownBar);
        }
    }

    private void addNewUIQuestionsIfNeeded()
    {
        // The list is refilled only when empty. A refill reshuffles every word of the level, so
        // questions repeat only after all of them have been asked once.
        if (m_UIQuestionArray.size() > 0) {
            // There are UI question already in the array
            return;
        }

        // 1/ Build a list of words that can be used as questions
        List<WordInfo> questionWordArray = new ArrayList<>();

        // 2/ Build a list of signs for the question choices
        List<SignInfo> allSignArray = new ArrayList<>();
        // A set removes signs shared by several words, which relies on SignInfo equality.
        Set<SignInfo> allSignSet = new HashSet<>();

        for (WordInfo wordInfo : WordDefinition.getWordArray(m_GameLevelInfo.getGameDifficulty())) {
            if (!wordInfo.getGameLevelIDSet().contains(m_GameLevelInfo.getGameLevelID())) continue;

            questionWordArray.add(wordInfo);

            allSignSet.addAll(wordInfo.getSignArray());
        }
        allSignArray.addAll(allSignSet);

        JASError.when(questionWordArray.size() <= 0);
        JASError.when(allSignArray.size() <= 0);
        // There must be enough distinct signs to fill every question's choices, otherwise the
        // distracter loop below could never finish.
        JASError.when(allSignArray.size() < m_GameLevelInfo.getQuestionChoiceCount());

        // Shuffle question words
        SecureRandom rng = new SecureRandom();
        Collections.shuffle(questionWordArray, rng);

        // Build the list of UI questions
        Set<SignInfo> choiceSignArray = new HashSet<>();
        for (int index = 0; index < questionWordArray.size(); index++) {
            WordInfo questionWordInfo = questionWordArray.get(index);
            // The set is reused for every word and must be cleared first. A sign repeated within a
            // word takes only one choice cell.
            choiceSignArray.clear();

            // Add all signs that make up this question word to choice list
            choiceSignArray.addAll(questionWordInfo.getSignArray());
            // A word's distinct signs must all fit among the choices.
            JASError.when(choiceSignArray.size() > m_GameLevelInfo.getQuestionChoiceCount());

            // Add distracter signs to the choice list
            // until it has enough signs
            while (choiceSignArray.size() < m_GameLevelInfo.getQuestionChoiceCount()) {
                // The upper bound is exclusive. A pick already in the set adds nothing, so the
                // loop keeps drawing until the set is full.
                SignInfo distracterSignInfo = allSignArray.get(RandomUtils.nextInt(0, allSignArray.size()));
                choiceSignArray.add(distracterSignInfo);
            }

            // HashSet iteration order is not random, so the choices are shuffled to keep the
            // answer signs from holding fixed cells.
            List<SignInfo> shuffledChoiceSignArray = new ArrayList<>(choiceSignArray);
            Collections.shuffle(shuffledChoiceSignArray, rng);

            // Create a new question
            UIQuestionInfo uiQuestionInfo = new UIQuestionInfo(questionWordInfo, shuffledChoiceSignArray);

            // Add the question to the list of UI questions
            m_UIQuestionArray.add(uiQuestionInfo);
        }
    }

    private void logCurrentUIQuestion()
    {
    }

    /**
     * Internal states of the game.
     */
    private enum GameState
    {
        GAME_STATE_WAITING_FOR_USER_ACTION,
        GAME_STATE_CORRECT_ANSWER,
        GAME_STATE_WRONG_ANSWER,
        GAME_STATE_GAME_ENDED,
    }

    /**
     * Countdown timer.
     */

    private void startGameCountdown()
    {
        // Clear existing game countdown (if any)
        stopGameCountdown();

        // Elapsed time is measured as the current wall-clock time minus this start time, added to
        // m_GameTimeElapsedSoFar.
        m_GameCountdownStartTime = System.currentTimeMillis();

        // Create a (new) countdown timer animation
        TimeAnimator countdownTimer = new TimeAnimator();
        // TimeAnimator calls this once per animation frame and never ends on its own, so the
        // countdown runs until it is cancelled.
        countdownTimer.setTimeListener(new TimeAnimator.TimeListener() {
            @Override
            public void onTimeUpdate(TimeAnimator p_Animation, long p_TotalDuration, long p_DeltaTime)
            {
                uiUpdateImageViewCountdownIcon();
                uiUpdateCountdownBar();

                // Check if the game timer expired
                if (!Objects.equal(m_GameState, GameState.GAME_STATE_GAME_ENDED)) {
                    if (getGameTimeRemaining() <= 0) {
                        endGame();
                    }
                }
            }
        });

        countdownTimer.start();
        // The animator is kept so stopGameCountdown can cancel it.
        m_CountdownAnimator = countdownTimer;
    }

    /**
     * Stops the current game countdown (if any).
     * The current game time elapsed is saved, so that the game can be resumed from pause.
     */
    private void stopGameCountdown()
    {
        // Update the elapsed game time so the game can be resumed from pause
        if (m_GameCountdownStartTime != null) {
            // Sessions accumulate. For example, 10000 ms before a pause plus 4000 ms after
            // resuming gives 14000 ms.
            m_GameTimeElapsedSoFar += System.currentTimeMillis() - m_GameCountdownStartTime;
            m_GameCountdownStartTime = null;
        }

        // Destroy the game countdown
        if (m_CountdownAnimator != null) {
            m_CountdownAnimator.cancel();
            m_CountdownAnimator = null;
        }
    }

    /**
     * Restarts or stops the game state timer.
     * The game state timer is used to delay switching to
     * the next state upon entering a state.
     */
    private void restartOrStopGameStateTimer()
    {
        // Any earlier timer is dropped first so at most one state timer is ever pending.
        stopGameStateTimer();

        switch (m_GameState) {
            case GAME_STATE_CORRECT_ANSWER: {
                m_GameStateTimer = new Timer(CORRECT_ANSWER_TIME_INTERVAL, false, new Timer.Delegate() {
                    @Override
                    public void onTimer(Timer p_Timer)
                    {
                        // This returns without effect if the state changed while the timer waited,
                        // for example after the game ended.
                        if (!changeGameState(GameState.GAME_STATE_CORRECT_ANSWER, GameState.GAME_STATE_WAITING_FOR_USER_ACTION)) {
                            return;
                        }

                        m_AnswerSignArray.clear();
                        m_SelectedChoiceIndex = null;

                        // Show the next question
                        m_UIQuestionArray.remove(0);
                        addNewUIQuestionsIfNeeded();
                        logCurrentUIQuestion();

                        // Update the UI
                        uiUpdateQuestionTextView();
                        uiUpdateAnswerCells();
                        uiUpdateChoiceCell();
                    }
                });
                break;
            }
            case GAME_STATE_WRONG_ANSWER: {
                m_GameStateTimer = new Timer(WRONG_ANSWER_TIME_INTERVAL, false, new Timer.Delegate() {
                    @Override
                    public void onTimer(Timer p_Timer)
                    {
                        if (!changeGameState(GameState.GAME_STATE_WRONG_ANSWER, GameState.GAME_STATE_WAITING_FOR_USER_ACTION)) {
                            return;
                        }

                        m_AnswerSignArray.clear();
                        m_SelectedChoiceIndex = null;

                        // The count was already incremented when the answer was judged. At 3, the
                        // question is skipped instead of retried.
                        if (m_ConsecutiveWrongAnswerCount >= MAX_CONSECUTIVE_WRONG_ANSWER_COUNT) {
                            // Too many wrong answers in a row
                            m_ConsecutiveWrongAnswerCount = 0;

                            // Show the next question
                            m_UIQuestionArray.remove(0);
                            addNewUIQuestionsIfNeeded();
                            logCurrentUIQuestion();
                        }

                        // Update the UI
                        uiUpdateQuestionTextView();
                        uiUpdateAnswerCells();
                        uiUpdateChoiceCell();
                    }
                });
                break;
            }
            case GAME_STATE_WAITING_FOR_USER_ACTION:
            // These states have no delayed transition.
            case GAME_STATE_GAME_ENDED: {
                break;
            }
            default: {
                throw JASError.here();
            }
        }
    }

    private void stopGameStateTimer()
    {
        if (m_GameStateTimer != null) {
            m_GameStateTimer.invalidate();
            m_GameStateTimer = null;
        }
    }

    /**
     * @return Time elapsed of the current game session, in milliseconds.
     */
    private long getGameTimeElapsed()
    {
        long gameTimeElapsed = m_GameTimeElapsedSoFar;

        if (m_GameCountdownStartTime != null) {
            // There is an active game session
            gameTimeElapsed += System.currentTimeMillis() - m_GameCountdownStartTime;
        }

        // The elapsed time is capped at the limit so the remaining time never drops below zero.
        // For example, with a 60000 ms limit and 61000 ms elapsed, this returns 60000 and 0 ms
        // remain.
        gameTimeElapsed = Math.min(gameTimeElapsed, getGameTimeLimit());
        return gameTimeElapsed;
    }

    private long getGameTimeRemaining()
    {
        return getGameTimeLimit() - getGameTimeElapsed();
    }

    /**
     * @return Time limit (in milliseconds) for the current game session.
     */
    private long getGameTimeLimit()
    {
        return m_GameLevelInfo.getGameLevelTimeLimit();
    }

    /**
     * @param p_ViewChoiceCell The View for a choice cell.
     * @return Index of the choice cell given the View for the choice cell which has the R.id.game_choice_cell id.
     */
    private int getChoiceIndexByChoiceCellView(@NonNull View p_ViewChoiceCell)
    {
        JASError.whenNull(p_ViewChoiceCell);

        List<View> viewChoiceCellArray = JASAndroid.recurViewFilterByViewID(findViewById(android.R.id.content), R.id.game_choice_cell, View.class);
        // A view that is not itself a game_choice_cell yields -1 and fails the check below.
        int index = viewChoiceCellArray.indexOf(p_ViewChoiceCell);
        JASError.when(index < 0);
        return index;
    }

    /**
     * Attempts to change the current game state to p_NewGameState,
     * given that the current game state is p_ExpectedGameState.
     *
     * @return true if the operation succeeded, or false otherwise.
     */
    private boolean changeGameState(@NonNull GameState p_ExpectedGameState, @NonNull GameState p_NewGameState)
    {
        JASError.whenNull(p_ExpectedGameState);
        JASError.whenNull(p_NewGameState);
        // A transition to the same state is treated as a usage error.
        JASError.when(Objects.equal(p_ExpectedGameState, p_NewGameState));

        if (!Objects.equal(m_GameState, p_ExpectedGameState)) {
            // Current game state does not match expected game state
            return false;
        }

        m_GameState = p_NewGameState;
        return true;
    }

    /**
     * Ends the current game.
     */
    private void endGame()
    {
        // Check game state
        JASError.when(Objects.equal(m_GameState, GameState.GAME_STATE_GAME_ENDED));

        // Change game state to "game ended"
        if (!changeGameState(m_GameState, GameState.GAME_STATE_GAME_ENDED)) {
            throw JASError.here();
        }

        // A pending answer timer would otherwise fire later. Its state check would reject it, but
        // stopping it here also releases it.
        stopGameStateTimer();

        // Save the game score for this game level
        if (m_GameScore > 0) {
            GameLevelHighScore.getGlobalInstance().setGameLevelGameScore(
                    m_GameLevelInfo.getGameLevelID(),
                    m_GameScore
            );
        }

        // Show the "Game completed" activity
        startActivityForResult(
                GameCompletedActivity.buildIntentForStartActivity(
                        getApplicationContext(), m_GameLevelInfo.getGameLevelID(), m_GameScore, m_IsNextGameLevelAvailable
                ),
                RequestCode.REQUEST_CODE_GAME_COMPLETED.ordinal()
        );
    }

    /**
     * Options for request code sent to external Activity calls.
     */
    private enum RequestCode
    {
        REQUEST_CODE_GAME_COMPLETED,
    }

    /**
     * This holds one question word and its fixed, shuffled choices. The choice order is the order
     * of the choice cells on screen.
     */
    private static final class UIQuestionInfo
    {
        /**
         * Word that the user needs to answer.
         */
        @NonNull private final WordInfo m_QuestionWordInfo;

        /**
         * Choices that the user can select to answer the question.
         */
        @NonNull private final ImmutableList<SignInfo> m_ChoiceSignArray;

        private UIQuestionInfo(@NonNull WordInfo p_QuestionWordInfo, @NonNull List<SignInfo> p_ChoiceSignArray)
        {
            JASError.whenNull(p_QuestionWordInfo);
            JASError.whenNull(p_ChoiceSignArray);

            m_QuestionWordInfo = p_QuestionWordInfo;
            // The list is copied so later changes to the caller's list do not alter the choices.
            m_ChoiceSignArray = ImmutableList.copyOf(p_ChoiceSignArray);
        }

        @NonNull
        private WordInfo getQuestionWordInfo()
        {
            return m_QuestionWordInfo;
        }

        @NonNull
        private ImmutableList<SignInfo> getChoiceSignArray()
        {
            return m_ChoiceSignArray;
        }
    }

    private static final long VIBRATE_TIME_INTERVAL = 300; // milliseconds
    private static final long CORRECT_ANSWER_TIME_INTERVAL = 500; // milliseconds
    private static final long WRONG_ANSWER_TIME_INTERVAL = 1000; // milliseconds
    private static final int MAX_CONSECUTIVE_WRONG_ANSWER_COUNT = 3;

    /**
     * The game level ID that will be started for the game activity.
     */
    @NonNull private static final String INTENT_KEY_GAME_LEVEL_ID = "INTENT_KEY_GAME_LEVEL_ID";

    /**
     * Whether the next game level of the current game level is available
     */
    @NonNull private static final String INTENT_KEY_IS_NEXT_GAME_LEVEL_AVAILABLE = "INTENT_KEY_IS_NEXT_GAME_LEVEL_AVAILABLE";

    /**
     * The game level ID that should be started by the activity that start the GameActivity.
     */
    @NonNull public static final String RESULT_INTENT_KEY_GAME_LEVEL_ID = "RESULT_INTENT_KEY_GAME_LEVEL_ID";

    /**
     * Haptic feedback vibrator.
     */
    @Nullable private Vibrator m_Vibrator = null;

    /**
     * The level of the current game.
     */
    @NonNull private GameLevelInfo m_GameLevelInfo = GameLevelDefinition.getGameLevelInfo(1);

    /**
     * Whether the next game level of the current game level is available.
     */
    private boolean m_IsNextGameLevelAvailable = false;

    /**
     * Current FIFO array of UI questions.
     * The first element is the current question.
     */
    @NonNull private final List<UIQuestionInfo> m_UIQuestionArray = new ArrayList<>();

    /**
     * Signs that the user has selected for the answer for the current question.
     */
    @NonNull private final List<SignInfo> m_AnswerSignArray = new ArrayList<>();

    /**
     * Index of the choice that the user has selected.
     */
    @Nullable private Integer m_SelectedChoiceIndex = null;

    /**
     * Current game state.
     */
    @NonNull private GameState m_GameState = GameState.GAME_STATE_WAITING_FOR_USER_ACTION;

    /**
     * Timer for delaying the switch to the next game state.
     */
    @Nullable private Timer m_GameStateTimer = null;

    /**
     * Time elapsed, in milliseconds, before the current countdown was started.
     * Value of this field is only updated when the countdown stops.
     */
    private long m_GameTimeElapsedSoFar = 0;

    /**
     * Start time, in milliseconds, for the current game session.
     * If this field is non-null, then there is an active game session.
     */
    @Nullable private Long m_GameCountdownStartTime = null;

    /**
     * Countdown animation.
     */
    @Nullable private Animator m_CountdownAnimator = null;

    /**
     * Number of consecutive wrong answers.
     */
    private int m_ConsecutiveWrongAnswerCount = 0;

    /**
     * Number of correctly answered questions in the current game session.
     */
    private int m_CorrectAnswerCount = 0;

    /**
     * User's score, as displayed via the GameCompletedActivity and saved for showing the high score.
     */
    private int m_GameScore = 0;
}
