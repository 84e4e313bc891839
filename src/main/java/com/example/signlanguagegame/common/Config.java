package com.example.signlanguagegame.common;

import android.support.annotation.NonNull;

/**
 * Build-wide constants; changing any of them needs a rebuild, except WEB_API_URL, which the JVM
 * system property "signlanguagegame.webApiUrl" overrides when set (runs and tests point it at the
 * Web API stand-in on this machine).
 */
public final class Config {
    /**
     * Debug mode.
     */
    public static final boolean IS_DEBUG_MODE = false;

    /**
     * Web API URL.
     */
    public static final @NonNull String WEB_API_URL = System.getProperty("signlanguagegame.webApiUrl", "https://api.signgame.example/");

    /**
     * Terms and conditions web page.
     */
    public static final @NonNull String TERMS_AND_CONDITIONS_WEB_URL = "http://www.signgame.example/apps/t&c";
}
