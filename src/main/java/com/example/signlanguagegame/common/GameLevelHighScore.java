/*
 * Keeps the best score for each level ID in a map and mirrors it to private SharedPreferences as a
 * single string of "id,score" pairs joined by ';'. The map is loaded once in the constructor. Each
 * accepted score rewrites the whole string. staticInit creates the global instance, and
 * getGlobalInstance throws until it has run.
 */
package com.example.signlanguagegame.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalvabex.jassdk.JASError;
import com.jalvabex.jassdk.JASMath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public final class GameLevelHighScore {
    /**
     * Holds the application context passed in by MyApplication, which lives as long as the
     * process.
     */
    @SuppressLint("StaticFieldLeak")
    private static @Nullable GameLevelHighScore m_GlobalInstance = null;

    private final @NonNull Context m_AppContext;
    /**
     * Maps level ID to best score. A level with no recorded score has no entry, so
     * getGameLevelHighScore returns null for it.
     */
    private final @NonNull Map<Integer, Integer> m_GameLevelHighScore;

    private static final @NonNull String SHARED_PREFERENCES_KEY = "GameLevelHighScore";

    static void staticInit(@NonNull Context appContext) {
        JASError.whenNull(appContext);

        m_GlobalInstance = new GameLevelHighScore(appContext);
    }

    public static @NonNull GameLevelHighScore getGlobalInstance() {
        if (m_GlobalInstance == null) {
            throw JASError.here();
        }
        return m_GlobalInstance;
    }

    private GameLevelHighScore(@NonNull Context appContext) {
        JASError.whenNull(appContext);

        m_AppContext = appContext;
        m_GameLevelHighScore = new HashMap<>();

        loadFromDisk();
    }

    /**
     * Set game level game score.
     * @return If game score is high score and is set, return true.
     */
    public final boolean setGameLevelGameScore(int gameLevelID, int gameScore) {
        Integer oldGameScore = m_GameLevelHighScore.get(gameLevelID);
        // A score equal to the stored one is accepted. With an old score of 30, a new 30 returns
        // true and saves, while 25 returns false.
        if ((oldGameScore != null) && (oldGameScore > gameScore)) {
            return false;
        }

        m_GameLevelHighScore.put(gameLevelID, gameScore);
        // Saves on every accepted score, so progress is kept even if the process ends without
        // warning.
        saveToDisk();

        return true;
    }

    /**
     * Get game level high score.
     */
    public final @Nullable Integer getGameLevelHighScore(int gameLevelID) {
        return m_GameLevelHighScore.get(gameLevelID);
    }

    /**
     * Get total high score.
     */
    public final int getTotalHighScore() {
        // Sums every stored entry. With {1:30, 2:60} the total is 90.
        int totalHighScore = 0;
        for (int highScore : m_GameLevelHighScore.values()) {
            totalHighScore += highScore;
        }
        return totalHighScore;
    }

    private void loadFromDisk() {
        SharedPreferences sharedPreferences = m_AppContext.getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);

        String gameLevelHighScoreData = sharedPreferences.getString("gameLevelHighScoreData", "");
        // The map is cleared first, so a load replaces all earlier contents instead of merging
        // with them.
        m_GameLevelHighScore.clear();
        if (!gameLevelHighScoreData.isEmpty()) {
            // StringUtils.split treats adjacent separators as one and skips empty tokens, so ";;"
            // or a trailing ';' produces no empty pairs.
            String[] pairArray = StringUtils.split(gameLevelHighScoreData, ';');
            for (String pair : pairArray) {
                String[] idAndScore = StringUtils.split(pair, ',');
                // Each pair must have exactly two fields. Data such as "3" or "3,60,1" fails here.
                JASError.when(idAndScore.length != 2);

                int gameLevelID = JASMath.safeParseInt(idAndScore[0]);
                int gameScore = JASMath.safeParseInt(idAndScore[1]);
                m_GameLevelHighScore.put(gameLevelID, gameScore);
            }
        }
    }

    private void saveToDisk() {
        // HashMap iteration order is not fixed, so the saved pair order can vary. Loading does not
        // depend on that order.
        List<String> gameLevelHighScoreData = new ArrayList<>();
        for (Map.Entry<Integer, Integer> gameLevelHighScore : m_GameLevelHighScore.entrySet()) {
            gameLevelHighScoreData.add(String.valueOf(gameLevelHighScore.getKey()) + "," + String.valueOf(gameLevelHighScore.getValue()));
        }
        // For example, {3:60, 5:90} becomes "3,60;5,90" in some order. An empty map becomes "",
        // which loading reads back as no scores.
        String rawData = StringUtils.join(gameLevelHighScoreData, ';');

        SharedPreferences sharedPreferences = m_AppContext.getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putString("gameLevelHighScoreData", rawData);
        sharedPreferencesEditor.apply();
    }
}
