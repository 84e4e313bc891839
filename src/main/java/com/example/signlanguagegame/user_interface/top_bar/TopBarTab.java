/*
 * Names the top bar's four tabs, each mapped to one button.
 */
package com.example.signlanguagegame.user_interface.top_bar;

public enum  TopBarTab
{
    TOP_BAR_TAB_MAIN_MENU, TOP_BAR_TAB_VOCABULARY, TOP_BAR_TAB_HIGH_SCORE_RANKING, TOP_BAR_TAB_SETTINGS
}
