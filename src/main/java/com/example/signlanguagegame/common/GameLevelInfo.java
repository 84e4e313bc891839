/*
 * Immutable description of one game level: its ID, difficulty, number of answer choices, time
 * limit and points per question. The constructor is package-private, so only code in this package,
 * such as GameLevelDefinition's table, creates instances. The constructor takes the time limit in
 * seconds and stores it in milliseconds.
 */
package com.example.signlanguagegame.common;

import android.support.annotation.NonNull;

import com.jalvabex.jassdk.JASError;

public final class GameLevelInfo {
    private final int m_GameLevelID;
    private final @NonNull GameDifficulty m_GameDifficulty;
    private final int m_QuestionChoiceCount;
    private final long m_GameLevelTimeLimit;   // milliseconds
    private final int m_GameScorePerQuestion;

    GameLevelInfo(int gameLevelID, @NonNull GameDifficulty gameDifficulty, int questionChoiceCount, int gameLevelTimeLimitSeconds, int gameScorePerQuestion) {
        JASError.whenNull(gameDifficulty);

        m_GameLevelID = gameLevelID;
        m_GameDifficulty = gameDifficulty;
        m_QuestionChoiceCount = questionChoiceCount;
        // The multiplication happens in int and is then widened to long. For example, 150 seconds
        // gives 150000 milliseconds.
        m_GameLevelTimeLimit = gameLevelTimeLimitSeconds * 1000;
        m_GameScorePerQuestion = gameScorePerQuestion;
    }

    public final int getGameLevelID() {
        return m_GameLevelID;
    }

    public final @NonNull GameDifficulty getGameDifficulty() {
        return m_GameDifficulty;
    }

    public final int getQuestionChoiceCount() {
        return m_QuestionChoiceCount;
    }

    public final long getGameLevelTimeLimit() {
        return m_GameLevelTimeLimit;
    }

    public final int getGameScorePerQuestion() {
        return m_GameScorePerQuestion;
    }
}
