/*
 * Provides an identifier for the installation that persists across launches. The constructor reads
 * the value from private SharedPreferences. If nothing is stored, it generates 32 random letters
 * and digits with SecureRandom and saves them, so later launches get the same value. Clearing the
 * app's data removes the stored value, and a new one is generated. staticInit must run before
 * getGlobalInstance, which throws otherwise.
 */
package com.example.signlanguagegame.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalvabex.jassdk.JASError;

import java.security.SecureRandom;

import org.apache.commons.lang3.RandomStringUtils;

/**
 * Device ID.
 */
public final class DeviceID {
    private static @Nullable DeviceID m_GlobalInstance = null;

    private static final @NonNull String SHARED_PREFERENCES_KEY = "DeviceID";

    private @NonNull String m_DeviceID;

    static void staticInit(@NonNull Context appContext) {
        JASError.whenNull(appContext);

        m_GlobalInstance = new DeviceID(appContext);
    }

    public static @NonNull DeviceID getGlobalInstance() {
        if (m_GlobalInstance == null) {
            throw JASError.here();
        }
        return m_GlobalInstance;
    }

    private DeviceID(@NonNull Context appContext) {
        JASError.whenNull(appContext);

        // Starts empty, so a missing key and a stored empty string both lead to a new ID being
        // generated.
        m_DeviceID = "";

        loadFromDisk(appContext);

        // A new ID is generated and saved only when loading produced nothing usable.
        if (m_DeviceID.isEmpty()) {
            m_DeviceID = RandomStringUtils.random(32, 0, 0, true, true, null, new SecureRandom());
            saveToDisk(appContext);
        }
    }

    public final @NonNull String getDeviceID() {
        return m_DeviceID;
    }

    private void loadFromDisk(@NonNull Context appContext) {
        JASError.whenNull(appContext);

        SharedPreferences sharedPreferences = appContext.getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);

        String deviceID = sharedPreferences.getString("deviceID", null);
        if (deviceID != null) {
            m_DeviceID = deviceID;
        }
    }

    private void saveToDisk(@NonNull Context appContext) {
        JASError.whenNull(appContext);

        SharedPreferences sharedPreferences = appContext.getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();

        sharedPreferencesEditor.putString("deviceID", m_DeviceID);
        // apply writes to storage in the background. The in-memory value is already set, so
        // getDeviceID returns it immediately.
        sharedPreferencesEditor.apply();
    }
}
