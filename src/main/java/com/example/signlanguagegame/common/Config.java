package com.example.signlanguagegame.common;

import android.support.annotation.NonNull;

/**
 * Build-wide constants; changing any of them needs a rebuild.
 */
public final class Config {
    /**
     * Debug mode.
     */
    public static final boolean IS_DEBUG_MODE = false;

    /**
     * Web API URL.
     */
    public static final @NonNull String WEB_API_URL = "https://api.signgame.example/";

    /**
     * Terms and conditions web page.
     */
    public static final @NonNull String TERMS_AND_CONDITIONS_WEB_URL = "http://www.signgame.example/apps/t&c";
}
