/*
 * Receives the result of WebAPI.callWebAPI: error is null on success and non-null on failure, with
 * the request's action, parameters and customObject echoed back.
 */
package com.example.signlanguagegame.common.web_api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.volley.VolleyError;
import com.jalvabex.jassdk.JSONAny;

import java.util.Map;

public interface WebAPICallback {
    void onWebAPICompleted(@Nullable final JSONAny response, @Nullable final VolleyError error, @NonNull final String performAction, @NonNull final Map<String, Object> paraDict, final Object customObject);
}
