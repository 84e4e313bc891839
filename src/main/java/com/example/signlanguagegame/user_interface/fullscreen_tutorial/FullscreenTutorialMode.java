/*
 * Selects which tutorial FullscreenTutorialActivity shows and which viewed flag it sets.
 */
package com.example.signlanguagegame.user_interface.fullscreen_tutorial;

public enum FullscreenTutorialMode
{
    FULLSCREEN_TUTORIAL_MODE_GAME,
    FULLSCREEN_TUTORIAL_MODE_VOCAB
}
