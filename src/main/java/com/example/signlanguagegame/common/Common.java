/*
 * Static UI helpers shared across screens: finding an ancestor view by ID, turning a finished Web
 * API call into a user-facing error, and opening a URL in a browser. processWebAPICompleted
 * expects exactly one of a result or a network error. It builds a message from
 * getLocalizedNetworkErrorMessage or from the caller's failure text, then shows a retry dialog or
 * a toast. It returns whether the call succeeded.
 */
package com.example.signlanguagegame.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewParent;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.signlanguagegame.R;
import com.jalvabex.jassdk.JASError;
import com.jalvabex.jassdk.JSONAny;

import java.text.MessageFormat;

import org.apache.commons.lang3.StringUtils;

public final class Common {
    /**
     * Find ancestor view with ID.
     * The view itself is not checked.
     */
    public static @Nullable View findClosestAncestor(@NonNull View view, @IdRes int ancestorID) {
        JASError.whenNull(view);

        // Climbs one parent per pass. It stops with null at the top of the tree, whether the
        // parent is null or a ViewParent that is not a View, as at the root of an attached window.
        for (/* Empty */; /* Empty */; /* Empty */) {
            ViewParent viewParent = view.getParent();
            if (viewParent == null) {
                return null;
            } else if (viewParent instanceof View) {
                view = (View)viewParent;
            } else {
                return null;
            }

            // The ID is checked only after moving up, so the starting view never matches. The
            // first match found is the closest ancestor.
            if (view.getId() == ancestorID) {
                return view;
            }
        }
    }

    /**
     * Tries three sources in order: the exception's message, then the HTTP status code, then the
     * exception class's simple name. For example, an error with no message and a 404 response gets
     * the status-code format filled with 404.
     */
    private static @NonNull String getLocalizedNetworkErrorMessage(@NonNull Context context, @NonNull VolleyError networkError) {
        JASError.whenNull(context);
        JASError.whenNull(networkError);

        String text;

        // defaultString maps null to "", so one isEmpty check covers both a null message and an
        // empty one.
        String localizedMessage = StringUtils.defaultString(networkError.getLocalizedMessage());
        if (!localizedMessage.isEmpty()) {
            text = MessageFormat.format(context.getString(R.string.text_network_error_general_format), localizedMessage);
        } else if (networkError.networkResponse != null) {
            text = MessageFormat.format(context.getString(R.string.text_network_error_http_status_code_format), networkError.networkResponse.statusCode);
        } else {
            text = MessageFormat.format(context.getString(R.string.text_network_error_general_format), networkError.getClass().getSimpleName());
        }

        return text;
    }

    /**
     * Called from the dialog's Retry button when the user chooses to retry.
     */
    public interface AskRetryCallback {
        void onRetry();
    }

    /**
     * Process finished Web API return result.
     * @param context Context used to show the alert dialog.
     * @param askRetryCallback If not null, will show a dialog to let user confirm retry. Set to null to show a toast instead.
     * @return True if there is no error.
     */
    public static boolean processWebAPICompleted(@NonNull Context context, @StringRes int failureTextID, @Nullable JSONAny result, @Nullable VolleyError networkError, @Nullable final AskRetryCallback askRetryCallback) {
        JASError.whenNull(context);
        // Exactly one of result and networkError must be non-null. A call with both null or both
        // set fails here.
        JASError.when((result == null) == (networkError == null));

        // Strings and the toast use the application context. The dialog is built with the caller's
        // context, because a dialog needs an activity window.
        final Context appContext = context.getApplicationContext();
        String text = null;

        if (networkError != null) {
            text = getLocalizedNetworkErrorMessage(appContext, networkError);
        } else {
            // A JSON false result means failure without a server message, so only the caller's
            // failure text is shown.
            if (result.isFalse()) {
                text = appContext.getString(failureTextID);
            } else {
                // A string result is a server failure message, appended after a blank line. Any
                // other type, such as true or an object, counts as success, and text stays null.
                switch (result.getJSONType()) {
                    case JSON_TYPE_STRING: {
                        // Server API failure has message.
                        text = appContext.getString(failureTextID) + "\n\n" + result.getString();
                        break;
                    }
                    default: {
                        // Do nothing for success Web API call.
                        break;
                    }
                }
            }
        }

        boolean anyError = false;
        // A non-null text is the only sign of an error. Every failing branch above sets it.
        if (text != null) {
            anyError = true;

            // The dialog cannot be cancelled, so only Retry or Cancel closes it. Cancel has no
            // listener and just dismisses the dialog.
            if (askRetryCallback != null) {
                new AlertDialog.Builder(context)
                    .setMessage(text + "\n\n" + appContext.getString(R.string.text_ask_retry))
                    .setPositiveButton(R.string.text_retry, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            askRetryCallback.onRetry();
                        }
                    })
                    .setNegativeButton(R.string.text_cancel, null)
                    .setCancelable(false)
                    .show();
            } else {
                Toast.makeText(appContext, text, Toast.LENGTH_LONG).show();
            }
        }

        // Returns true only when no message was produced, meaning the call succeeded.
        return !anyError;
    }

    /**
     * Open web URL using browser.
     */
    public static void openWebURL(@NonNull Activity activity, @NonNull String webURL) {
        JASError.whenNull(activity);
        JASError.whenNull(webURL);

        Uri webURI = Uri.parse(webURL);
        if (webURI == null) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, webURI);
        // When no installed app can handle the intent, the method returns without doing anything.
        // Calling startActivity in that case would throw ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
