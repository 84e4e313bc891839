/*
 * Volley POST request to Config.WEB_API_URL. It sends a string-only form built from the caller's
 * parameters plus fixed client fields, and parses the reply as JSON. The constructor converts the
 * parameters, adds performAction, the app version fields, the session ID and the device ID, then
 * sets a timeout and retry count from WebAPIDefinition. Volley runs parseNetworkResponse on a
 * worker thread and deliverResponse afterwards. cancel and deliverResponse share m_Lock, so the
 * success listener runs at most once and never after cancel has cleared it.
 */
package com.example.signlanguagegame.common.web_api;

import android.support.annotation.GuardedBy;
import android.support.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.example.signlanguagegame.common.AppSessionID;
import com.example.signlanguagegame.common.Config;
import com.example.signlanguagegame.common.DeviceID;
import com.jalvabex.jassdk.JASError;
import com.jalvabex.jassdk.JSONAny;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import org.json.JSONException;

final class WebAPIRequest extends Request<JSONAny> {
    /**
     * In milliseconds, so 10 seconds.
     */
    private static final int LONGER_TIMEOUT_MS = 10000;

    @NonNull
    private final Object m_Lock = new Object();
    @NonNull
    private final Map<String, String> m_ParaDict = new HashMap<>();
    @NonNull
    private final String m_PerformAction;
    /**
     * Cleared by deliverResponse and cancel, which may run on different threads, hence the lock.
     */
    @Nullable
    @GuardedBy("m_Lock")
    private Response.Listener<JSONAny> m_SuccessListener;

    WebAPIRequest (
        @NonNull final String performAction,
        @NonNull final Map<String, Object> paraDict,
        @Nullable final Response.Listener<JSONAny> successListener,
        @Nullable final Response.ErrorListener errorListener
    ) {
        super(
            Request.Method.POST,
            Config.WEB_API_URL,
            errorListener
        );

        JASError.whenNull(performAction);
        JASError.whenNull(paraDict);

        m_PerformAction = performAction;
        m_SuccessListener = successListener;

        // Only String and Integer values are accepted; Integer 42 becomes "42". Any other type
        // throws, and so does a null value, because instanceof is false for null.
        for (final Map.Entry<String, Object> entry : paraDict.entrySet()) {
            final String key = entry.getKey();
            final Object value = entry.getValue();
            if (value instanceof String) {
                m_ParaDict.put(key, (String)value);
            }
            else if (value instanceof Integer) {
                m_ParaDict.put(key, Integer.toString((Integer) value));
            }
            else {
                throw new IllegalArgumentException();
            }
        }

        // Map.put returns the previous value, so a non-null result means the caller's paraDict
        // already used this reserved key. That is treated as an error instead of being silently
        // overwritten.
        if (m_ParaDict.put("performAction", performAction) != null) {
            throw JASError.here();
        }
        if (m_ParaDict.put("appVersion", "1.0.1") != null) {
            throw JASError.here();
        }
        if (m_ParaDict.put("appBuildVersion", Integer.toString(10)) != null) {
            throw JASError.here();
        }
        if (m_ParaDict.put("appSessionID", AppSessionID.APP_SESSION_ID) != null) {
            throw JASError.here();
        }
        if (m_ParaDict.put("deviceID", DeviceID.getGlobalInstance().getDeviceID()) != null) {
            throw JASError.here();
        }

        final WebAPIDefinition.WebAPIInfo webAPIInfo = WebAPIDefinition.getWebAPIInfo(performAction);

        // Example: api_memberAdd gets Volley's default timeout and 0 retries.
        // api_memberResetPasswordCommence gets 10000 ms and 0 retries. api_memberLogin gets the
        // default timeout and Volley's default retry count.
        setRetryPolicy(new DefaultRetryPolicy(
            webAPIInfo.isLongerTimeout() ? LONGER_TIMEOUT_MS : DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
            webAPIInfo.isRetry() ? DefaultRetryPolicy.DEFAULT_MAX_RETRIES : 0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
    }

    @Override
    protected Response<JSONAny> parseNetworkResponse(final NetworkResponse response) {
        String parsed;
        try {
            // Decodes with the charset from the response headers. If that charset is unsupported,
            // it falls back to the platform default.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }

        final JSONAny jsonResponse;
        try {
            jsonResponse = JSONAny.parse(parsed);
        }
        catch (final JSONException jsonException) {
            // Malformed JSON reaches the error listener as a ParseError, not the success path.
            return Response.error(new ParseError(jsonException));
        }

        return Response.success(jsonResponse, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(final JSONAny response) {
        JASError.whenNull(response);

        final Response.Listener<JSONAny> successListener;
        // The listener is taken and cleared under the lock, then called outside it. A second
        // delivery, or a delivery racing with cancel, then finds null and does nothing.
        synchronized (m_Lock) {
            successListener = m_SuccessListener;
            m_SuccessListener = null;
        }
        if (successListener != null) {
            successListener.onResponse(response);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        // Dropping the listener releases whatever it captures, such as an activity. It also stops
        // deliverResponse from calling it later.
        synchronized (m_Lock) {
            m_SuccessListener = null;
        }
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley form-encodes this map as the POST body. It is the same map filled in the
        // constructor.
        return m_ParaDict;
    }
}
