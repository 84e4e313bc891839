/*
 * Shows the end-of-game screen: the score, a bubble image chosen by score, a tip, a next-level
 * button and login-dependent sections. onCreate reads the level, score and next-level availability
 * from the intent and submits the player's total high score when logged in. It then fills every
 * view and registers a LoginSession update listener, owned by the activity and removed in
 * onDestroy, that refreshes the login-dependent views. The login and create-account screens are
 * started for a result, and a RESULT_OK return resubmits the score. The two start-new-game buttons
 * hand a ResultCode back to the caller.
 */
package com.example.signlanguagegame.user_interface.game_completed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.signlanguagegame.R;
import com.example.signlanguagegame.common.Common;
import com.example.signlanguagegame.common.GameDifficulty;
import com.example.signlanguagegame.common.GameLevelDefinition;
import com.example.signlanguagegame.common.GameLevelHighScore;
import com.example.signlanguagegame.common.LoginSession;
import com.example.signlanguagegame.common.web_api.WebAPI;
import com.example.signlanguagegame.common.web_api.WebAPICallback;
import com.example.signlanguagegame.user_interface.create_account.CreateAccountActivity;
import com.example.signlanguagegame.user_interface.fullscreen_loading.FullscreenLoadingHandler;
import com.example.signlanguagegame.user_interface.login.LoginActivity;
import com.google.common.base.Objects;
import com.jalvabex.jassdk.EventCenter;
import com.jalvabex.jassdk.JASError;
import com.jalvabex.jassdk.JSONAny;

import java.util.HashMap;
import java.util.Map;

public final class GameCompletedActivity extends Activity
{
    public enum ResultCode
    {
        RESULT_CODE_START_NEW_GAME_THIS_GAME_LEVEL,
        RESULT_CODE_START_NEW_GAME_NEXT_GAME_LEVEL;

        /**
         * Adding 1 keeps both codes off 0, which is RESULT_CANCELED, the result a caller gets when
         * onButtonClose finishes without setResult. This level gives 1 and next level gives 2;
         * reordering the constants swaps them.
         */
        public final int getResultCode()
        {
            return ordinal()+1;
        }
    }

    /**
     * The ordinals, 0 and 1, serve as request codes, so startActivityForResult and
     * onActivityResult must compare against the same constants.
     */
    private static enum RequestCode
    {
        REQUEST_CODE_CREATE_ACCOUNT,
        REQUEST_CODE_LOGIN
    }

    @NonNull
    private static final String INTENT_KEY_GAME_LEVEL_ID = "INTENT_KEY_GAME_LEVEL_ID";
    @NonNull
    private static final String INTENT_KEY_GAME_SCORE = "INTENT_KEY_GAME_SCORE";
    @NonNull
    private static final String INTENT_KEY_IS_NEXT_GAME_LEVEL_AVAILABLE = "INTENT_KEY_IS_NEXT_GAME_LEVEL_AVAILABLE";

    private int m_GameLevelID;
    private int m_GameScore;
    private boolean m_IsNextGameLevelAvailable;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_game_completed);

        // Each default is the field's current value, 0 or false, which applies when the extra is
        // missing.
        m_GameLevelID = getIntent().getIntExtra(INTENT_KEY_GAME_LEVEL_ID, m_GameLevelID);
        m_GameScore = getIntent().getIntExtra(INTENT_KEY_GAME_SCORE, m_GameScore);
        m_IsNextGameLevelAvailable = getIntent().getBooleanExtra(INTENT_KEY_IS_NEXT_GAME_LEVEL_AVAILABLE, m_IsNextGameLevelAvailable);

        // Runs before the views are filled; when it does call the Web API, it starts the loading
        // activity over this one.
        trySendGameScoreToWebAPI();

        uiUpdateImageViewBubble();
        uiUpdateTextViewGameScore();
        uiUpdateTextViewTip();
        uiUpdateButtonStartNewGameNextGameLevel();
        uiUpdateViewContainerNotLoggedIn();
        uiUpdateViewContainerLoggedIn();
        uiUpdateTextViewMemberDisplayName();
        uiUpdateButtonLogout();

        // Refresh the views that depend on login when the session changes.
        EventCenter.getGlobalInstance().addEventListener(new EventCenter.EventListener() {
            // Bubble, score and next-level button are left out because none of them depends on
            // login.
            @Override
            public void onProcessEvent(EventCenter eventCenter, EventCenter.Event event, Object extra) {
                uiUpdateTextViewTip();
                uiUpdateViewContainerNotLoggedIn();
                uiUpdateViewContainerLoggedIn();
                uiUpdateTextViewMemberDisplayName();
                uiUpdateButtonLogout();
            }
        }, LoginSession.EventLoginSessionUpdated.class, this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removes every listener owned by this activity, the session listener included, so later
        // events no longer reach its views.
        EventCenter.getGlobalInstance().delEventListenerByOwnerObject(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from either screen resubmits. Both branches call the same
        // method, which itself checks that the user is now logged in.
        if(requestCode == RequestCode.REQUEST_CODE_CREATE_ACCOUNT.ordinal() && resultCode == RESULT_OK)
        {
            trySendGameScoreToWebAPI();
        }
        if(requestCode == RequestCode.REQUEST_CODE_LOGIN.ordinal() && resultCode == RESULT_OK)
        {
            trySendGameScoreToWebAPI();
        }
    }

    @NonNull
    public static Intent buildIntentForStartActivity(@NonNull Context context, int gameLevelID, int gameScore, boolean isNextGameLevelAvailable)
    {
        JASError.whenNull(context);
        Intent intent = new Intent(context, GameCompletedActivity.class);
        intent.putExtra(INTENT_KEY_GAME_LEVEL_ID, gameLevelID);
        intent.putExtra(INTENT_KEY_GAME_SCORE, gameScore);
        intent.putExtra(INTENT_KEY_IS_NEXT_GAME_LEVEL_AVAILABLE, isNextGameLevelAvailable);
        return intent;
    }

    public void onButtonClose(View v)
    {
        finish();
    }

    public void onButtonStartNewGameThisGameLevel(View v)
    {
        setResult(ResultCode.RESULT_CODE_START_NEW_GAME_THIS_GAME_LEVEL.getResultCode());
        finish();
    }

    public void onButtonStartNewGameNextGameLevel(View v)
    {
        setResult(ResultCode.RESULT_CODE_START_NEW_GAME_NEXT_GAME_LEVEL.getResultCode());
        finish();
    }

    public void onButtonCreateAccount(View v)
    {
        // The result comes back to onActivityResult under REQUEST_CODE_CREATE_ACCOUNT's ordinal.
        startActivityForResult(CreateAccountActivity.buildIntentForStartActivity(getApplicationContext()), RequestCode.REQUEST_CODE_CREATE_ACCOUNT.ordinal());
    }

    public void onButtonLogin(View v)
    {
        startActivityForResult(LoginActivity.buildIntentForStartActivity(getApplicationContext()), RequestCode.REQUEST_CODE_LOGIN.ordinal());
    }

    public void onButtonLogout(View v)
    {
        // Returning here means no logout request goes out without a session.
        if(!LoginSession.getGlobalInstance().isLoggedIn())
        {
            // No need to do anything if not logged in.
            return;
        }
        callWebAPIMemberLogout();
    }

    private void uiUpdateImageViewBubble()
    {
        ImageView imageView = findViewById(R.id.game_completed_image_view_bubble);
        int imageResID;
        // The thresholds are inclusive: 120 or 100 gives orange, 75 or 50 gives blue, and 49 gives
        // white.
        if(m_GameScore >= 100)
        {
            imageResID = R.drawable.game_completed_bubble_orange;
        }
        else if(m_GameScore >= 50)
        {
            imageResID = R.drawable.game_completed_bubble_blue;
        }
        else
        {
            imageResID = R.drawable.game_completed_bubble_white;
        }
        imageView.setImageResource(imageResID);
    }

    private void uiUpdateTextViewGameScore()
    {
        TextView textView = findViewById(R.id.game_completed_text_view_game_score);
        textView.setText(Integer.toString(m_GameScore));
    }

    private void uiUpdateTextViewTip()
    {
        // Hidden when logged in or when the level's difficulty is hard, so only a logged-out
        // player on a non-hard level sees it. Guava's Objects.equal compares null-safely.
        findViewById(R.id.game_completed_text_view_tip)
                .setVisibility(
                        (LoginSession.getGlobalInstance().isLoggedIn() ||
                         Objects.equal(GameLevelDefinition.getGameLevelInfo(m_GameLevelID).getGameDifficulty(), GameDifficulty.GAME_DIFFICULTY_HARD)) ?
                                View.GONE : View.VISIBLE);
    }

    private void uiUpdateButtonStartNewGameNextGameLevel()
    {
        findViewById(R.id.game_completed_button_start_new_game_next_game_level)
                .setVisibility(m_IsNextGameLevelAvailable ? View.VISIBLE : View.GONE);
    }

    private void uiUpdateViewContainerNotLoggedIn()
    {
        findViewById(R.id.game_completed_view_container_not_logged_in)
                .setVisibility(LoginSession.getGlobalInstance().isLoggedIn() ? View.GONE : View.VISIBLE);
    }

    private void uiUpdateViewContainerLoggedIn()
    {
        findViewById(R.id.game_completed_view_container_logged_in)
                .setVisibility(LoginSession.getGlobalInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
    }

    private void uiUpdateTextViewMemberDisplayName()
    {
        ((TextView)findViewById(R.id.game_completed_text_view_member_display_name))
                .setText(LoginSession.getGlobalInstance().getDisplayName());
    }

    private void uiUpdateButtonLogout()
    {
        findViewById(R.id.game_completed_button_logout)
                .setVisibility(LoginSession.getGlobalInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
    }

    private void trySendGameScoreToWebAPI()
    {
        if(!LoginSession.getGlobalInstance().isLoggedIn())
        {
            // Not logged in.
            // No need to send game score to Web API.
            return;
        }
        // Sends the total high score from GameLevelHighScore, not this game's m_GameScore.
        int totalHighScore = GameLevelHighScore.getGlobalInstance().getTotalHighScore();
        // For example, a total of 0 is skipped and a total of 1 is sent.
        if(totalHighScore <= 0)
        {
            // No need to even call Web API when total high score is 0 or less.
            return;
        }
        callWebAPIMemberUpdateHighScore(totalHighScore);
    }

    private void callWebAPIMemberUpdateHighScore(final int highScore)
    {
        // Guards the logged-in precondition that trySendGameScoreToWebAPI checks before calling.
        JASError.when(!LoginSession.getGlobalInstance().isLoggedIn());
        // The loading screen covers this one and ignores back until the callback hides it; each
        // retry creates a new handler with its own ID.
        final FullscreenLoadingHandler fullscreenLoadingHandler = new FullscreenLoadingHandler(this);
        Map<String, Object> params = new HashMap<>();
        params.put("loginSessionToken", LoginSession.getGlobalInstance().getLoginSessionToken());
        params.put("highScore", highScore);
        WebAPI.getGlobalInstance().callWebAPI("api_memberUpdateHighScore", params, null, new WebAPICallback() {
            @Override
            public void onWebAPICompleted(@Nullable JSONAny responseData, @Nullable VolleyError volleyError, @NonNull String apiName, @NonNull Map<String, Object> params, Object extra)
            {
                // Hidden first, on success and failure alike, before Common.processWebAPICompleted
                // handles any error and possibly offers a retry.
                fullscreenLoadingHandler.hideAndDestroy();
                if(!Common.processWebAPICompleted(
                        GameCompletedActivity.this,
                        R.string.text_error_failed_api_member_update_high_score,
                        responseData,
                        volleyError,
                        new Common.AskRetryCallback(){
                            @Override
                            public void onRetry()
                            {
                                // Call callWebAPIMemberUpdateHighScore() again if the user wants to retry.
                                callWebAPIMemberUpdateHighScore(highScore);
                            }
                        }))
                {
                    // The error has already been processed by Common.processWebAPICompleted().
                    // Simply return.
                    return;
                }
            }
        });
    }

    private void callWebAPIMemberLogout()
    {
        Map<String, Object> params = new HashMap<>();
        // The token is put into params before logout() runs, so the request is built from the
        // session being ended.
        params.put("loginSessionToken", LoginSession.getGlobalInstance().getLoginSessionToken());
        // No fullscreen loading and no callback; the local logout does not wait for the response.
        WebAPI.getGlobalInstance().callWebAPI("api_memberLogout", params, null, null);
        LoginSession.getGlobalInstance().logout();
    }
}
