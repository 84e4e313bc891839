/*
 * Sign-up screen with email, password and display name fields. The three string fields are the
 * saved copy of the form: syncUIToData reads the EditTexts into them and syncDataToUI writes them
 * back, which lets the form survive recreation through the instance-state bundle. Submitting
 * checks the fields in order and sends api_memberAdd. A response containing a session token and
 * display name logs the user in through LoginSession and finishes the activity with RESULT_OK.
 */
package com.example.signlanguagegame.user_interface.create_account;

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
import com.example.signlanguagegame.user_interface.top_bar.TopBarLayout;
import com.example.signlanguagegame.user_interface.web_view.WebViewActivity;
import com.jalvabex.jassdk.JASError;
import com.jalvabex.jassdk.JSONAny;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class CreateAccountActivity extends Activity {

    /**
     * Start as empty strings so the first syncDataToUI in onCreate shows empty fields.
     */
    @NonNull
    private String m_EmailAddress = "";
    @NonNull
    private String m_LoginPassword = "";
    @NonNull
    private String m_DisplayName = "";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_create_account);

        // The reference is not kept; the object is built with this activity and then dropped.
        new TopBarLayout(this, null);

        //Note: If the Activity is killed and restarted, onRestoreInstanceState() will be automatically called after onCreate().  We sync the UI with the default data here just in case restoring fails.
        syncDataToUI();
        uiSetupEditTextDisplayName();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Read the EditTexts first so the bundle holds what is on screen now, not values from the
        // last sync.
        syncUIToData();

        outState.putString("m_EmailAddress", m_EmailAddress);
        outState.putString("m_LoginPassword", m_LoginPassword);
        outState.putString("m_DisplayName", m_DisplayName);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The "" defaults keep the fields non-null if a key is missing.
        m_EmailAddress = savedInstanceState.getString("m_EmailAddress", "");
        m_LoginPassword = savedInstanceState.getString("m_LoginPassword", "");
        m_DisplayName = savedInstanceState.getString("m_DisplayName", "");

        syncDataToUI();
    }

    @NonNull
    public static Intent buildIntentForStartActivity(@NonNull final Context context) {
        JASError.whenNull(context);

        return new Intent(context, CreateAccountActivity.class);
    }

    /**
     * These public void methods taking a View match the signature android:onClick requires.
     */
    public void onButtonSubmit(final View view) {
        submitForm();
    }

    public void onButtonBack(final View view) {
        onBackPressed();
    }

    public void onButtonTermsAndConditions(final View view) {
        // Builds the intent with the application context, but the activity itself starts
        // WebViewActivity.
        startActivity(WebViewActivity.buildIntentForStartActivity(getApplicationContext(), "http://www.partner.example/apps/t&c"));
    }

    private void uiSetupEditTextDisplayName() {
        final EditText editTextDisplayName = findViewById(R.id.create_account_edit_text_display_name);
        editTextDisplayName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                // For the send action, the return value is the inverse of submitForm's result.
                // Every other action returns false and is left to the system.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (submitForm()) {
                        return false;
                    } else {
                        //Consume the action only when the form is invalid
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void syncUIToData() {
        final EditText editTextEmailAddress = findViewById(R.id.create_account_edit_text_email_address);
        final EditText editTextLoginPassword = findViewById(R.id.create_account_edit_text_login_password);
        final EditText editTextDisplayName = findViewById(R.id.create_account_edit_text_display_name);

        m_EmailAddress = editTextEmailAddress.getText().toString();
        m_LoginPassword = editTextLoginPassword.getText().toString();
        m_DisplayName = editTextDisplayName.getText().toString();
    }

    private void syncDataToUI() {
        final EditText editTextEmailAddress = findViewById(R.id.create_account_edit_text_email_address);
        final EditText editTextLoginPassword = findViewById(R.id.create_account_edit_text_login_password);
        final EditText editTextDisplayName = findViewById(R.id.create_account_edit_text_display_name);

        editTextEmailAddress.setText(m_EmailAddress);
        editTextLoginPassword.setText(m_LoginPassword);
        editTextDisplayName.setText(m_DisplayName);
    }

    private boolean submitForm() {
        syncUIToData();

        final String emailAddress = m_EmailAddress.trim();
        final String loginPassword = m_LoginPassword;
        final String displayName = m_DisplayName;

        if (emailAddress.isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.text_create_account_error_email_address_empty, Toast.LENGTH_LONG).show();
            findViewById(R.id.create_account_edit_text_email_address).requestFocus();
            return false;
        }
        else if (!emailAddress.contains("@")) {
            Toast.makeText(getApplicationContext(), R.string.text_create_account_error_email_address_invalid, Toast.LENGTH_LONG).show();
            findViewById(R.id.create_account_edit_text_email_address).requestFocus();
            return false;
        }
        else if (loginPassword.isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.text_create_account_error_login_password_empty, Toast.LENGTH_LONG).show();
            findViewById(R.id.create_account_edit_text_login_password).requestFocus();
            return false;
        }
        else if (displayName.isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.text_create_account_error_display_name_empty, Toast.LENGTH_LONG).show();
            findViewById(R.id.create_account_edit_text_display_name).requestFocus();
            return false;
        }
        else {
            callWebAPIMemberAdd(emailAddress, loginPassword, displayName);
            return true;
        }
    }

    private void callWebAPIMemberAdd(@NonNull final String emailAddress, @NonNull final String loginPassword, @NonNull final String displayName) {
        JASError.whenNull(emailAddress);
        JASError.whenNull(loginPassword);
        JASError.whenNull(displayName);

        // Created before the call, and hidden as the first step of the callback, so it goes away
        // on success, error and unusable replies alike.
        final FullscreenLoadingHandler fullscreenLoadingHandler = new FullscreenLoadingHandler(this);

        final Map<String, Object> paraDict = new HashMap<>();
        paraDict.put("emailAddress", emailAddress);
        paraDict.put("loginPassword", loginPassword);
        paraDict.put("displayName", displayName);
        // customObject is null because the callback already closes over everything it needs.
        WebAPI.getGlobalInstance().callWebAPI("api_memberAdd", paraDict, null, new WebAPICallback() {
            @Override
            public void onWebAPICompleted(@Nullable final JSONAny response, @Nullable final VolleyError error, @NonNull final String performAction, @NonNull final Map<String, Object> paraDict, final Object customObject) {
                fullscreenLoadingHandler.hideAndDestroy();

                // When processWebAPICompleted returns false, the callback stops here.
                if (!Common.processWebAPICompleted(CreateAccountActivity.this, R.string.text_error_failed_api_member_add, response, error, null)) {
                    return;
                }

                // Once processing has passed, a null response is treated as an internal error.
                if (response == null) {
                    throw JASError.here();
                }

                final JSONObject responseObject = response.optObject();
                // A reply that is not a JSON object leaves the activity open with the loading view
                // gone.
                if (responseObject == null) {
                    return;
                }

                // org.json optString returns "" for a missing key, so the empty check covers
                // absent fields too. This displayName is the server's value; it shadows the method
                // parameter.
                final String loginSessionToken = responseObject.optString("loginSessionToken");
                final String displayName = responseObject.optString("displayName");
                if (loginSessionToken.isEmpty() || displayName.isEmpty()) {
                    return;
                }

                LoginSession.getGlobalInstance().login(loginSessionToken, displayName);

                // The activity is finished with RESULT_OK only after LoginSession has been
                // updated.
                CreateAccountActivity.this.setResult(Activity.RESULT_OK);
                CreateAccountActivity.this.finish();
            }
        });
    }
}
