/*
 * Plays looping background music only while the user's audio setting is on and at least one of the
 * app's activities is started. staticInit builds the single global instance from the Application.
 * Its constructor hooks two triggers: activity start and stop callbacks that keep a count, and an
 * event listener for audio setting changes. Both triggers call playOrStopMusic, which compares the
 * wanted state with whether a MediaPlayer exists. staticShutdown calls invalidate, which undoes
 * both hooks and releases the player. After that, getGlobalInstance throws again.
 */
package com.example.signlanguagegame.common;

import android.app.Activity;
import android.app.Application;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.example.signlanguagegame.R;
import com.jalvabex.jassdk.EventCenter;
import com.jalvabex.jassdk.Invalidatable;
import com.jalvabex.jassdk.JASError;

/**
 * Invalidate before delete.
 */
public final class BackgroundMusicPlayer implements Invalidatable {
    /**
     * Linear gain from 0.0 to 1.0, passed to both the left and right channels.
     */
    private static final float MUSIC_VOLUME = 0.30f;

    private static @Nullable BackgroundMusicPlayer m_GlobalInstance = null;

    private final @NonNull Application m_Application;
    private final @NonNull Application.ActivityLifecycleCallbacks m_ActivityLifecycleCallbacks;

    /**
     * Number of activities started but not yet stopped. When the app switches activities, the new
     * one starts before the old one stops, so the count goes 1, 2, 1 and never reaches 0. The
     * music keeps playing through the switch.
     */
    private int m_ActiveActivityCount;
    /**
     * A null value means no music. A non-null value is a player that has been created and started.
     */
    private @Nullable MediaPlayer m_MediaPlayer;

    static void staticInit(@NonNull Application application) {
        JASError.whenNull(application);

        m_GlobalInstance = new BackgroundMusicPlayer(application);
    }

    static void staticShutdown() {
        if (m_GlobalInstance != null) {
            m_GlobalInstance.invalidate();
            m_GlobalInstance = null;
        }
    }

    private BackgroundMusicPlayer(@NonNull Application application) {
        JASError.whenNull(application);

        m_Application = application;
        m_ActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {}

            @Override
            public void onActivityStarted(Activity activity) {
                ++m_ActiveActivityCount;
                playOrStopMusic();
            }

            @Override
            public void onActivityResumed(Activity activity) {}

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {
                --m_ActiveActivityCount;
                playOrStopMusic();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}
        };

        m_Application.registerActivityLifecycleCallbacks(m_ActivityLifecycleCallbacks);

        // The listener is registered with this object as owner, which lets invalidate remove it
        // with delEventListenerByOwnerObject.
        EventCenter.getGlobalInstance().addEventListener(new EventCenter.EventListener() {
            @Override
            public void onProcessEvent(EventCenter eventCenter, EventCenter.Event event, @Nullable Object userData) {
                playOrStopMusic();
            }
        }, UserConfig.EventUserConfigIsAudioOnUpdated.class, this);
    }

    /**
     * Undoes both registrations made in the constructor and releases any playing music.
     */
    @Override
    public void invalidate() {
        EventCenter.getGlobalInstance().delEventListenerByOwnerObject(this);
        m_Application.unregisterActivityLifecycleCallbacks(m_ActivityLifecycleCallbacks);
        stopMusic();
    }

    public static @NonNull BackgroundMusicPlayer getGlobalInstance() {
        if (m_GlobalInstance == null) {
            throw JASError.here();
        }
        return m_GlobalInstance;
    }

    /**
     * The audio setting is read fresh on each call, so an audio update event and a lifecycle
     * change both end in the same state.
     */
    private void playOrStopMusic() {
        if (!UserConfig.getGlobalInstance().isAudioOn() || (m_ActiveActivityCount <= 0)) {
            stopMusic();
        } else {
            // A player is created only when none exists, so a second activity start does not
            // restart the track from the beginning.
            if (m_MediaPlayer == null) {
                playMusic();
            }
        }
    }

    private void playMusic() {
        // Releases any earlier player first, so at most one MediaPlayer is ever held.
        stopMusic();

        m_MediaPlayer = MediaPlayer.create(m_Application.getApplicationContext(), R.raw.background_music);
        m_MediaPlayer.setVolume(MUSIC_VOLUME, MUSIC_VOLUME);
        m_MediaPlayer.setLooping(true);
        m_MediaPlayer.start();
    }

    private void stopMusic() {
        if (m_MediaPlayer != null) {
            // Sets the field back to null after release, so the next playOrStopMusic knows to
            // create a new player.
            m_MediaPlayer.release();
            m_MediaPlayer = null;
        }
    }
}
