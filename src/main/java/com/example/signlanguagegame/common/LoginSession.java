/*
 * Keeps the current login token and display name in memory, backed by private SharedPreferences,
 * and loads them in the constructor. An empty token means logged out. login replaces any existing
 * session, saves, and broadcasts EventLoginSessionUpdated. logout clears both values, saves, and
 * broadcasts the same event, and does nothing when already logged out. staticInit creates the
 * global instance, and getGlobalInstance throws until it has run.
 */
package com.example.signlanguagegame.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalvabex.jassdk.EventCenter;
import com.jalvabex.jassdk.JASError;

public final class LoginSession {
    @SuppressLint("StaticFieldLeak")
    private static @Nullable LoginSession m_GlobalInstance = null;

    private final @NonNull Context m_AppContext;

    /**
     * An empty string means no session. isLoggedIn relies on this, so login rejects an empty
     * token.
     */
    private @NonNull String m_LoginSessionToken;
    private @NonNull String m_DisplayName;

    private static final @NonNull String SHARED_PREFERENCES_KEY = "LoginSession";

    static void staticInit(@NonNull Context appContext) {
        JASError.whenNull(appContext);

        m_GlobalInstance = new LoginSession(appContext);
    }

    public static @NonNull LoginSession getGlobalInstance() {
        if (m_GlobalInstance == null) {
            throw JASError.here();
        }
        return m_GlobalInstance;
    }

    private LoginSession(@NonNull Context appContext) {
        JASError.whenNull(appContext);

        m_AppContext = appContext;
        m_LoginSessionToken = "";
        m_DisplayName = "";

        loadFromDisk();
    }

    public final boolean isLoggedIn() {
        return !m_LoginSessionToken.isEmpty();
    }

    public final @NonNull String getLoginSessionToken() {
        return m_LoginSessionToken;
    }

    public final @NonNull String getDisplayName() {
        return m_DisplayName;
    }

    public final void login(@NonNull String loginSessionToken, @NonNull String displayName) {
        JASError.whenNull(loginSessionToken);
        JASError.when(loginSessionToken.isEmpty());
        JASError.whenNull(displayName);

        // Logging in while already logged in first runs a full logout. Listeners then get two
        // events, the first seeing a logged-out state and the second the new session.
        if (isLoggedIn()) {
            logout();
        }

        m_LoginSessionToken = loginSessionToken;
        m_DisplayName = displayName;
        // Saves before broadcasting, so any listener that reads the session or restarts the app
        // sees the new values.
        saveToDisk();

        EventLoginSessionUpdated eventLoginSessionUpdated = new EventLoginSessionUpdated();
        EventCenter.getGlobalInstance().sendEventToAllListeners(eventLoginSessionUpdated);
    }

    public final void logout() {
        // The early return means a repeated logout neither writes to storage nor sends an event.
        if (!isLoggedIn()) {
            return;
        }

        m_LoginSessionToken = "";
        m_DisplayName = "";
        saveToDisk();

        EventLoginSessionUpdated eventLoginSessionUpdated = new EventLoginSessionUpdated();
        EventCenter.getGlobalInstance().sendEventToAllListeners(eventLoginSessionUpdated);
    }

    private void loadFromDisk() {
        SharedPreferences sharedPreferences = m_AppContext.getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);

        // Missing keys read back as "", so a fresh install starts logged out.
        m_LoginSessionToken = sharedPreferences.getString("loginSessionToken", "");
        m_DisplayName = sharedPreferences.getString("displayName", "");
    }

    private void saveToDisk() {
        SharedPreferences sharedPreferences = m_AppContext.getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();

        sharedPreferencesEditor.putString("loginSessionToken", m_LoginSessionToken);
        sharedPreferencesEditor.putString("displayName", m_DisplayName);
        sharedPreferencesEditor.apply();
    }

    /**
     * The event carries no data. Listeners read the current state from getGlobalInstance.
     */
    public static final class EventLoginSessionUpdated implements EventCenter.Event {}
}
