/*
 * Application subclass that creates every global singleton in onCreate, before any activity runs,
 * and shuts the music player down in onTerminate.
 */
package com.example.signlanguagegame.common;

import android.app.Application;
import android.content.Context;

import com.example.signlanguagegame.common.web_api.WebAPI;

public final class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        Context appContext = getApplicationContext();
        DeviceID.staticInit(appContext);
        LoginSession.staticInit(appContext);
        UserConfig.staticInit(appContext);
        GameLevelHighScore.staticInit(appContext);

        WebAPI.staticInit(appContext);

        // Runs last, because its playOrStopMusic reads UserConfig's global instance, which is
        // created above.
        BackgroundMusicPlayer.staticInit(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        BackgroundMusicPlayer.staticShutdown();
    }
}
