/*
 * Shows the main menu map of twelve game-level buttons, lets the user select a level, scrolls the
 * map to it and starts GameActivity for it. onCreate wires layout listeners, scrolls once to level
 * 1 and draws the first state. onStart clears the selection, redraws, and fetches global settings
 * at most once per 15 seconds. Those settings replace m_AllowPlayGameDifficultySet, which decides
 * which buttons are enabled and which route images show. m_SelectedGameLevelID drives the button
 * images, the replay panel and the service center text: a first tap selects and scrolls, and a
 * second tap or the end of the scroll starts the game. A game result can start the same or the
 * next level.
 */
package com.example.signlanguagegame.user_interface.main_menu;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.signlanguagegame.R;
import com.example.signlanguagegame.common.Common;
import com.example.signlanguagegame.common.GameDifficulty;
import com.example.signlanguagegame.common.GameLevelDefinition;
import com.example.signlanguagegame.common.GameLevelHighScore;
import com.example.signlanguagegame.common.GameLevelInfo;
import com.example.signlanguagegame.common.ServiceCenterDefinition;
import com.example.signlanguagegame.common.ServiceCenterInfo;
import com.example.signlanguagegame.common.UserConfig;
import com.example.signlanguagegame.common.WordDefinition;
import com.example.signlanguagegame.common.WordInfo;
import com.example.signlanguagegame.common.web_api.WebAPI;
import com.example.signlanguagegame.common.web_api.WebAPICallback;
import com.example.signlanguagegame.user_interface.fullscreen_loading.FullscreenLoadingHandler;
import com.example.signlanguagegame.user_interface.fullscreen_tutorial.FullscreenTutorialActivity;
import com.example.signlanguagegame.user_interface.fullscreen_tutorial.FullscreenTutorialMode;
import com.example.signlanguagegame.user_interface.game.GameActivity;
import com.example.signlanguagegame.user_interface.top_bar.TopBarLayout;
import com.example.signlanguagegame.user_interface.top_bar.TopBarTab;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableSet;
import com.jalvabex.jassdk.JASError;
import com.jalvabex.jassdk.JSONAny;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

//
// Main menu activity.
//
public final class MainMenuActivity extends Activity {

    ///////////////////////////////////////////////////////////////////////////////
    // Constant
    ///////////////////////////////////////////////////////////////////////////////

    private static final double BACKGROUND_HEIGHT_FACTOR = 1.2;

    /**
     * Entry at index i must have level ID i + 1, because getUIGameLevelInfoByGameLevelID indexes
     * by ID - 1 and checks the match. For example, ID 5 reads index 4.
     */
    private static final UIGameLevelInfo[] UI_GAME_LEVEL_ARRAY =
            {
                    new UIGameLevelInfo(1, R.id.main_menu_button_game_level01, R.drawable.main_menu_button_game_level01_white, R.drawable.main_menu_button_game_level01_blue, R.drawable.main_menu_button_game_level01_red),
                    new UIGameLevelInfo(2, R.id.main_menu_button_game_level02, R.drawable.main_menu_button_game_level02_white, R.drawable.main_menu_button_game_level02_blue, R.drawable.main_menu_button_game_level02_red),
                    new UIGameLevelInfo(3, R.id.main_menu_button_game_level03, R.drawable.main_menu_button_game_level03_white, R.drawable.main_menu_button_game_level03_blue, R.drawable.main_menu_button_game_level03_red),
                    new UIGameLevelInfo(4, R.id.main_menu_button_game_level04, R.drawable.main_menu_button_game_level04_white, R.drawable.main_menu_button_game_level04_blue, R.drawable.main_menu_button_game_level04_red),
                    new UIGameLevelInfo(5, R.id.main_menu_button_game_level05, R.drawable.main_menu_button_game_level05_white, R.drawable.main_menu_button_game_level05_blue, R.drawable.main_menu_button_game_level05_red),
                    new UIGameLevelInfo(6, R.id.main_menu_button_game_level06, R.drawable.main_menu_button_game_level06_white, R.drawable.main_menu_button_game_level06_blue, R.drawable.main_menu_button_game_level06_red),
                    new UIGameLevelInfo(7, R.id.main_menu_button_game_level07, R.drawable.main_menu_button_game_level07_white, R.drawable.main_menu_button_game_level07_blue, R.drawable.main_menu_button_game_level07_red),
                    new UIGameLevelInfo(8, R.id.main_menu_button_game_level08, R.drawable.main_menu_button_game_level08_white, R.drawable.main_menu_button_game_level08_blue, R.drawable.main_menu_button_game_level08_red),
                    new UIGameLevelInfo(9, R.id.main_menu_button_game_level09, R.drawable.main_menu_button_game_level09_white, R.drawable.main_menu_button_game_level09_blue, R.drawable.main_menu_button_game_level09_red),
                    new UIGameLevelInfo(10, R.id.main_menu_button_game_level10, R.drawable.main_menu_button_game_level10_white, R.drawable.main_menu_button_game_level10_blue, R.drawable.main_menu_button_game_level10_red),
                    new UIGameLevelInfo(11, R.id.main_menu_button_game_level11, R.drawable.main_menu_button_game_level11_white, R.drawable.main_menu_button_game_level11_blue, R.drawable.main_menu_button_game_level11_red),
                    new UIGameLevelInfo(12, R.id.main_menu_button_game_level12, R.drawable.main_menu_button_game_level12_white, R.drawable.main_menu_button_game_level12_blue, R.drawable.main_menu_button_game_level12_red),
            };

    ///////////////////////////////////////////////////////////////////////////////
    // Member Variable
    ///////////////////////////////////////////////////////////////////////////////

    private int m_BackgroundHeight = 0;
    /**
     * Set by the pre-draw listener after its single scroll, so the initial scroll to level 1
     * happens only once per activity instance.
     */
    private boolean m_IsScrolledToInitialPosition = false;
    /**
     * Armed right after a selection's scroll is requested. The scroll-completed callback only
     * starts a game while this is still true. startGame, onPause and the callback itself clear it.
     */
    private boolean m_IsStartGameAfterScrollCompleted = false;

    /**
     * Only easy is playable until a global settings response replaces this set.
     */
    @NonNull
    private ImmutableSet<GameDifficulty> m_AllowPlayGameDifficultySet = ImmutableSet.of(GameDifficulty.GAME_DIFFICULTY_EASY);

    /**
     * Null means no level is selected. It is reset in onStart and set by a first tap on a level
     * button.
     */
    @Nullable
    private Integer m_SelectedGameLevelID = null;

    /**
     * Wall-clock milliseconds of the last settings request, or null before the first request.
     */
    @Nullable
    private Long m_LastGetGlobalSettingsTime = null;

    ///////////////////////////////////////////////////////////////////////////////
    // Private Type Definition
    ///////////////////////////////////////////////////////////////////////////////

    private enum RequestCode {
        /**
         * Its ordinal, 0, is the request code passed to startActivityForResult and compared in
         * onActivityResult.
         */
        REQUEST_CODE_GAME
    }

    /**
     * 15 seconds in milliseconds; onStart skips a new settings request inside this window.
     */
    private static final long GET_GLOBAL_SETTINGS_MIN_TIME_DIFF = 15 * 1000L;

    ///////////////////////////////////////////////////////////////////////////////
    // Private Nested Class
    ///////////////////////////////////////////////////////////////////////////////

    private static final class UIGameLevelInfo {
        /**
         * 1-based level ID, equal to this entry's array index + 1.
         */
        private final int m_GameLevelID;
        /**
         * View ID of the level's ImageButton; also used as the spacer's anchor for the replay
         * panel.
         */
        @IdRes
        private final int m_ButtonID;
        /**
         * Shown when the level is enabled, unselected and has no high score yet.
         */
        @DrawableRes
        private final int m_NotCompletedImageID;
        /**
         * Shown when the level is enabled, unselected and already has a high score.
         */
        @DrawableRes
        private final int m_CompletedImageID;
        /**
         * Shown whenever the level is the selected one, completed or not.
         */
        @DrawableRes
        private final int m_SelectedImageID;

        private UIGameLevelInfo(int gameLevelID, @IdRes int buttonID, @DrawableRes int notCompletedImageID, @DrawableRes int completedImageID, @DrawableRes int selectedImageID) {
            m_GameLevelID = gameLevelID;
            m_ButtonID = buttonID;
            m_NotCompletedImageID = notCompletedImageID;
            m_CompletedImageID = completedImageID;
            m_SelectedImageID = selectedImageID;
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Activity Override
    ///////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or those calls find nothing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main_menu);

        // The root content view supplies both the height used for the background and the tree
        // observer for the listeners.
        final View contentView = findViewById(android.R.id.content);

        // Update background height and user interface whenever layout changes.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The content height is only known after layout, so the background height is
                // recomputed on every layout pass.
                updateBackgroundHeight();

                uiUpdateImageViewBackground();
            }
        });
        // Sets the height once before any layout callback. If the content has no height yet, this
        // gives 0 and uiUpdateImageViewBackground leaves the image alone.
        updateBackgroundHeight();

        // Top bar layout.
        new TopBarLayout(MainMenuActivity.this, TopBarTab.TOP_BAR_TAB_MAIN_MENU);

        // Scroll to initial game level button position if necessary.
        final ViewTreeObserver.OnPreDrawListener[] onPreDrawListenerArray = {null};
        // A one-element array holds the listener so the anonymous class can remove itself; a plain
        // local could not be read inside its own initializer.
        onPreDrawListenerArray[0] = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (m_IsScrolledToInitialPosition == false) {
                    // The initial scroll always targets the level 1 button, whatever levels are
                    // unlocked.
                    final ImageButton gameLevelButton = (ImageButton)findViewById(getUIGameLevelInfoByGameLevelID(1).m_ButtonID);

                    final MainMenuConstraintLayout mainMenuConstraintLayout = (MainMenuConstraintLayout)findViewById(R.id.main_menu_constraint_layout_map);

                    // Posting defers the scroll until after the current pre-draw pass. The null
                    // callback means this scroll never starts a game.
                    gameLevelButton.post(new Runnable() {
                        @Override
                        public void run() {
                            mainMenuConstraintLayout.smoothScrollToDescendant(gameLevelButton, null);
                        }
                    });

                    // The listener removes itself after its first run. It returns true so the
                    // pending frame is still drawn.
                    contentView.getViewTreeObserver().removeOnPreDrawListener(onPreDrawListenerArray[0]);

                    m_IsScrolledToInitialPosition = true;
                }
                return true;
            }
        };
        // Registered after construction so the array already holds the reference the listener
        // removes.
        contentView.getViewTreeObserver().addOnPreDrawListener(onPreDrawListenerArray[0]);

        // Update user interface.
        uiUpdateImageViewBackground();

        // Until the settings response arrives, this reflects the default easy-only set.
        uiUpdateImageViewRoute();

        // Selection is still null here, so every enabled button gets its completed or
        // not-completed image.
        uiUpdateButtonGameLevel();

        // With no selection, this hides the replay container.
        uiUpdateButtonReplayGameLevel();

        // With no selection, this hides the service center text.
        uiUpdateTextViewServiceCenter();

        // Start game tutorial if necessary.
        if (UserConfig.getGlobalInstance().isViewedFullscreenTutorialGame() == false) {
            // The tutorial opens on top of the menu only until UserConfig records it as viewed.
            startActivity(FullscreenTutorialActivity.buildIntentForStartActivity(getApplicationContext(), FullscreenTutorialMode.FULLSCREEN_TUTORIAL_MODE_GAME));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Each return to the menu starts with no level selected. The three updates below then hide
        // the replay panel and the service text.
        m_SelectedGameLevelID = null;

        uiUpdateButtonGameLevel();

        uiUpdateButtonReplayGameLevel();

        uiUpdateTextViewServiceCenter();

        // Inquire WebAPI "api_globalSettingsGet" if necessary.
        long currentTime = System.currentTimeMillis();
        // Math.abs also refetches if the clock moved backwards. Example: last request at 100000 ms
        // and now 110000 ms gives a difference of 10000, which is not above 15000, so the fetch is
        // skipped; at 120001 ms it fetches. The time is recorded before the call, so a failed
        // request also waits 15 s.
        if ((m_LastGetGlobalSettingsTime == null) || (Math.abs(currentTime - m_LastGetGlobalSettingsTime) > GET_GLOBAL_SETTINGS_MIN_TIME_DIFF)) {
            m_LastGetGlobalSettingsTime = currentTime;

            callWebAPIGlobalSettingsGet();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Ensure when user come back to MainMenuActivity from other activities, GameActivity won't start immediately due to leftover state of m_IsStartGameAfterScrollCompleted.
        m_IsStartGameAfterScrollCompleted = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Matches the ordinal sent by startGame; results from other requests are ignored.
        if (requestCode == RequestCode.REQUEST_CODE_GAME.ordinal()) {
            // Start new game on this game level.
            if (resultCode == GameActivity.ResultCode.RESULT_CODE_START_NEW_GAME_THIS_GAME_LEVEL.getResultCode()) {
                // Replays the level the game reports, falling back to level 1 if the extra is
                // absent.
                startGame(data.getIntExtra(GameActivity.RESULT_INTENT_KEY_GAME_LEVEL_ID, 1));
            }

            // Start new game on next game level.
            if (resultCode == GameActivity.ResultCode.RESULT_CODE_START_NEW_GAME_NEXT_GAME_LEVEL.getResultCode()) {
                // The next level is the reported ID + 1; for example, finishing level 3 starts
                // level 4.
                startGame(data.getIntExtra(GameActivity.RESULT_INTENT_KEY_GAME_LEVEL_ID, 1) + 1);
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Public Helper Function
    ///////////////////////////////////////////////////////////////////////////////

    // Return intent for starting MainMenuActivity.
    @NonNull
    public static Intent buildIntentForStartActivity(@NonNull Context context)
    {
        JASError.whenNull(context);

        return new Intent(context, MainMenuActivity.class);
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Event Handler
    ///////////////////////////////////////////////////////////////////////////////

    public void onButtonGameLevel(View view) {
        // Maps the clicked view back to its table entry by view ID; a view matching no entry
        // throws.
        final UIGameLevelInfo uiGameLevelInfo = findUIGameLevelInfoByButtonID(view.getId());
        if (uiGameLevelInfo == null) {
            throw JASError.here();
        }

        // A second tap on the already selected level starts it at once. A tap on any other level
        // selects it and scrolls to it.
        if (Objects.equal(m_SelectedGameLevelID, uiGameLevelInfo.m_GameLevelID)) {
            // Start game immediately.
            startGame(uiGameLevelInfo.m_GameLevelID);
        } else {
            // Start scrolling.
            m_SelectedGameLevelID = uiGameLevelInfo.m_GameLevelID;

            // Copy service center information to clipboard.
            final CharSequence serviceCenterText = getServiceCenterText(false);
            // Copies only when the selected level has service center info. It passes false so the
            // clipboard gets the name without the bold span.
            if (serviceCenterText != null) {
                ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.text_service_center_info), serviceCenterText));

                    Toast.makeText(getApplicationContext(), R.string.text_service_center_info_copied_to_clipboard, Toast.LENGTH_SHORT).show();
                }
            }

            final MainMenuConstraintLayout mainMenuConstraintLayout = (MainMenuConstraintLayout)findViewById(R.id.main_menu_constraint_layout_map);

            // Scrolls the map so the tapped button comes into view; the callback runs when
            // scrolling finishes.
            mainMenuConstraintLayout.smoothScrollToDescendant(view, new MainMenuConstraintLayout.ScrollCompletedCallback() {
                @Override
                public void onScrollCompleted() {
                    // Dropped if startGame, onPause or an earlier callback cleared the flag while
                    // scrolling.
                    if (m_IsStartGameAfterScrollCompleted == false) {
                        return;
                    }
                    m_IsStartGameAfterScrollCompleted = false;

                    // The user may have tapped another level during the scroll, which changes the
                    // selection; then this callback does nothing.
                    if (Objects.equal(m_SelectedGameLevelID, uiGameLevelInfo.m_GameLevelID)) {
                        // A completed level has a high score and is not auto-started; the replay
                        // panel offers it instead.
                        if (GameLevelHighScore.getGlobalInstance().getGameLevelHighScore(uiGameLevelInfo.m_GameLevelID) == null) {
                            // Start game only if this game level is not cleared. Otherwise, user have to replay the game.
                            startGame(uiGameLevelInfo.m_GameLevelID);
                        }
                    }
                }
            });
            // Armed after the scroll request, so the callback starts the game when scrolling ends
            // unless the flag is cleared first.
            m_IsStartGameAfterScrollCompleted = true;

            // These three refreshes show the new selection: the red image, the replay panel, and
            // the service text.
            uiUpdateButtonGameLevel();

            uiUpdateButtonReplayGameLevel();

            uiUpdateTextViewServiceCenter();
        }
    }

    public void onButtonReplayGameLevel(@SuppressWarnings("unused") View view) {
        // Without a selection the replay tap does nothing.
        if (m_SelectedGameLevelID == null) {
            return;
        }

        startGame(m_SelectedGameLevelID);
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Member Function
    ///////////////////////////////////////////////////////////////////////////////

    private void updateBackgroundHeight() {
        // Height times 1.2, floored at 0 and rounded up. For example, a content height of 1000 px
        // gives ceil(1200.0) = 1200, and 0 px gives 0.
        m_BackgroundHeight = (int)Math.ceil(Math.max(0, findViewById(android.R.id.content).getHeight() * BACKGROUND_HEIGHT_FACTOR));
    }

    private void uiUpdateImageViewBackground() {
        // Height 0 means layout has not happened yet, so the image keeps its layout height.
        if (m_BackgroundHeight <= 0) {
            return;
        }

        View imageView = findViewById(R.id.main_menu_image_view_background0);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)imageView.getLayoutParams();
        // setLayoutParams requests a new layout. This method runs from the global layout listener,
        // so it only writes when the height differs, which stops repeated layout passes.
        if (layoutParams.height != m_BackgroundHeight) {
            layoutParams.height = m_BackgroundHeight;
            imageView.setLayoutParams(layoutParams);
        }
    }

    private void uiUpdateImageViewRoute() {
        ImageView imageView0 = (ImageView)findViewById(R.id.main_menu_image_view_route0);

        ImageView imageView1 = (ImageView)findViewById(R.id.main_menu_image_view_route1);

        ImageView imageView2 = (ImageView)findViewById(R.id.main_menu_image_view_route2);

        // Medium decides first. For example, the set {EASY, HARD} still gets the easy images,
        // because medium is missing.
        if (m_AllowPlayGameDifficultySet.contains(GameDifficulty.GAME_DIFFICULTY_MEDIUM) == false) {
            // Allow play only easy game difficulty.
            imageView0.setImageResource(R.drawable.main_menu_background_route0_easy);
            imageView1.setImageResource(R.drawable.main_menu_background_route1_easy);
            imageView2.setImageResource(R.drawable.main_menu_background_route2_easy);
        } else if (m_AllowPlayGameDifficultySet.contains(GameDifficulty.GAME_DIFFICULTY_HARD) == false) {
            // Allow play easy game difficulty and medium game difficulty.
            imageView0.setImageResource(R.drawable.main_menu_background_route0_medium_hard);
            imageView1.setImageResource(R.drawable.main_menu_background_route1_medium);
            imageView2.setImageResource(R.drawable.main_menu_background_route2_medium_hard);
        } else {
            // Allow play all game difficulties.
            imageView0.setImageResource(R.drawable.main_menu_background_route0_medium_hard);
            imageView1.setImageResource(R.drawable.main_menu_background_route1_hard);
            imageView2.setImageResource(R.drawable.main_menu_background_route2_medium_hard);
        }
    }

    private void uiUpdateButtonGameLevel() {
        for (UIGameLevelInfo uiGameLevelInfo : UI_GAME_LEVEL_ARRAY) {
            // A level is enabled only if isGameLevelAllowed passes for its definition.
            boolean isGameLevelAllowed = isGameLevelAllowed(GameLevelDefinition.getGameLevelInfo(uiGameLevelInfo.m_GameLevelID));

            ImageButton imageButton = (ImageButton)findViewById(uiGameLevelInfo.m_ButtonID);
            // Disabling locked buttons stops onButtonGameLevel from being reached for them.
            imageButton.setEnabled(isGameLevelAllowed);
            if (isGameLevelAllowed == false) {
                // Game level locked.
                imageButton.setImageResource(R.drawable.main_menu_button_game_level_locked);
            } else {
                // The selected image wins over completion; unselected levels show blue or white
                // depending on whether a high score exists.
                if (Objects.equal(m_SelectedGameLevelID, uiGameLevelInfo.m_GameLevelID)) {
                    // Game level selected.
                    imageButton.setImageResource(uiGameLevelInfo.m_SelectedImageID);
                } else {
                    // Game level unselected.
                    imageButton.setImageResource((GameLevelHighScore.getGlobalInstance().getGameLevelHighScore(uiGameLevelInfo.m_GameLevelID) != null) ? uiGameLevelInfo.m_CompletedImageID : uiGameLevelInfo.m_NotCompletedImageID);
                }
            }
        }
    }

    private void uiUpdateButtonReplayGameLevel() {
        View spacer = findViewById(R.id.main_menu_replay_game_level_spacer);

        View container = findViewById(R.id.main_menu_replay_game_level_container);

        TextView textView = (TextView)findViewById(R.id.main_menu_replay_game_level_text_view);

        // The replay panel appears only for a selected level that already has a high score.
        if (m_SelectedGameLevelID == null) {
            // Game level unselected.
            container.setVisibility(View.GONE);
        } else {
            // Game level selected.
            Integer gameLevelHighScore = GameLevelHighScore.getGlobalInstance().getGameLevelHighScore(m_SelectedGameLevelID);
            if (gameLevelHighScore == null) {
                // Do not display container object if game level is not completed yet.
                container.setVisibility(View.GONE);
            } else {
                container.setVisibility(View.VISIBLE);

                UIGameLevelInfo uiGameLevelInfo = getUIGameLevelInfoByGameLevelID(m_SelectedGameLevelID);

                // Position spacer at game level button location.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)spacer.getLayoutParams();
                // The spacer is anchored to the selected button's left and top edges. Params are
                // rewritten only when an anchor differs, which avoids needless layout requests.
                if ((layoutParams.leftToLeft != uiGameLevelInfo.m_ButtonID) || (layoutParams.topToTop != uiGameLevelInfo.m_ButtonID)) {
                    layoutParams.leftToLeft = uiGameLevelInfo.m_ButtonID;
                    layoutParams.topToTop = uiGameLevelInfo.m_ButtonID;
                    spacer.setLayoutParams(layoutParams);
                }

                // Set game level high score.
                textView.setText(Integer.toString(gameLevelHighScore));
            }
        }
    }

    private void uiUpdateTextViewServiceCenter() {
        // Text is built with a bold name; a null result, meaning no selection or no info, hides
        // the view.
        TextView textView = (TextView)findViewById(R.id.main_menu_text_view_service_center);

        CharSequence serviceCenterText = getServiceCenterText(true);
        if (serviceCenterText == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(serviceCenterText);
            // Turns email addresses in the text into tappable links.
            Linkify.addLinks(textView, Linkify.EMAIL_ADDRESSES);
            // Text of two four-digit groups separated by a space, such as "1234 5678", links as
            // "tel:1234 5678".
            Linkify.addLinks(textView, Pattern.compile("[0-9]{4} [0-9]{4}"), "tel:");
        }
    }

    private boolean isGameLevelAllowed(@NonNull GameLevelInfo gameLevelInfo) {
        // Two checks in order: the level's difficulty must be in the allowed set, and at least one
        // word of that difficulty must list this level ID. An empty word array gives false.
        JASError.whenNull(gameLevelInfo);

        // Return false immediate if this game level game difficulty is not allowed to play.
        if (m_AllowPlayGameDifficultySet.contains(gameLevelInfo.getGameDifficulty()) == false) {
            return false;
        }

        // Return true if one of the word belong to this game level, otherwise return false.
        for (WordInfo wordInfo : WordDefinition.getWordArray(gameLevelInfo.getGameDifficulty())) {
            if (wordInfo.getGameLevelIDSet().contains(gameLevelInfo.getGameLevelID())) {
                return true;
            }
        }
        return false;
    }

    private void startGame(int gameLevelID) {
        // Clearing here stops a pending scroll callback from starting a second game.
        m_IsStartGameAfterScrollCompleted = false;

        boolean isNextGameLevelPlayable = false;
        // GameActivity is told whether a next level exists and is allowed. Past the last level,
        // findGameLevelInfo is expected to give null, which makes this false.
        GameLevelInfo nextGameLevelInfo = GameLevelDefinition.findGameLevelInfo(gameLevelID + 1);
        if ((nextGameLevelInfo != null) && isGameLevelAllowed(nextGameLevelInfo)) {
            isNextGameLevelPlayable = true;
        }

        // The request code's ordinal lets onActivityResult recognise this game's result.
        startActivityForResult(GameActivity.buildIntentForStartActivity(getApplicationContext(), gameLevelID, isNextGameLevelPlayable), RequestCode.REQUEST_CODE_GAME.ordinal());
    }

    @NonNull
    private UIGameLevelInfo getUIGameLevelInfoByGameLevelID(int gameLevelID) {
        // Only IDs 1 to 12, the table length, are accepted.
        JASError.when((gameLevelID < 1) || (gameLevelID > UI_GAME_LEVEL_ARRAY.length));

        UIGameLevelInfo uiGameLevelInfo = UI_GAME_LEVEL_ARRAY[gameLevelID - 1];
        // Catches a table whose order breaks the index = ID - 1 rule.
        JASError.when(uiGameLevelInfo.m_GameLevelID != gameLevelID);

        return uiGameLevelInfo;
    }

    @Nullable
    private UIGameLevelInfo findUIGameLevelInfoByButtonID(@IdRes int buttonID) {
        // Linear search over the twelve entries; returns null when no button matches.
        for (UIGameLevelInfo uiGameLevelInfo : UI_GAME_LEVEL_ARRAY) {
            if (uiGameLevelInfo.m_ButtonID == buttonID) {
                return uiGameLevelInfo;
            }
        }
        return null;
    }

    @Nullable
    private CharSequence getServiceCenterText(boolean isServiceCenterNameBold) {
        // Returns null without a selection, or when the selected level has no service center info;
        // callers then skip the clipboard and hide the text.
        if (m_SelectedGameLevelID == null) {
            return null;
        }

        ServiceCenterInfo serviceCenterInfo = ServiceCenterDefinition.findServiceCenterInfo(m_SelectedGameLevelID);
        if (serviceCenterInfo == null) {
            return null;
        }

        // Compose service center text.
        SpannableString boldServiceCenterName = new SpannableString(serviceCenterInfo.getServiceCenterName());
        // The bold span covers the whole name; the span is exclusive at both ends, so it does not
        // spread to text added next to it.
        boldServiceCenterName.setSpan(new StyleSpan(Typeface.BOLD), 0, boldServiceCenterName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        List<CharSequence> serviceCenterTextElementList = new ArrayList<>();
        // Chooses the plain or bold name. For example, name N, address A, one phone P and one
        // service S give "N\nA\n" + phone label + " P\n" + bullet + "S".
        serviceCenterTextElementList.add((isServiceCenterNameBold == false) ? serviceCenterInfo.getServiceCenterName() : boldServiceCenterName);
        serviceCenterTextElementList.add("\n");
        serviceCenterTextElementList.add(serviceCenterInfo.getServiceCenterAddress());
        // Each phone, email and service goes on its own line; an empty array adds nothing.
        for (String phoneNumber : serviceCenterInfo.getPhoneNumberArray()) {
            serviceCenterTextElementList.add("\n");
            serviceCenterTextElementList.add(getString(R.string.text_phone_number_colon));
            serviceCenterTextElementList.add(" ");
            serviceCenterTextElementList.add(phoneNumber);
        }
        for (String emailAddress : serviceCenterInfo.getEmailAddressArray()) {
            serviceCenterTextElementList.add("\n");
            serviceCenterTextElementList.add(getString(R.string.text_email_address_colon));
            serviceCenterTextElementList.add(" ");
            serviceCenterTextElementList.add(emailAddress);
        }
        for (String serviceName : serviceCenterInfo.getServiceNameArray()) {
            serviceCenterTextElementList.add("\n");
            serviceCenterTextElementList.add(getString(R.string.text_bullet_point));
            serviceCenterTextElementList.add(serviceName);
        }

        // TextUtils.concat keeps the bold span when joining the pieces.
        return TextUtils.concat(serviceCenterTextElementList.toArray(new CharSequence[serviceCenterTextElementList.size()]));
    }

    private void callWebAPIGlobalSettingsGet() {
        // The loading overlay is created before the request and hidden first thing in the
        // callback, whatever the outcome.
        final FullscreenLoadingHandler fullscreenLoadingHandler = new FullscreenLoadingHandler(MainMenuActivity.this);

        Map<String, Object> postParams = new HashMap<>();
        // The settings request sends no parameters and a null tag.
        WebAPI.getGlobalInstance().callWebAPI("api_globalSettingsGet", postParams, null, new WebAPICallback() {
            @Override
            public void onWebAPICompleted(@Nullable JSONAny jsonAny, @Nullable VolleyError volleyError, @NonNull String apiName, @NonNull Map<String, Object> postParams, Object tag) {
                fullscreenLoadingHandler.hideAndDestroy();

                // When Common.processWebAPICompleted returns false, the response is ignored and
                // the current difficulty set and images stay as they are.
                if (Common.processWebAPICompleted(MainMenuActivity.this, R.string.text_error_failed_api_global_settings_get, jsonAny, volleyError, null) == false) {
                    return;
                }

                // A successful result must carry a JSON value; null here throws.
                if (jsonAny == null) {
                    throw JASError.here();
                }

                // A response that is not a JSON object changes nothing.
                JSONObject jsonObject = jsonAny.optObject();
                if (jsonObject != null) {
                    // optBoolean gives false when the key is missing, so a missing flag locks that
                    // difficulty.
                    boolean isGameDifficultyMediumAllowed = jsonObject.optBoolean("gameDifficultyMediumIsAllowPlay");

                    boolean isGameDifficultyHardAllowed = jsonObject.optBoolean("gameDifficultyHardIsAllowPlay");

                    // Determine which game difficulty to allow.
                    EnumSet<GameDifficulty> allowPlayGameDifficultySet = EnumSet.allOf(GameDifficulty.class);
                    if (isGameDifficultyMediumAllowed == false) {
                        allowPlayGameDifficultySet.remove(GameDifficulty.GAME_DIFFICULTY_MEDIUM);
                    }
                    if (isGameDifficultyHardAllowed == false) {
                        allowPlayGameDifficultySet.remove(GameDifficulty.GAME_DIFFICULTY_HARD);
                    }
                    // Stored as an immutable copy that is read by isGameLevelAllowed and
                    // uiUpdateImageViewRoute.
                    m_AllowPlayGameDifficultySet = ImmutableSet.copyOf(allowPlayGameDifficultySet);

                    // Update user interface.
                    uiUpdateImageViewRoute();

                    uiUpdateButtonGameLevel();

                    uiUpdateButtonReplayGameLevel();
                }
            }
        });
    }
}
