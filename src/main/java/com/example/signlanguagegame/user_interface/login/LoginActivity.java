/*
 * Collects an email address and password, checks them locally and sends them to api_memberLogin.
 * When the response carries both a session token and a display name, they go into the global
 * LoginSession and the screen finishes with RESULT_OK. The fields m_EmailAddress and
 * m_LoginPassword mirror the two edit texts: syncUIToData copies the edit texts into the fields
 * before submitting, before opening password reset and before saving state, and syncDataToUI
 * copies the fields back after creation and restore. A reset flow that returns RESULT_OK also
 * closes this screen with RESULT_OK.
 */
package com.example.signlanguagegame.user_interface.login;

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
import com.example.signlanguagegame.common.LoginSession;
import com.example.signlanguagegame.common.web_api.WebAPI;
import com.example.signlanguagegame.common.web_api.WebAPICallback;
import com.example.signlanguagegame.user_interface.fullscreen_loading.FullscreenLoadingHandler;
import com.example.signlanguagegame.user_interface.reset_password.ResetPasswordCommenceActivity;
import com.example.signlanguagegame.user_interface.top_bar.TopBarLayout;
import com.jalvabex.jassdk.JASError;
import com.jalvabex.jassdk.JSONAny;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>
 * Login screen.</p>
 */
public final class LoginActivity extends Activity {
    /**
     * The constant's ordinal is the request code. Both startActivityForResult and onActivityResult
     * use that same ordinal, so the two always match.
     */
    private enum RequestCode {
        REQUEST_CODE_RESET_PASSWORD_COMMENCE,
    }

    /**
     * These fields are current only right after syncUIToData. Between syncs the edit texts may
     * differ from them.
     */
    @NonNull private String m_EmailAddress = "";
    @NonNull private String m_LoginPassword = "";

    /**
     * Activity main entry point.</p>
     * @param savedInstanceState Saved state bundle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.layout_login);

        new TopBarLayout(this, null);

        // On a fresh start this writes the empty fields into both edit texts.
        syncDataToUI();

        uiSetupEditTextLoginPassword();
    }

    /**
     * Called before this Activity is (possibly) destroyed.</p>
     * @param outState Bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The fields are refreshed from the edit texts first so the bundle holds what is on
        // screen. onRestoreInstanceState reads the same two keys back.
        syncUIToData();

        outState.putString("m_EmailAddress", m_EmailAddress);
        outState.putString("m_LoginPassword", m_LoginPassword);
    }

    /**
     * Called when this Activity is recreated.</p>
     * @param savedInstanceState Saved state bundle.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // A missing key falls back to "", which keeps the fields non-null.
        m_EmailAddress = savedInstanceState.getString("m_EmailAddress", "");
        m_LoginPassword = savedInstanceState.getString("m_LoginPassword", "");

        syncDataToUI();
    }

    /**
     * Called when an Activity called by startActivityForResult() returns.</p>
     * @param requestCode See documentation.
     * @param resultCode See documentation.
     * @param data See documentation.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code or result leaves this screen open.
        if (requestCode == RequestCode.REQUEST_CODE_RESET_PASSWORD_COMMENCE.ordinal()) {
            if (resultCode == RESULT_OK) {
                this.setResult(RESULT_OK);
                this.finish();
            }
        }
    }

    /**
     * Build the intent for starting this Activity.</p>
     * @param context Application context.
     * @return The intent that can start this Activity.
     */
    @NonNull
    public static Intent buildIntentForStartActivity(@NonNull Context context) {
        JASError.whenNull(context);

        return new Intent(context, LoginActivity.class);
    }

    /**
     * Called when the user presses the <strong>Submit</strong> button.</p>
     * @param view The view that is clicked.
     */
    public void onButtonSubmit(View view) {
        this.submitForm();
    }

    /**
     * Called when the user presses the <strong>Back</strong> button.</p>
     * @param view The view that is clicked.
     */
    public void onButtonBack(View view) {
        this.onBackPressed();
    }

    /**
     * Called when the user presses the <strong>Forgot Password</strong> button.</p>
     * @param view The view that is clicked.
     */
    public void onButtonForgotPassword(View view) {
        this.syncUIToData();

        // The typed email address is passed along so the reset screen can start with it.
        Intent intent = ResetPasswordCommenceActivity.buildIntentForStartActivity(
            this.getApplicationContext(), this.m_EmailAddress);

        startActivityForResult(intent, RequestCode.REQUEST_CODE_RESET_PASSWORD_COMMENCE.ordinal());
    }

    /**
     * Setup the login-password edit text.</p>
     */
    private void uiSetupEditTextLoginPassword() {
        final EditText editTextLoginPassword = (EditText)this.findViewById(R.id.login_edit_text_login_password);

        /* If the user presses the Send button in the on-screen keyboard, the form should be
         * submitted. */
        editTextLoginPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionID, KeyEvent event) {
                // Only the Send action is handled here. The listener returns true when validation
                // fails and false once the request has been sent; every other action returns
                // false.
                boolean isSendButtonPressed = (actionID == EditorInfo.IME_ACTION_SEND);

                if (isSendButtonPressed) {
                    boolean isFormSubmittedSuccessfully = submitForm();

                    if (isFormSubmittedSuccessfully) {
                        return false;
                    }
                    else {
                        return true;
                    }
                }

                return false;
            }
        });
    }

    /**
     * Sync UI elements to data.</p>
     */
    private void syncUIToData() {
        EditText editTextEmailAddress = (EditText)findViewById(R.id.login_edit_text_email_address);
        EditText editTextLoginPassword = (EditText)findViewById(R.id.login_edit_text_login_password);

        this.m_EmailAddress = editTextEmailAddress.getText().toString();
        this.m_LoginPassword = editTextLoginPassword.getText().toString();
    }

    /**
     * Sync data to UI elements.</p>
     */
    private void syncDataToUI() {
        EditText editTextEmailAddress = (EditText)findViewById(R.id.login_edit_text_email_address);
        EditText editTextLoginPassword = (EditText)findViewById(R.id.login_edit_text_login_password);

        editTextEmailAddress.setText(this.m_EmailAddress);
        editTextLoginPassword.setText(this.m_LoginPassword);
    }

    /**
     * Submit the form.</p>
     * @return If the form is submitted successfully.
     */
    private boolean submitForm() {
        // Reads the current edit text values. The checks run in order (empty email, email without
        // '@', empty password), and the first one that fails shows a toast, focuses the offending
        // field and returns false.
        this.syncUIToData();

        // The email address is trimmed, so "  a@b " is checked and sent as "a@b". The password is
        // used as typed, so its spaces count.
        String emailAddress = m_EmailAddress.trim();
        String loginPassword = m_LoginPassword;

        if (emailAddress.isEmpty()) {
            Toast.makeText(this.getApplicationContext(),
                R.string.text_login_error_email_address_empty, Toast.LENGTH_LONG).show();

            findViewById(R.id.login_edit_text_email_address).requestFocus();
            return false;
        }

        // The only format check is that an '@' is present, so "@" on its own passes.
        if (!emailAddress.contains("@")) {
            Toast.makeText(this.getApplicationContext(),
                R.string.text_login_error_email_address_invalid, Toast.LENGTH_LONG).show();

            findViewById(R.id.login_edit_text_email_address).requestFocus();
            return false;
        }

        if (loginPassword.isEmpty()) {
            Toast.makeText(this.getApplicationContext(),
                R.string.text_login_error_login_password_empty, Toast.LENGTH_LONG).show();

            findViewById(R.id.login_edit_text_login_password).requestFocus();
            return false;
        }

        // A true result means the request was started, not that login succeeded.
        this.callWebAPIMemberLogin(emailAddress, loginPassword);
        return true;
    }

    /**
     * Call the web API: api_memberLogin.</p>
     * @param emailAddress Email address.
     * @param loginPassword Login password.
     */
    private void callWebAPIMemberLogin(@NonNull String emailAddress, @NonNull String loginPassword) {
        JASError.whenNull(emailAddress);
        JASError.whenNull(loginPassword);

        // The overlay stays up until the callback hides it.
        final FullscreenLoadingHandler fullscreenLoadingHandler = new FullscreenLoadingHandler(this);

        Map<String, Object> apiInputMap = new HashMap<String, Object>();
        apiInputMap.put("emailAddress", emailAddress);
        apiInputMap.put("loginPassword", loginPassword);

        WebAPI.getGlobalInstance().callWebAPI("api_memberLogin", apiInputMap, null,
            new WebAPICallback() {
                @Override
                public void onWebAPICompleted(@Nullable JSONAny apiOutput, @Nullable VolleyError volleyError,
                                              @NonNull String apiName, @NonNull Map<String, Object> apiInputMap,
                                              Object userState) {
                    // The overlay is hidden before any check, so it is removed on every path.
                    fullscreenLoadingHandler.hideAndDestroy();

                    if (!Common.processWebAPICompleted(LoginActivity.this,
                        R.string.text_error_failed_api_member_login,
                        apiOutput, volleyError, null)) {
                        return;
                    }

                    if (apiOutput == null) {
                        throw JASError.here();
                    }

                    // A response missing the object, the token or the display name returns
                    // silently. No message is shown and the screen stays open; optString yields ""
                    // for missing keys, which the emptiness check catches.
                    JSONObject responseObject = apiOutput.optObject();
                    if (responseObject == null) return;

                    String loginSessionToken = responseObject.optString("loginSessionToken");
                    String displayName = responseObject.optString("displayName");

                    if (loginSessionToken.isEmpty() || displayName.isEmpty()) return;

                    // The session is stored before the result is set and the screen finishes, so
                    // the caller already sees the logged-in state when it resumes.
                    LoginSession.getGlobalInstance().login(loginSessionToken, displayName);

                    LoginActivity.this.setResult(RESULT_OK);

                    LoginActivity.this.finish();
                }
            });
    }
}
