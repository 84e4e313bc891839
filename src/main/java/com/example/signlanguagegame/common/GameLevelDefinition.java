/*
 * Fixed table of the twelve game levels. Level ID n sits at array index n-1. findGameLevelInfo
 * returns null for IDs outside the table, while getGameLevelInfo throws IllegalArgumentException.
 * The min and max lookups scan from the front and from the back for the first row with the given
 * difficulty. Because each difficulty's rows are contiguous, the two results give that
 * difficulty's ID range, for example MEDIUM gives 7 to 10.
 */
package com.example.signlanguagegame.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.common.base.Objects;
import com.jalvabex.jassdk.JASError;

public final class GameLevelDefinition {
    /**
     * Columns are level ID, difficulty, answer choice count, time limit in seconds, and score per
     * question. For example, level 11 is hard, with 9 choices, 150 seconds and 20 points. IDs must
     * equal index plus 1, and each difficulty's rows must stay contiguous, for the lookups below
     * to stay correct.
     */
    private static final @NonNull GameLevelInfo[] GAME_LEVEL_ARRAY = new GameLevelInfo[] {
        new GameLevelInfo(1, GameDifficulty.GAME_DIFFICULTY_EASY, 3, 105, 10),
        new GameLevelInfo(2, GameDifficulty.GAME_DIFFICULTY_EASY, 6, 105, 10),
        new GameLevelInfo(3, GameDifficulty.GAME_DIFFICULTY_EASY, 6, 100, 10),
        new GameLevelInfo(4, GameDifficulty.GAME_DIFFICULTY_EASY, 6, 100, 10),
        new GameLevelInfo(5, GameDifficulty.GAME_DIFFICULTY_EASY, 9, 100, 10),
        new GameLevelInfo(6, GameDifficulty.GAME_DIFFICULTY_EASY, 9, 100, 10),
        new GameLevelInfo(7, GameDifficulty.GAME_DIFFICULTY_MEDIUM, 6, 100, 15),
        new GameLevelInfo(8, GameDifficulty.GAME_DIFFICULTY_MEDIUM, 9, 100, 15),
        new GameLevelInfo(9, GameDifficulty.GAME_DIFFICULTY_MEDIUM, 9, 100, 15),
        new GameLevelInfo(10, GameDifficulty.GAME_DIFFICULTY_MEDIUM, 9, 100, 15),
        new GameLevelInfo(11, GameDifficulty.GAME_DIFFICULTY_HARD, 9, 150, 20),
        new GameLevelInfo(12, GameDifficulty.GAME_DIFFICULTY_HARD, 9, 130, 20),
    };

    /**
     * Find game level info.
     */
    public static @Nullable GameLevelInfo findGameLevelInfo(int gameLevelID) {
        // IDs 0 and 13 both fall outside 1 to 12 and return null.
        if ((gameLevelID < 1) || (gameLevelID > GAME_LEVEL_ARRAY.length)) {
            return null;
        } else {
            return GAME_LEVEL_ARRAY[gameLevelID - 1];
        }
    }

    /**
     * Use game level ID to find game level info.
     */
    public static @NonNull GameLevelInfo getGameLevelInfo(int gameLevelID) {
        GameLevelInfo gameLevelInfo = findGameLevelInfo(gameLevelID);
        if (gameLevelInfo == null) {
            throw new IllegalArgumentException();
        }
        return gameLevelInfo;
    }

    /**
     * Find min game level ID by game difficulty.
     */
    public static int getMinGameLevelIDByGameDifficulty(@NonNull GameDifficulty gameDifficulty) {
        JASError.whenNull(gameDifficulty);

        for (GameLevelInfo gameLevelInfo : GAME_LEVEL_ARRAY) {
            if (Objects.equal(gameLevelInfo.getGameDifficulty(), gameDifficulty)) {
                return gameLevelInfo.getGameLevelID();
            }
        }
        // Reached only when no row has the given difficulty, which would happen for a new enum
        // constant with no levels.
        throw JASError.here();
    }

    /**
     * Find max game level ID by game difficulty.
     */
    public static int getMaxGameLevelIDByGameDifficulty(@NonNull GameDifficulty gameDifficulty) {
        JASError.whenNull(gameDifficulty);

        // Scans backwards, so the first match is the highest ID for that difficulty. HARD returns
        // 12.
        for (int index = GAME_LEVEL_ARRAY.length - 1; index >= 0; --index) {
            GameLevelInfo gameLevelInfo = GAME_LEVEL_ARRAY[index];
            if (Objects.equal(gameLevelInfo.getGameDifficulty(), gameDifficulty)) {
                return gameLevelInfo.getGameLevelID();
            }
        }
        throw JASError.here();
    }
}
