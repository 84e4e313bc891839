/*
 * Records every MediaPlayer the app creates to check background music against the audio setting.
 * One test opens the settings popup from the vocabulary screen's top bar and switches audio off
 * and on. It checks the buttons' selection, the player's state and the saved setting after a
 * reload, and that the settings tab and the close button both finish the popup. The other test
 * shows that music ends when the screen stops, and that turning audio on while no screen is
 * started makes no player until a screen starts again.
 */
package com.example.signlanguagegame.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.media.MediaPlayer;
import android.view.View;

import com.example.signlanguagegame.AppTestBase;
import com.example.signlanguagegame.R;
import com.example.signlanguagegame.user_interface.settings.SettingsActivity;
import com.example.signlanguagegame.user_interface.vocabulary.VocabularyActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.util.ArrayList;
import java.util.List;

public class SettingsAudioTest extends AppTestBase {
    private final Application m_App = RuntimeEnvironment.getApplication();

    /**
     * Filled in creation order, so index 0 is the vocabulary screen's player and index 1 the one
     * made when audio is switched back on.
     */
    private final List<MediaPlayer> m_Players = new ArrayList<>();

    @Before
    public void capturePlayers() {
        // Registered before each test so players created while start(...) brings up a screen are
        // captured.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> m_Players.add(player));
    }

    @Test
    public void settingsTabPopupSwitchesAudioSavedAndMusicWithIt() {
        Activity vocabulary = start(VocabularyActivity.class, VocabularyActivity.buildIntentForStartActivity(m_App));
        assertEquals(1, m_Players.size());
        assertEquals(R.raw.background_music, shadowOf(m_Players.get(0)).getSourceResId());
        assertEquals(State.STARTED, shadowOf(m_Players.get(0)).getState());

        vocabulary.findViewById(R.id.top_bar_button_settings).performClick();
        Activity settings = startNext(SettingsActivity.class);
        View on = settings.findViewById(R.id.top_bar_button_settings_audio_on);
        View off = settings.findViewById(R.id.top_bar_button_settings_audio_off);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.top_bar_view_container_settings).getVisibility());
        assertTrue(on.isSelected());
        assertFalse(off.isSelected());

        off.performClick();
        assertFalse(on.isSelected());
        assertTrue(off.isSelected());
        // Turning audio off ends the player (State.END, the released state) rather than pausing
        // it, so turning it back on must create a new player.
        assertEquals(State.END, shadowOf(m_Players.get(0)).getState());
        // Reloading UserConfig from the application shows that off was stored, not only held in
        // the current instance.
        UserConfig.staticInit(m_App);
        assertFalse(UserConfig.getGlobalInstance().isAudioOn());

        on.performClick();
        assertTrue(on.isSelected());
        assertFalse(off.isSelected());
        assertEquals(2, m_Players.size());
        assertEquals(State.STARTED, shadowOf(m_Players.get(1)).getState());

        // The settings tab toggles the popup, so clicking it inside the popup finishes it.
        settings.findViewById(R.id.top_bar_button_settings).performClick();
        assertTrue(settings.isFinishing());
        vocabulary.findViewById(R.id.top_bar_button_settings).performClick();
        settings = startNext(SettingsActivity.class);
        press(settings, R.string.text_close);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void musicPlaysOnlyWhileAScreenIsStarted() {
        ActivityController<VocabularyActivity> screen = Robolectric.buildActivity(VocabularyActivity.class,
            VocabularyActivity.buildIntentForStartActivity(m_App)).setup();
        // Pausing and then stopping follows the lifecycle order, and once stopped the player has
        // been ended.
        screen.pause().stop();
        assertEquals(State.END, shadowOf(m_Players.get(0)).getState());

        // Audio switched on while no screen is started waits for the next screen.
        UserConfig.getGlobalInstance().setIsAudioOn(false);
        UserConfig.getGlobalInstance().setIsAudioOn(true);
        assertEquals(1, m_Players.size());
        // Starting the screen again is what creates the second player, at index 1.
        screen.start();
        assertEquals(State.STARTED, shadowOf(m_Players.get(1)).getState());
    }
}
