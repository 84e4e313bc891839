package com.example.signlanguagegame.user_interface.reset_password;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.signlanguagegame.R;
import com.example.signlanguagegame.common.Common;
import com.example.signlanguagegame.common.web_api.WebAPI;
import com.example.signlanguagegame.common.web_api.WebAPICallback;
import com.example.signlanguagegame.user_interface.fullscreen_loading.FullscreenLoadingHandler;
import com.example.signlanguagegame.user_interface.top_bar.TopBarLayout;
import com.jalvabex.jassdk.JASError;
import com.jalvabex.jassdk.JSONAny;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * First step of a password reset. It takes an email address, asks the Web API for a reset code,
 * then moves on to ResetPasswordCompleteActivity.
 */
public final class ResetPasswordCommenceActivity extends Activity {

    /**
     * The ordinal is used as the request code, so reordering the constants changes the value
     * matched in onActivityResult.
     */
    private enum RequestCode {
        REQUEST_CODE_RESET_PASSWORD_COMPLETE
    }

    @NonNull
    private static final String INTENT_KEY_EMAIL_ADDRESS = "INTENT_KEY_EMAIL_ADDRESS";

    @NonNull
    private String m_EmailAddress;

    public ResetPasswordCommenceActivity() {
        m_EmailAddress = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_reset_password_commence);
        // If the extra is missing, the empty default set in the constructor is kept.
        m_EmailAddress = StringUtils.defaultString(getIntent().getStringExtra(INTENT_KEY_EMAIL_ADDRESS), m_EmailAddress);
        new TopBarLayout(this, null);
        // Must run after setContentView, because it looks up the field by id.
        syncDataToUI();
        uiSetupEditTextEmailAddress();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reads the field first so the latest typed text is saved, not whatever was read at the
        // last submit.
        syncUIToData();
        outState.putString("m_EmailAddress", m_EmailAddress);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        m_EmailAddress = savedInstanceState.getString("m_EmailAddress", "");
        syncDataToUI();
    }

    @NonNull
    public static Intent buildIntentForStartActivity(@NonNull final Context context, @NonNull final String emailAddress) {
        JASError.whenNull(context);
        JASError.whenNull(emailAddress);
        final Intent intent = new Intent(context, ResetPasswordCommenceActivity.class);
        intent.putExtra(INTENT_KEY_EMAIL_ADDRESS, emailAddress);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reset closes this screen too. A cancel from the next screen returns
        // here with the field intact.
        if (requestCode == RequestCode.REQUEST_CODE_RESET_PASSWORD_COMPLETE.ordinal() && resultCode == Activity.RESULT_OK) {

            // Reset password completed.
            // Pass the result back to the activity that started this activity for result.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /** Called when submit button is clicked */
    public void onButtonSubmit(@SuppressWarnings("unused") final View sender) {
        submitForm();
    }

    /** Called when back button is clicked */
    public void onButtonBack(@SuppressWarnings("unused") final View sender) {

        // Go back
        onBackPressed();
    }

    /** Called when reset password complete button is clicked */
    public void onButtonResetPasswordComplete(@SuppressWarnings("unused") View sender) {

        // Go to reset password complete activity
        goToResetPasswordComplete();
    }

    /** Sets up the email address edit text */
    private void uiSetupEditTextEmailAddress() {

        // Send action on email address -> Submit
        EditText editText = findViewById(R.id.reset_password_commence_edit_text_email_address);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A failed submit returns true, marking the SEND action handled. A started submit,
                // or any other action, returns false and is left to the EditText's default
                // handling.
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
        final EditText editTextEmailAddress = findViewById(R.id.reset_password_commence_edit_text_email_address);
        m_EmailAddress = editTextEmailAddress.getText().toString();
    }

    /** Syncs this activity's data to the UI. */
    private void syncDataToUI() {
        final EditText editTextEmailAddress = findViewById(R.id.reset_password_commence_edit_text_email_address);
        editTextEmailAddress.setText(m_EmailAddress);
    }

    /**
     * Submits the form.
     * If the fields are invalid, then an error toast is shown and the invalid field is focused.
     * If valid, then the reset password commence web api will be called, this will proceed to the reset password complete activity.
     * @return true if valid and password commence web api is being called, false otherwise
     */
    private boolean submitForm() {

        // Sync
        syncUIToData();

        // Get inputs
        final String emailAddress = m_EmailAddress.trim();

        // Validate
        if (emailAddress.isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.text_reset_password_commence_error_email_address_empty, Toast.LENGTH_LONG).show();
            findViewById(R.id.reset_password_commence_edit_text_email_address).requestFocus();
            return false;
        }
        // The only format check is for an "@"; any text containing one is sent.
        if (!emailAddress.contains("@")) {
            Toast.makeText(getApplicationContext(), R.string.text_reset_password_commence_error_email_address_invalid, Toast.LENGTH_LONG).show();
            findViewById(R.id.reset_password_commence_edit_text_email_address).requestFocus();
            return false;
        }

        // Call the Web API
        callWebAPIMemberResetPasswordCommence(emailAddress);

        return true;
    }

    /** Goes to reset password complete */
    private void goToResetPasswordComplete() {
        // Passes the field text as typed, untrimmed, not the trimmed value sent to the Web API.
        syncUIToData();
        Intent resetPasswordCompleteIntent = ResetPasswordCompleteActivity.buildIntentForStartActivity(getApplicationContext(), m_EmailAddress);
        startActivityForResult(resetPasswordCompleteIntent, RequestCode.REQUEST_CODE_RESET_PASSWORD_COMPLETE.ordinal());
    }

    /** Calls the reset password commence Web API in the background. */
    private void callWebAPIMemberResetPasswordCommence(@NonNull final String emailAddress) {

        JASError.whenNull(emailAddress);

        // Show loading screen
        final FullscreenLoadingHandler fullscreenLoadingHandler = new FullscreenLoadingHandler(ResetPasswordCommenceActivity.this);

        // Params
        final Map<String, Object> params = new HashMap<>();
        params.put("emailAddress", emailAddress);

        // Call reset password commence API
        WebAPI.getGlobalInstance().callWebAPI("api_memberResetPasswordCommence", params, null,
                new WebAPICallback() {
                    @Override
                    public void onWebAPICompleted(@Nullable final JSONAny response, @Nullable final VolleyError error, @NonNull final String apiName, @NonNull final Map<String, Object> params, final Object tag) {

                        // Hide loading
                        fullscreenLoadingHandler.hideAndDestroy();

                        // Check success
                        if (!Common.processWebAPICompleted(ResetPasswordCommenceActivity.this, R.string.text_error_failed_api_member_reset_password_commence, response, error, null)) {
                            // On failure the loading screen is already hidden and the user stays
                            // on this screen.
                            return;
                        }

                        // Show success toast
                        String successText = getString(R.string.text_reset_password_commence_success_format);
                        // The address fills argument {0} of the resource string. Single quotes in
                        // that string are treated by MessageFormat as quoting.
                        successText = MessageFormat.format(successText, emailAddress);
                        Toast.makeText(getApplicationContext(), successText, Toast.LENGTH_LONG).show();

                        // Go to reset password complete activity
                        goToResetPasswordComplete();
                    }
                }
        );
    }
}
