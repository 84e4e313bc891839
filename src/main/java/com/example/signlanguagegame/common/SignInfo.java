/*
 * Holds one immutable sign record: a code, a display text and up to three drawable resource IDs.
 * The values are checked once in the constructor and afterwards only read. The four-argument
 * constructor delegates with a null handshape, so every instance goes through the same checks.
 */
package com.example.signlanguagegame.common;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.common.base.Objects;
import com.jalvabex.jassdk.JASError;

// information about a sign
public final class SignInfo {
    @NonNull
    private final String m_SignCode;
    @NonNull
    private final String m_SignText;
    @DrawableRes
    private final int m_ImageID;
    @DrawableRes
    private final int m_FullImageID;
    /**
     * Boxed so that null can mean there is no handshape image.
     */
    @DrawableRes
    @Nullable
    private final Integer m_HandshapeImageID;

    // cons
    SignInfo(@NonNull String signCode,
             @NonNull String signText,
             @DrawableRes int imageID,
             @DrawableRes int fullImageID,
             @DrawableRes @Nullable Integer handshapeImageID) {
        JASError.whenNull(signCode);
        JASError.whenNull(signText);
        // Rejects text with surrounding whitespace: " 人".trim() gives "人", which differs from the
        // input, so the condition is true.
        JASError.when(!signText.trim().equals(signText));
        // Guava's Objects.equal treats null as unequal to 0, so a null handshape passes and only a
        // boxed 0 is caught.
        JASError.when(Objects.equal(handshapeImageID, 0));

        m_SignCode = signCode;
        m_SignText = signText;
        m_ImageID = imageID;
        m_FullImageID = fullImageID;
        m_HandshapeImageID = handshapeImageID;
    }

    // cons with null handshape image id argument
    SignInfo(@NonNull String signCode,
             @NonNull String signText,
             @DrawableRes int imageID,
             @DrawableRes int fullImageID) {
        this(signCode, signText, imageID, fullImageID, null);
    }

    @NonNull
    public final String getSignCode() {
        return m_SignCode;
    }

    @DrawableRes
    public final int getImageID() {
        return m_ImageID;
    }

    @DrawableRes
    public final int getFullImageID() {
        return m_FullImageID;
    }

    /**
     * Null for signs built with four arguments; unboxing it without a check throws
     * NullPointerException.
     */
    @DrawableRes
    @Nullable
    public final Integer getHandshapeImageID() {
        return m_HandshapeImageID;
    }

    @Override
    public String toString() {
        // The only member here that exposes the text, e.g. "Sign 27-1 咖啡".
        return "Sign " + m_SignCode + " " + m_SignText;
    }
}
