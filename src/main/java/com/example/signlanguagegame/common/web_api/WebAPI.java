/*
 * Process-wide entry point for server calls, built on one Volley request queue. staticInit must
 * run before getGlobalInstance, which throws until then. callWebAPI wraps the action and
 * parameters in a WebAPIRequest and queues it. Volley's success and error listeners both funnel
 * into the single WebAPICallback, together with the caller's action, parameters and customObject,
 * so one handler sees every outcome.
 */
package com.example.signlanguagegame.common.web_api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalvabex.jassdk.JASError;
import com.jalvabex.jassdk.JSONAny;

import java.util.Map;

public final class WebAPI {
    @Nullable
    private static WebAPI m_GlobalInstance = null;

    /**
     * Each call replaces the global instance with a new one that has its own new queue.
     */
    public static void staticInit(@NonNull final Context AppContext) {
        JASError.whenNull(AppContext);
        m_GlobalInstance = new WebAPI(AppContext);
    }

    @NonNull
    private final RequestQueue m_RequestQueue;

    private WebAPI(@NonNull final Context AppContext) {
        JASError.whenNull(AppContext);

        // Volley.newRequestQueue creates the queue and starts its dispatcher threads.
        m_RequestQueue = Volley.newRequestQueue(AppContext);
    }

    @NonNull
    public static WebAPI getGlobalInstance() {
        if (m_GlobalInstance == null) {
            throw JASError.here();
        }

        return m_GlobalInstance;
    }

    public void callWebAPI(@NonNull final String performAction, @NonNull final Map<String, Object> paraDict, final Object customObject, @Nullable final WebAPICallback webAPICallback) {
        JASError.whenNull(performAction);
        JASError.whenNull(paraDict);

        // Building the request can throw IllegalArgumentException right away, for an unknown
        // action or an unsupported parameter type. Nothing is queued in that case.
        final WebAPIRequest postRequest = new WebAPIRequest(performAction, paraDict, new Response.Listener<JSONAny>() {
            @Override
            public void onResponse(final JSONAny jsonAny) {
                JASError.whenNull(jsonAny);
                if (webAPICallback != null) {
                    webAPICallback.onWebAPICompleted(jsonAny, null, performAction, paraDict, customObject);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError volleyError) {
                // A null error is replaced with an empty VolleyError, so the callback always sees
                // a non-null error on failure and a null error on success.
                final VolleyError finalVolleyError;
                if (volleyError != null) {
                    finalVolleyError = volleyError;
                }
                else {
                    //If this occurs, then something weird could be happening (e.g. error occurred but we don't know what is the error!)
                    finalVolleyError = new VolleyError();
                }

                // A null callback makes the call fire-and-forget. customObject is passed back
                // unchanged, so callers can tag requests.
                if (webAPICallback != null) {
                    webAPICallback.onWebAPICompleted(null, finalVolleyError, performAction, paraDict, customObject);
                }
            }
        });
        m_RequestQueue.add(postRequest);
    }

}
