/*
 * Checks that a level's high score only rises and survives a reload. A lower score for level 1 is
 * refused. staticInit rebuilds the global instance from the application, a level with no score
 * reads null, and the total adds up the stored bests.
 */
package com.example.signlanguagegame.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.signlanguagegame.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GameLevelHighScoreTest extends AppTestBase {
    @Test
    public void keepsTheHigherScoreAcrossAReload() {
        GameLevelHighScore gameLevelHighScore = GameLevelHighScore.getGlobalInstance();
        assertTrue(gameLevelHighScore.setGameLevelGameScore(1, 30));
        // 20 is below the stored 30, so the call returns false and 30 stays.
        assertFalse(gameLevelHighScore.setGameLevelGameScore(1, 20));
        assertTrue(gameLevelHighScore.setGameLevelGameScore(2, 40));

        GameLevelHighScore.staticInit(RuntimeEnvironment.getApplication());
        assertEquals(Integer.valueOf(30), GameLevelHighScore.getGlobalInstance().getGameLevelHighScore(1));
        assertNull(GameLevelHighScore.getGlobalInstance().getGameLevelHighScore(3));
        // 30 + 40 = 70; level 3 has no score and adds nothing.
        assertEquals(70, GameLevelHighScore.getGlobalInstance().getTotalHighScore());
    }
}
