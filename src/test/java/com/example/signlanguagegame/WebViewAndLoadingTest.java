/*
 * Covers the web view screen and the fullscreen loading overlay. The terms button on the game
 * tutorial opens a web view that loads the terms page and finishes on close. Each
 * FullscreenLoadingHandler starts its own FullscreenLoadingActivity when constructed. The overlay
 * ignores back, and hideAndDestroy finishes only the overlay of the handler it is called on. That
 * includes an overlay that had not been started yet when hide was called.
 */
package com.example.signlanguagegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.example.signlanguagegame.user_interface.fullscreen_loading.FullscreenLoadingActivity;
import com.example.signlanguagegame.user_interface.fullscreen_loading.FullscreenLoadingHandler;
import com.example.signlanguagegame.user_interface.fullscreen_tutorial.FullscreenTutorialActivity;
import com.example.signlanguagegame.user_interface.fullscreen_tutorial.FullscreenTutorialMode;
import com.example.signlanguagegame.user_interface.web_view.WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WebViewAndLoadingTest extends AppTestBase {
    @Test
    public void webViewLoadsTheGivenURLAndCloseFinishesIt() {
        Activity tutorial = start(FullscreenTutorialActivity.class, FullscreenTutorialActivity.buildIntentForStartActivity(
            RuntimeEnvironment.getApplication(), FullscreenTutorialMode.FULLSCREEN_TUTORIAL_MODE_GAME));
        press(tutorial, R.string.text_terms_and_conditions);
        Activity webView = startNext(WebViewActivity.class);
        // The URL is read from Robolectric's WebView shadow, which records the last URL passed to
        // loadUrl.
        assertEquals("http://www.signgame.example/apps/t&c",
            shadowOf((WebView)webView.findViewById(R.id.web_view_web_view)).getLastLoadedUrl());
        press(webView, R.string.text_close);
        assertTrue(webView.isFinishing());
    }

    @Test
    public void loadingOverlayIgnoresBackAndClosesOnHideEvenBeforeItExists() {
        Activity host = start(FullscreenTutorialActivity.class, FullscreenTutorialActivity.buildIntentForStartActivity(
            RuntimeEnvironment.getApplication(), FullscreenTutorialMode.FULLSCREEN_TUTORIAL_MODE_VOCAB));
        // Constructing the handler is enough to launch the overlay; no separate show call is made.
        FullscreenLoadingHandler first = new FullscreenLoadingHandler(host);
        Activity firstOverlay = startNext(FullscreenLoadingActivity.class);
        FullscreenLoadingHandler second = new FullscreenLoadingHandler(host);
        Activity secondOverlay = startNext(FullscreenLoadingActivity.class);

        pressBack(firstOverlay);
        assertFalse(firstOverlay.isFinishing());

        // Each handler closes only its own overlay.
        first.hideAndDestroy();
        assertTrue(firstOverlay.isFinishing());
        assertFalse(secondOverlay.isFinishing());
        second.hideAndDestroy();
        assertTrue(secondOverlay.isFinishing());

        // Hide is called before the overlay activity is created, and the overlay then finishes as
        // soon as it starts.
        FullscreenLoadingHandler early = new FullscreenLoadingHandler(host);
        early.hideAndDestroy();
        assertTrue(startNext(FullscreenLoadingActivity.class).isFinishing());
    }
}
