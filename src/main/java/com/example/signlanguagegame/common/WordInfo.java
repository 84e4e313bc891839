/*
 * Holds one game word: its ID, its text, one to MAX_SIGN_COUNT signs, the set of game levels it
 * belongs to, and a web URL. Only code in the common package can build one, because the
 * constructor is package-private. The constructor checks its arguments and copies the arrays into
 * Guava immutable collections, so the getters return the stored objects directly. toString gives
 * the ID, the text and the signs, but not the levels or the URL.
 */
package com.example.signlanguagegame.common;

import android.support.annotation.NonNull;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.primitives.Ints;
import com.jalvabex.jassdk.JASError;

public final class WordInfo {
    public static final int MAX_SIGN_COUNT = 4;
    private final int m_WordID;
    @NonNull
    private final String m_WordText;
    @NonNull
    private final ImmutableList<SignInfo> m_SignArray;
    @NonNull
    private final ImmutableSet<Integer> m_GameLevelIDSet;
    @NonNull
    private final String m_WebURL;

    /**
     * The JASError checks cover null arguments, text that differs from its own trim (" cat"
     * fails), and sign counts outside 1 to MAX_SIGN_COUNT. Both arrays are copied, so changing the
     * caller's arrays afterwards does not affect this object.
     */
    WordInfo(final int WordID, @NonNull final String WordText, @NonNull final SignInfo[] SignArray, @NonNull final int[] GameLevelIDArray, @NonNull final String WebURL) {
        JASError.whenNull(WordText);
        JASError.when(!WordText.trim().equals(WordText));

        JASError.whenNull(SignArray);
        JASError.when(SignArray.length <= 0);
        JASError.when(SignArray.length > MAX_SIGN_COUNT);

        JASError.whenNull(GameLevelIDArray);

        JASError.whenNull(WebURL);

        m_WordID = WordID;
        m_WordText = WordText;
        m_SignArray = ImmutableList.copyOf(SignArray);
        m_GameLevelIDSet = ImmutableSet.copyOf(Ints.asList(GameLevelIDArray));
        m_WebURL = WebURL;

        // This check must come after the copy, because ImmutableSet drops duplicates. Level IDs
        // {3, 5, 3} give a set of size 2 against an array length of 3, which trips the check.
        JASError.when(m_GameLevelIDSet.size() != GameLevelIDArray.length);
    }

    public final int getWordID() {
        return m_WordID;
    }

    @NonNull
    public final String getWordText() {
        return m_WordText;
    }

    @NonNull
    public final ImmutableList<SignInfo> getSignArray() {
        return m_SignArray;
    }

    @NonNull
    public final ImmutableSet<Integer> getGameLevelIDSet() {
        return m_GameLevelIDSet;
    }

    @NonNull
    public final String getWebURL() {
        return m_WebURL;
    }

    @Override
    public String toString() {
        return "Word " + m_WordID + " " + m_WordText + " " + m_SignArray;
    }
}
