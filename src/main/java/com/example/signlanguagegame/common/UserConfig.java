/*
 * Keeps three boolean settings in memory. They are loaded synchronously from a private
 * SharedPreferences file when the single shared instance is created, and written back whenever a
 * setter changes a value. staticInit must run before getGlobalInstance, which throws until then,
 * and the instance keeps the given context for later saves. Only the audio setting announces its
 * changes, by broadcasting an EventUserConfigIsAudioOnUpdated through EventCenter after saving.
 */
package com.example.signlanguagegame.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalvabex.jassdk.EventCenter;
import com.jalvabex.jassdk.JASError;

// persistent user configuration on local storage
public final class UserConfig {
    @NonNull
    private static final String SHARED_PREFERENCES_KEY = "UserConfig";

    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static UserConfig m_GlobalInstance;

    @NonNull
    private final Context m_AppContext;

    private boolean m_IsAudioOn;

    private boolean m_IsViewedFullscreenTutorialGame;

    private boolean m_IsViewedFullscreenTutorialVocab;

    /**
     * Each call builds a new instance and rereads the values from disk, replacing the earlier
     * instance. Code still holding the old instance will not see changes made through the new one.
     */
    static void staticInit(@NonNull Context appContext) {
        JASError.whenNull(appContext);
        m_GlobalInstance = new UserConfig(appContext);
    }

    // cons
    // loads data synchronously
    private UserConfig(@NonNull Context appContext) {
        JASError.whenNull(appContext);
        m_AppContext = appContext;
        loadFromDisk();
    }

    @NonNull
    public static UserConfig getGlobalInstance() {
        if (m_GlobalInstance == null) {
            throw JASError.here();
        }
        return m_GlobalInstance;
    }

    public final boolean isAudioOn() {
        return m_IsAudioOn;
    }

    public final boolean isViewedFullscreenTutorialGame() {
        return m_IsViewedFullscreenTutorialGame;
    }

    public final boolean isViewedFullscreenTutorialVocab() {
        return m_IsViewedFullscreenTutorialVocab;
    }

    public final void setIsAudioOn(boolean isAudioOn) {
        // An unchanged value returns early, so repeated calls cause no write and no event.
        if (m_IsAudioOn == isAudioOn) {
            return;
        }
        m_IsAudioOn = isAudioOn;
        // Saving before broadcasting means listeners that read isAudioOn() already see the new
        // value.
        saveToDisk();
        EventUserConfigIsAudioOnUpdated event = new EventUserConfigIsAudioOnUpdated();
        EventCenter.getGlobalInstance().sendEventToAllListeners(event);
    }

    public final void setIsViewedFullscreenTutorialGame(boolean isViewedFullscreenTutorialGame) {
        if (m_IsViewedFullscreenTutorialGame == isViewedFullscreenTutorialGame) {
            return;
        }
        m_IsViewedFullscreenTutorialGame = isViewedFullscreenTutorialGame;
        saveToDisk();
    }

    public final void setIsViewedFullscreenTutorialVocab(boolean isViewedFullscreenTutorialVocab) {
        if (m_IsViewedFullscreenTutorialVocab == isViewedFullscreenTutorialVocab) {
            return;
        }
        m_IsViewedFullscreenTutorialVocab = isViewedFullscreenTutorialVocab;
        saveToDisk();
    }

    // loads values synchronously
    private void loadFromDisk() {
        SharedPreferences prefs = m_AppContext.getSharedPreferences(SHARED_PREFERENCES_KEY,
                Context.MODE_PRIVATE);
        // Defaults apply when a key is absent, e.g. on first launch: audio on and both tutorials
        // unviewed. These key strings must match those in saveToDisk.
        m_IsAudioOn = prefs.getBoolean("isAudioOn", true);
        m_IsViewedFullscreenTutorialGame = prefs.getBoolean("isViewedFullscreenTutorialGame", false);
        m_IsViewedFullscreenTutorialVocab = prefs.getBoolean("isViewedFullscreenTutorialVocab", false);
    }

    // saves values asynchronously
    private void saveToDisk() {
        SharedPreferences prefs = m_AppContext.getSharedPreferences(SHARED_PREFERENCES_KEY,
                Context.MODE_PRIVATE);
        // All three keys are rewritten on every save. apply() returns before the write reaches
        // disk, so the getters return the in-memory fields rather than the contents of the file.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isAudioOn", m_IsAudioOn);
        editor.putBoolean("isViewedFullscreenTutorialGame", m_IsViewedFullscreenTutorialGame);
        editor.putBoolean("isViewedFullscreenTutorialVocab", m_IsViewedFullscreenTutorialVocab);
        editor.apply();
    }

    // event: triggered when audio is turned on/off
    public static final class EventUserConfigIsAudioOnUpdated implements EventCenter.Event{}
}
