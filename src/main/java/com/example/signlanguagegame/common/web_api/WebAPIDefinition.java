/*
 * Maps each server action name to its network policy: whether Volley may retry, and whether the
 * longer timeout applies. WebAPIRequest looks the action up here when it is built, so any new
 * action must be added to this switch or requests for it fail.
 */
package com.example.signlanguagegame.common.web_api;

import android.support.annotation.NonNull;

import com.jalvabex.jassdk.JASError;

import javax.annotation.concurrent.Immutable;

final class WebAPIDefinition {
    @Immutable
    static final class WebAPIInfo {
        private final boolean m_IsRetry;
        private final boolean m_IsLongerTimeout;

        private WebAPIInfo(final boolean isRetry, final boolean isLongerTimeout) {
            m_IsRetry = isRetry;
            m_IsLongerTimeout = isLongerTimeout;
        }

        final boolean isRetry() {
            return m_IsRetry;
        }

        final boolean isLongerTimeout() {
            return m_IsLongerTimeout;
        }
    }

    @NonNull
    static WebAPIInfo getWebAPIInfo(@NonNull final String performAction) {
        JASError.whenNull(performAction);

        // Only api_memberResetPasswordCommence gets the longer timeout. It and the other two
        // account-changing calls, api_memberResetPasswordComplete and api_memberAdd, get no
        // retries. The other five actions retry with the default timeout.
        switch (performAction) {
            case "api_memberLogin": {
                return new WebAPIInfo(true, false);
            }
            case "api_memberLogout": {
                return new WebAPIInfo(true, false);
            }
            case "api_memberResetPasswordCommence": {
                return new WebAPIInfo(false, true);
            }
            case "api_memberResetPasswordComplete": {
                return new WebAPIInfo(false, false);
            }
            case "api_memberUpdateHighScore": {
                return new WebAPIInfo(true, false);
            }
            case "api_memberAdd": {
                return new WebAPIInfo(false, false);
            }
            case "api_globalSettingsGet": {
                return new WebAPIInfo(true, false);
            }
            case "api_memberGetHighScoreRanking": {
                return new WebAPIInfo(true, false);
            }
            default: {
                // An unrecognised action name, including a typo, ends up here.
                throw new IllegalArgumentException();
            }
        }
    }
}
