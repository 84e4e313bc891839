/*
 * Shows a one-page tutorial whose look depends on the FullscreenTutorialMode passed in the intent.
 * Each uiUpdate method switches on the mode to pick the background color and tutorial image, and
 * to decide whether the terms button and the app icon are visible. Back presses are ignored, so
 * the exit button is the way out: it records in UserConfig that this mode's tutorial was seen,
 * then finishes. The terms button opens a web page on top without closing the tutorial.
 */
package com.example.signlanguagegame.user_interface.fullscreen_tutorial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.example.signlanguagegame.R;
import com.example.signlanguagegame.common.Config;
import com.example.signlanguagegame.common.UserConfig;
import com.example.signlanguagegame.user_interface.web_view.WebViewActivity;
import com.jalvabex.jassdk.JASError;

public final class FullscreenTutorialActivity extends Activity
{
    @NonNull
    private static final String INTENT_KEY_FULLSCREEN_TUTORIAL_MODE = "INTENT_KEY_FULLSCREEN_TUTORIAL_MODE";
    /**
     * onCreate overwrites this from the intent extra, so the initial value matters only before
     * then.
     */
    @NonNull
    private FullscreenTutorialMode m_FullscreenTutorialMode = FullscreenTutorialMode.FULLSCREEN_TUTORIAL_MODE_GAME;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fullscreen_tutorial);
        // Requires the extra set by buildIntentForStartActivity. If the extra is missing, the
        // field becomes null and the first switch below throws NullPointerException.
        m_FullscreenTutorialMode = (FullscreenTutorialMode)getIntent().getSerializableExtra(INTENT_KEY_FULLSCREEN_TUTORIAL_MODE);
        // These run after setContentView and after the mode is read, because each one looks up a
        // view in the layout and switches on the mode.
        uiUpdateRootView();
        uiUpdateImageViewContent();
        uiUpdateButtonTermsAndConditions();
        uiUpdateImageViewAppIcon();
    }

    @Override
    public void onBackPressed()
    {
        // Leave this function empty to ignore back press.
        // Do nothing.
    }

    @NonNull
    public static Intent buildIntentForStartActivity(@NonNull Context context, @NonNull FullscreenTutorialMode fullscreenTutorialMode)
    {
        JASError.whenNull(context);
        JASError.whenNull(fullscreenTutorialMode);
        Intent intent = new Intent(context, FullscreenTutorialActivity.class);
        intent.putExtra(INTENT_KEY_FULLSCREEN_TUTORIAL_MODE, fullscreenTutorialMode);
        return intent;
    }

    public void onButtonTermsAndConditions(View v)
    {
        // The tutorial is not finished here, so returning from the web page lands back on it.
        startActivity(
            WebViewActivity.buildIntentForStartActivity(
                getApplicationContext(),
                Config.TERMS_AND_CONDITIONS_WEB_URL
            )
        );
    }

    public void onButtonExit(View v)
    {
        switch(m_FullscreenTutorialMode)
        {
            case FULLSCREEN_TUTORIAL_MODE_GAME:
                // The flag is set only on this exit path, so a tutorial closed any other way is
                // not marked as viewed.
                UserConfig.getGlobalInstance().setIsViewedFullscreenTutorialGame(true);
                break;
            case FULLSCREEN_TUTORIAL_MODE_VOCAB:
                UserConfig.getGlobalInstance().setIsViewedFullscreenTutorialVocab(true);
                break;
            // Every switch in this class ends this way, so adding a mode without matching cases
            // makes the screen throw.
            default:
                throw JASError.here();
        }
        finish();
    }

    private void uiUpdateRootView()
    {
        View rootView = findViewById(R.id.fullscreen_tutorial_root_view);

        int colorResID;
        switch(m_FullscreenTutorialMode)
        {
            case FULLSCREEN_TUTORIAL_MODE_GAME:
                colorResID = R.color.color_fullscreen_tutorial_mode_game_background;
                break;
            case FULLSCREEN_TUTORIAL_MODE_VOCAB:
                colorResID = R.color.color_white;
                break;
            default:
                throw JASError.here();
        }

        // ContextCompat.getColor resolves the resource ID to an ARGB int, which is what
        // setBackgroundColor takes.
        rootView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), colorResID));
    }

    private void uiUpdateImageViewContent()
    {
        ImageView imageView = findViewById(R.id.fullscreen_tutorial_image_view_content);
        switch(m_FullscreenTutorialMode)
        {
            case FULLSCREEN_TUTORIAL_MODE_GAME:
                imageView.setImageResource(R.drawable.tutorial_game);
                break;
            case FULLSCREEN_TUTORIAL_MODE_VOCAB:
                imageView.setImageResource(R.drawable.tutorial_vocab);
                break;
            default:
                throw JASError.here();
        }
    }

    private void uiUpdateButtonTermsAndConditions()
    {
        Button button = findViewById(R.id.fullscreen_tutorial_button_terms_and_conditions);
        switch(m_FullscreenTutorialMode)
        {
            case FULLSCREEN_TUTORIAL_MODE_GAME:
                button.setVisibility(View.VISIBLE);
                break;
            case FULLSCREEN_TUTORIAL_MODE_VOCAB:
                button.setVisibility(View.GONE);
                break;
            default:
                throw JASError.here();
        }
    }

    private void uiUpdateImageViewAppIcon()
    {
        ImageView imageView = findViewById(R.id.fullscreen_tutorial_image_view_app_icon);
        switch(m_FullscreenTutorialMode)
        {
            case FULLSCREEN_TUTORIAL_MODE_GAME:
                imageView.setVisibility(View.VISIBLE);
                break;
            case FULLSCREEN_TUTORIAL_MODE_VOCAB:
                // Use View.INVISIBLE instead of View.GONE.
                imageView.setVisibility(View.INVISIBLE);
                break;
            default:
                throw JASError.here();
        }
    }
}
