/*
 * Collects an email address, a reset password code and a new password, keeping each in a string
 * field that mirrors one EditText, with the email prefilled from the starting intent. The submit
 * button and the keyboard send action on the new password field both run submitForm, which copies
 * the EditTexts into the fields, validates them and then calls the reset password complete Web
 * API. On success the activity logs in with the returned session token and display name, sets
 * RESULT_OK and finishes. Field values survive recreation through the saved instance state bundle.
 */
package com.example.signlanguagegame.user_interface.reset_password;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.signlanguagegame.R;
import com.example.signlanguagegame.common.Common;
import com.example.signlanguagegame.common.LoginSession;
import com.example.signlanguagegame.common.web_api.WebAPI;
import com.example.signlanguagegame.common.web_api.WebAPICallback;
import com.example.signlanguagegame.user_interface.fullscreen_loading.FullscreenLoadingHandler;
import com.example.signlanguagegame.user_interface.top_bar.TopBarLayout;
import com.google.common.base.Objects;
import com.jalvabex.jassdk.JASError;
import com.jalvabex.jassdk.JSONAny;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public final class ResetPasswordCompleteActivity extends Activity {

    /**
     * Extra key written by buildIntentForStartActivity and read back in onCreate; both sides must
     * use this same key.
     */
    @NonNull
    private static final String INTENT_KEY_EMAIL_ADDRESS = "INTENT_KEY_EMAIL_ADDRESS";

    /**
     * Mirror of the email EditText; it only reflects what the user typed after syncUIToData has
     * run.
     */
    @NonNull
    private String m_EmailAddress;

    @NonNull
    private String m_ResetPasswordCode;

    @NonNull
    private String m_NewPassword;

    public ResetPasswordCompleteActivity() {
        m_EmailAddress = "";
        m_ResetPasswordCode = "";
        m_NewPassword = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_reset_password_complete);
        // If the intent has no email extra, getStringExtra returns null and defaultString keeps
        // the current empty value instead of storing null.
        m_EmailAddress = StringUtils.defaultString(getIntent().getStringExtra(INTENT_KEY_EMAIL_ADDRESS), m_EmailAddress);
        new TopBarLayout(this, null);
        // Must run after setContentView, because syncDataToUI looks up the EditTexts with
        // findViewById and they only exist once the layout is inflated.
        syncDataToUI();
        uiSetupEditTextResetPasswordCode();
        uiSetupEditTextNewPassword();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies the EditTexts into the fields first, so text typed but never submitted is saved
        // too; the keys must match those read in onRestoreInstanceState.
        syncUIToData();
        outState.putString("m_EmailAddress", m_EmailAddress);
        outState.putString("m_ResetPasswordCode", m_ResetPasswordCode);
        outState.putString("m_NewPassword", m_NewPassword);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key falls back to an empty string so the fields stay non-null; syncDataToUI
        // then overwrites whatever the EditTexts currently show.
        m_EmailAddress = savedInstanceState.getString("m_EmailAddress", "");
        m_ResetPasswordCode = savedInstanceState.getString("m_ResetPasswordCode", "");
        m_NewPassword = savedInstanceState.getString("m_NewPassword", "");
        syncDataToUI();
    }

    /**
     * Callers use this to start the activity; the email passed here appears prefilled in the email
     * field.
     */
    @NonNull
    public static Intent buildIntentForStartActivity(@NonNull final Context context, @NonNull final String emailAddress) {
        JASError.whenNull(context);
        JASError.whenNull(emailAddress);
        final Intent intent = new Intent(context, ResetPasswordCompleteActivity.class);
        intent.putExtra(INTENT_KEY_EMAIL_ADDRESS, emailAddress);
        return intent;
    }

    /** Called when submit button is clicked */
    public void onButtonSubmit(@SuppressWarnings("unused") final View sender) {
        // The return value is ignored here; on a validation failure submitForm has already shown a
        // toast and focused the bad field.
        submitForm();
    }

    /** Called when back button is clicked */
    public void onButtonBack(@SuppressWarnings("unused") final View sender) {

        // Go back
        onBackPressed();
    }

    /** Sets up the reset password code edit text */
    private void uiSetupEditTextResetPasswordCode() {

        // Set the reset password EditText to auto-capitalize all characters
        EditText editTextResetPasswordCode = findViewById(R.id.reset_password_complete_edit_text_reset_password_code);
        // Forces the code field to upper case as the user types, whatever case the keyboard
        // produces.
        editTextResetPasswordCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // IGNORED
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // IGNORED
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Guards against a null Editable or string before converting, so the watcher does
                // nothing in those cases.
                if (s == null) {
                    return;
                }
                final String currentString = s.toString();
                if (currentString == null) {
                    return;
                }
                // Locale.US keeps the conversion the same on every device, whatever the user's
                // default locale is.
                final String upperCaseString = currentString.toUpperCase(Locale.US);
                // This check stops recursion: s.replace below fires afterTextChanged again. For
                // example, typing "ab1" replaces it with "AB1", and the second callback sees equal
                // strings and returns.
                if (Objects.equal(currentString, upperCaseString)) {
                    return;
                }
                s.replace(0, currentString.length(), upperCaseString);
            }
        });
    }

    /** Sets up the new password edit text */
    private void uiSetupEditTextNewPassword() {

        // Send action on new password -> Submit
        final EditText editTextNewPassword = findViewById(R.id.reset_password_complete_edit_text_new_password);
        editTextNewPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // When submitForm fails, returning true consumes the send action so the keyboard
                // stays up on the focused field; after a successful submit, and for any other
                // action, false lets the default handling run.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (!submitForm()) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** Syncs the UI to this activity's data. */
    private void syncUIToData() {
        // Assumes the inflated layout holds all three ids; the field values are overwritten with
        // the current EditText text every time this runs.
        final EditText editTextEmailAddress = findViewById(R.id.reset_password_complete_edit_text_email_address);
        final EditText editTextResetPasswordCode = findViewById(R.id.reset_password_complete_edit_text_reset_password_code);
        final EditText editTextNewPassword = findViewById(R.id.reset_password_complete_edit_text_new_password);
        m_EmailAddress = editTextEmailAddress.getText().toString();
        m_ResetPasswordCode = editTextResetPasswordCode.getText().toString();
        m_NewPassword = editTextNewPassword.getText().toString();
    }

    /** Syncs this activity's data to the UI. */
    private void syncDataToUI() {
        final EditText editTextEmailAddress = findViewById(R.id.reset_password_complete_edit_text_email_address);
        final EditText editTextResetPasswordCode = findViewById(R.id.reset_password_complete_edit_text_reset_password_code);
        final EditText editTextNewPassword = findViewById(R.id.reset_password_complete_edit_text_new_password);
        editTextEmailAddress.setText(m_EmailAddress);
        editTextResetPasswordCode.setText(m_ResetPasswordCode);
        editTextNewPassword.setText(m_NewPassword);
    }

    /**
     * Submits the form.
     * If the fields are invalid, then an error toast is shown and the invalid field is focused.
     * If valid, then the call the reset password complete Web API.
     * @return true if valid and calling the reset password complete Web API in the background, false otherwise
     */
    private boolean submitForm() {

        // Sync
        syncUIToData();

        // Get inputs
        final String emailAddress = m_EmailAddress.trim();
        // The email and code are trimmed, but the password is sent exactly as typed, so leading
        // and trailing spaces stay part of it.
        final String resetPasswordCode = m_ResetPasswordCode.trim();
        final String newPassword = m_NewPassword;

        // Validate email address
        if (emailAddress.isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.text_reset_password_complete_error_email_address_empty, Toast.LENGTH_LONG).show();
            findViewById(R.id.reset_password_complete_edit_text_email_address).requestFocus();
            return false;
        }
        // The only format check is that an "@" is present, so for example "a@" passes.
        if (!emailAddress.contains("@")) {
            Toast.makeText(getApplicationContext(), R.string.text_reset_password_complete_error_email_address_invalid, Toast.LENGTH_LONG).show();
            findViewById(R.id.reset_password_complete_edit_text_email_address).requestFocus();
            return false;
        }

        // Validate reset password code
        if (resetPasswordCode.isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.text_reset_password_complete_error_reset_password_code_empty, Toast.LENGTH_LONG).show();
            findViewById(R.id.reset_password_complete_edit_text_reset_password_code).requestFocus();
            return false;
        }

        // Validate new password
        if (newPassword.isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.text_reset_password_complete_error_new_password_empty, Toast.LENGTH_LONG).show();
            findViewById(R.id.reset_password_complete_edit_text_new_password).requestFocus();
            return false;
        }

        // Call the Web API
        callWebAPIMemberResetPasswordComplete(emailAddress, resetPasswordCode, newPassword);

        // True only means the request was sent; the outcome arrives later in the Web API callback.
        return true;
    }

    /** Calls the reset password complete Web API in the background. */
    private void callWebAPIMemberResetPasswordComplete(@NonNull final String emailAddress, @NonNull final String resetPasswordCode, @NonNull final String newPassword) {

        // Fails immediately on null arguments, before the loading screen is shown.
        JASError.whenNull(emailAddress);
        JASError.whenNull(resetPasswordCode);
        JASError.whenNull(newPassword);

        // Show loading screen
        final FullscreenLoadingHandler fullscreenLoadingHandler = new FullscreenLoadingHandler(ResetPasswordCompleteActivity.this);

        // Params
        final Map<String, Object> params = new HashMap<>();
        // These key names are the parameter names the Web API receives, so renaming them changes
        // the request.
        params.put("emailAddress", emailAddress);
        params.put("resetPasswordCode", resetPasswordCode);
        params.put("newPassword", newPassword);

        // Call reset password complete API
        WebAPI.getGlobalInstance().callWebAPI("api_memberResetPasswordComplete", params, null,
                new WebAPICallback() {
                    @Override
                    public void onWebAPICompleted(@Nullable final JSONAny response, @Nullable final VolleyError error, @NonNull final String apiName, @NonNull final Map<String, Object> params, final Object tag) {

                        // Hide loading
                        fullscreenLoadingHandler.hideAndDestroy();

                        // Check success
                        if (!Common.processWebAPICompleted(ResetPasswordCompleteActivity.this, R.string.text_error_failed_api_member_reset_password_complete, response, error, null)) {
                            return;
                        }
                        // Once processWebAPICompleted has accepted the call, a null response
                        // raises the error built by JASError.here() rather than continuing.
                        if (response == null) { throw JASError.here(); }

                        // Get login session token and display name
                        final JSONObject responseObject = response.optObject();
                        // If the response is not a JSON object, or either field is missing
                        // (optString then returns ""), the method returns quietly: the loading
                        // screen is already hidden, nobody is logged in and the activity stays
                        // open.
                        if (responseObject == null) {
                            return;
                        }
                        final String loginSessionToken = responseObject.optString("loginSessionToken");
                        final String displayName = responseObject.optString("displayName");
                        if (loginSessionToken.isEmpty() || displayName.isEmpty()) {
                            return;
                        }

                        // Login
                        LoginSession.getGlobalInstance().login(loginSessionToken, displayName);

                        // Reset password completed.
                        // Pass the result back to the activity that started this activity for result.
                        setResult(Activity.RESULT_OK);
                        // setResult is called before finish, so the activity that started this one
                        // for a result receives RESULT_OK in its onActivityResult.
                        finish();
                    }
                }
        );
    }
}
