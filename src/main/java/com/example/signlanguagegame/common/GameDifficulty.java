/*
 * Three difficulty tiers, each carrying the string resource ID of its display name.
 * GameLevelDefinition maps every level to one of these tiers.
 */
package com.example.signlanguagegame.common;

import android.support.annotation.StringRes;

import com.example.signlanguagegame.R;

/**
 * Game difficulty.
 */
public enum GameDifficulty {
    GAME_DIFFICULTY_EASY(R.string.text_game_difficulty_easy),
    GAME_DIFFICULTY_MEDIUM(R.string.text_game_difficulty_medium),
    GAME_DIFFICULTY_HARD(R.string.text_game_difficulty_hard),
    ;

    private final @StringRes int m_TextID;

    GameDifficulty(@StringRes int textID) {
        m_TextID = textID;
    }

    @StringRes
    public final int getTextID() {
        return m_TextID;
    }
}
