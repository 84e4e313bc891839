/*
 * Drives the account screens in Robolectric against a local WebAPIServer that each test starts,
 * and also posts straight to that server to add members or check what it stored. A test seeds
 * members with addMember, starts a screen, fills fields with type, presses buttons by their text,
 * and moves between screens with startNext and returnResult from AppTestBase. The app's network
 * answers arrive on the main looper, so every check that follows a request goes through waitUntil,
 * which moves the clock on while it polls. The server keeps its members only while it runs, so
 * each test begins from an empty one.
 */
package com.example.signlanguagegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.signlanguagegame.common.Config;
import com.example.signlanguagegame.common.GameLevelHighScore;
import com.example.signlanguagegame.common.LoginSession;
import com.example.signlanguagegame.user_interface.create_account.CreateAccountActivity;
import com.example.signlanguagegame.user_interface.game_completed.GameCompletedActivity;
import com.example.signlanguagegame.user_interface.high_score_ranking.HighScoreRankingActivity;
import com.example.signlanguagegame.user_interface.login.LoginActivity;
import com.example.signlanguagegame.user_interface.reset_password.ResetPasswordCommenceActivity;
import com.example.signlanguagegame.user_interface.reset_password.ResetPasswordCompleteActivity;
import com.jalvabex.jassdk.JASAndroid;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Accounts and the ranking, driven through the screens against the Web API stand-in.
 */
public class AccountTest extends AppTestBase {
    /**
     * Application context, used to read string resources and to build the intents that start each
     * screen.
     */
    private final Context m_Context = RuntimeEnvironment.getApplication();

    /** Calls the stand-in directly, as another player's app would; returns its JSON answer. */
    private static String post(String... keysAndValues) {
        // Arguments come in key and value pairs, keys at even indexes; an odd count makes
        // keysAndValues[index + 1] run past the end. For example post("a", "1", "b", "x y") sends
        // the body a=1&b=x+y.
        StringBuilder form = new StringBuilder();
        for (int index = 0; index < keysAndValues.length; index += 2) {
            form.append(index == 0 ? "" : "&").append(keysAndValues[index]).append('=')
                .append(URLEncoder.encode(keysAndValues[index + 1], StandardCharsets.UTF_8));
        }
        // The request runs on the test thread, outside the app's looper, so the answer is already
        // here when the method returns.
        try {
            HttpURLConnection connection = (HttpURLConnection)new URL(Config.WEB_API_URL).openConnection();
            // setDoOutput makes the request a POST with the form as its body; reading the input
            // stream sends it and waits for the answer.
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
            return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Wrapped unchecked so post can be called inside waitUntil lambdas, since a
            // BooleanSupplier cannot throw checked exceptions.
            throw new UncheckedIOException(e);
        }
    }

    /** Registers a member at the stand-in and returns the session token. */
    private static String addMember(String emailAddress, String displayName, int highScore) {
        // Pulls the token out of the JSON text with a pattern rather than a parser: the group
        // captures every character up to the next quote.
        Matcher matcher = Pattern.compile("\"loginSessionToken\":\"([^\"]+)\"").matcher(
            post("performAction", "api_memberAdd", "emailAddress", emailAddress, "loginPassword", "secret", "displayName", displayName));
        // Fails here, with a clear assertion, if registration gave no token; group(1) would
        // otherwise throw on an unmatched matcher.
        assertTrue(matcher.find());
        // A score is only sent when it is positive, so members added with 0 have no recorded high
        // score; on success the server answers exactly true.
        if (highScore > 0) {
            assertEquals("true", post("performAction", "api_memberUpdateHighScore", "loginSessionToken", matcher.group(1), "highScore", Integer.toString(highScore)));
        }
        return matcher.group(1);
    }

    private static String ranking() {
        // Always the first page of up to ten records, which is enough to hold every member any
        // test adds.
        return post("performAction", "api_memberGetHighScoreRanking", "pageIndex", "0", "pageSize", "10");
    }

    @Test
    public void createAccountThenGameCompletedSendsTotalHighScore() throws Exception {
        startWebAPIServer(true);
        // Level high scores of 70 and 40; the server should later hold their sum, 110, as the
        // member's high score.
        GameLevelHighScore.getGlobalInstance().setGameLevelGameScore(1, 70);
        GameLevelHighScore.getGlobalInstance().setGameLevelGameScore(2, 40);
        // Opened without a login session, so the not-logged-in container is the one shown.
        Activity completed = start(GameCompletedActivity.class, GameCompletedActivity.buildIntentForStartActivity(m_Context, 2, 40, true));
        assertEquals(View.VISIBLE, completed.findViewById(R.id.game_completed_view_container_not_logged_in).getVisibility());

        press(completed, R.string.text_create_account);
        Activity createAccount = startNext(CreateAccountActivity.class);
        type(createAccount, R.id.create_account_edit_text_email_address, "ann@example.com");
        type(createAccount, R.id.create_account_edit_text_login_password, "secret");
        // The empty display name is caught on the screen itself, with no request, so the toast can
        // be checked at once without waiting.
        press(createAccount, R.string.text_create_account);
        assertEquals(m_Context.getString(R.string.text_create_account_error_display_name_empty), ShadowToast.getTextOfLatestToast());
        type(createAccount, R.id.create_account_edit_text_display_name, "Ann");
        press(createAccount, R.string.text_create_account);
        // The screen finishes only once the server has answered and the session has been stored.
        waitUntil(createAccount::isFinishing);
        assertEquals("Ann", LoginSession.getGlobalInstance().getDisplayName());

        // Handing the result back makes the completed screen switch to its logged-in container and
        // send the high score.
        returnResult(createAccount, completed);
        assertEquals(View.VISIBLE, completed.findViewById(R.id.game_completed_view_container_logged_in).getVisibility());
        assertEquals("Ann", text(completed.findViewById(R.id.game_completed_text_view_member_display_name)));
        // Polls the server's ranking until the row carries 70 + 40 = 110, showing that the total
        // over all levels is what gets sent, not the 40 of this game.
        waitUntil(() -> ranking().contains("{\"displayName\":\"Ann\",\"highScore\":110}"));

        // The same address cannot be registered twice: the stand-in's message is shown.
        press(completed, R.string.text_create_account);
        Activity again = startNext(CreateAccountActivity.class);
        type(again, R.id.create_account_edit_text_email_address, "ann@example.com");
        type(again, R.id.create_account_edit_text_login_password, "other");
        type(again, R.id.create_account_edit_text_display_name, "Ann 2");
        press(again, R.string.text_create_account);
        // The address is already registered, so the toast carries the server's own message and the
        // screen stays open for another try.
        waitUntil(() -> ShadowToast.getTextOfLatestToast().contains("already registered"));
        assertFalse(again.isFinishing());
    }

    @Test
    public void loginChecksTheFormThenShowsTheServerMessageThenLogsIn() throws Exception {
        startWebAPIServer(true);
        addMember("bob@example.com", "Bob", 0);
        LoginActivity login = start(LoginActivity.class, LoginActivity.buildIntentForStartActivity(m_Context));

        // An address without an at sign is rejected on the screen before any request, giving the
        // first toast.
        type(login, R.id.login_edit_text_email_address, "bob.example.com");
        type(login, R.id.login_edit_text_login_password, "secret");
        press(login, R.string.text_log_in);
        assertEquals(m_Context.getString(R.string.text_login_error_email_address_invalid), ShadowToast.getTextOfLatestToast());

        // Spaces around the address still lead to a login at the server, as the successful login
        // below with the same field shows.
        type(login, R.id.login_edit_text_email_address, " bob@example.com ");
        type(login, R.id.login_edit_text_login_password, "wrong");
        press(login, R.string.text_log_in);
        // Waits for a second toast, since the first one came from the local check above.
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        // The toast joins the app's failure text, a blank line and the server's message.
        assertEquals(m_Context.getString(R.string.text_error_failed_api_member_login) + "\n\nWrong email address or password.", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginSession.getGlobalInstance().isLoggedIn());

        type(login, R.id.login_edit_text_login_password, "secret");
        press(login, R.string.text_log_in);
        // Finishing with RESULT_OK is how the login screen reports success to whoever started it.
        waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("Bob", LoginSession.getGlobalInstance().getDisplayName());
    }

    @Test
    public void logoutEndsTheSessionHereAndAtTheServer() throws Exception {
        startWebAPIServer(true);
        addMember("cy@example.com", "Cy", 0);
        // Score 0 is passed so the screen has nothing worth sending before the login happens.
        Activity completed = start(GameCompletedActivity.class, GameCompletedActivity.buildIntentForStartActivity(m_Context, 1, 0, true));
        press(completed, R.string.text_log_in);
        Activity login = startNext(LoginActivity.class);
        type(login, R.id.login_edit_text_email_address, "cy@example.com");
        type(login, R.id.login_edit_text_login_password, "secret");
        press(login, R.string.text_log_in);
        waitUntil(login::isFinishing);
        // Kept so the server can be asked afterwards whether this token still works.
        String token = LoginSession.getGlobalInstance().getLoginSessionToken();
        returnResult(login, completed);
        View logout = completed.findViewById(R.id.game_completed_button_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());

        // The local session and the visible containers change at once, so these checks need no
        // waiting.
        press(completed, R.string.text_log_out);
        assertFalse(LoginSession.getGlobalInstance().isLoggedIn());
        assertEquals(View.GONE, logout.getVisibility());
        assertEquals(View.VISIBLE, completed.findViewById(R.id.game_completed_view_container_not_logged_in).getVisibility());
        assertEquals(View.GONE, completed.findViewById(R.id.game_completed_view_container_logged_in).getVisibility());
        // The logout request to the server is asynchronous, so this polls until the old token is
        // refused with a message asking to log in.
        waitUntil(() -> post("performAction", "api_memberUpdateHighScore", "loginSessionToken", token, "highScore", "5").contains("log in"));
    }

    @Test
    public void resetPasswordWithTheMailedCodeLogsIn() throws Exception {
        startWebAPIServer(true);
        addMember("dee@example.com", "Dee", 0);
        LoginActivity login = start(LoginActivity.class, LoginActivity.buildIntentForStartActivity(m_Context));
        type(login, R.id.login_edit_text_email_address, "dee@example.com");
        // The address typed on the login screen is carried into the reset screen's field.
        press(login, R.string.text_forgot_password);

        Activity commence = startNext(ResetPasswordCommenceActivity.class);
        assertEquals("dee@example.com", text(commence.findViewById(R.id.reset_password_commence_edit_text_email_address)));
        press(commence, R.string.text_send_reset_code);
        // The success text is the format with its {0} placeholder replaced by the address.
        String sentText = m_Context.getString(R.string.text_reset_password_commence_success_format).replace("{0}", "dee@example.com");
        waitUntil(() -> sentText.equals(ShadowToast.getTextOfLatestToast()));

        Activity complete = startNext(ResetPasswordCompleteActivity.class);
        assertEquals("dee@example.com", text(complete.findViewById(R.id.reset_password_complete_edit_text_email_address)));
        // The server prints the address and the reset code to webAPIConsole instead of mailing it;
        // the pattern reads the code back.
        Matcher matcher = Pattern.compile("dee@example.com: ([A-Z0-9]+)").matcher(webAPIConsole.toString());
        assertTrue(matcher.find());
        // The code is upper-cased as it is typed.
        type(complete, R.id.reset_password_complete_edit_text_reset_password_code, matcher.group(1).toLowerCase());
        assertEquals(matcher.group(1), text(complete.findViewById(R.id.reset_password_complete_edit_text_reset_password_code)));
        type(complete, R.id.reset_password_complete_edit_text_new_password, "fresh");
        press(complete, R.string.text_reset_password);
        // A successful reset also logs in, which is why the display name is set once the screen
        // finishes.
        waitUntil(complete::isFinishing);
        assertEquals("Dee", LoginSession.getGlobalInstance().getDisplayName());

        // Results are passed back down the chain, and the login screen then finishes with
        // RESULT_OK as after an ordinary login.
        returnResult(complete, commence);
        returnResult(commence, login);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The new password now works at the server.
        assertTrue(post("performAction", "api_memberLogin", "emailAddress", "dee@example.com", "loginPassword", "fresh").contains("\"Dee\""));
    }

    @Test
    public void rankingListsTheServerRecordsOnTwoPages() throws Exception {
        startWebAPIServer(true);
        String[] names = {"P1", "P2", "P3", "P4", "P5", "P6", "P7"};
        // Seven members with scores 700 down to 100: index 0 gets 700 and index 6 gets 700 - 6 *
        // 100 = 100.
        for (int index = 0; index < names.length; index++) {
            addMember(names[index] + "@example.com", names[index], 700 - index * 100);
        }
        // A member with no high score, who takes no place in the ranking, as the empty third row
        // of the second page shows.
        addMember("nobody@example.com", "Nobody", 0);
        Activity ranking = start(HighScoreRankingActivity.class, HighScoreRankingActivity.buildIntentForStartActivity(m_Context));
        View root = ranking.findViewById(android.R.id.content);
        // Each list holds one view per ranking row, in layout order, so index 4 is the fifth row.
        List<TextView> nameViews = JASAndroid.recurViewFilterByViewID(root, R.id.high_score_ranking_record_text_view_member_display_name, TextView.class);
        List<TextView> scoreViews = JASAndroid.recurViewFilterByViewID(root, R.id.high_score_ranking_record_text_view_high_score, TextView.class);
        List<ImageView> firstDigits = JASAndroid.recurViewFilterByViewID(root, R.id.high_score_ranking_record_record_number_position_0, ImageView.class);
        List<ImageView> secondDigits = JASAndroid.recurViewFilterByViewID(root, R.id.high_score_ranking_record_record_number_position_1, ImageView.class);

        // Rows fill only after the server answers, so the test waits until the first name is set.
        waitUntil(() -> !nameViews.get(0).getText().toString().isEmpty());
        assertEquals("P1", nameViews.get(0).getText().toString());
        // The fifth row is the member scoring 700 - 4 * 100 = 300, so a page shows five rows.
        assertEquals("300", scoreViews.get(4).getText().toString());
        // The page-up button is hidden on the first page.
        assertEquals(View.GONE, ranking.findViewById(R.id.high_score_ranking_button_page_up).getVisibility());
        // Rank 5 has one digit, so only the first digit image is used and the second one is
        // hidden.
        assertEquals(R.drawable.high_score_ranking_digit_5, shadowOf(firstDigits.get(4).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, secondDigits.get(4).getVisibility());

        // The next page holds ranks 6 to 10, and only ranks 6 and 7 have records.
        press(ranking, R.string.text_next);
        assertEquals("P6", nameViews.get(0).getText().toString());
        assertEquals("100", scoreViews.get(1).getText().toString());
        // Row three of this page is rank 8, which has no record, so its name is empty.
        assertEquals("", nameViews.get(2).getText().toString());
        // No further page exists, so page-down is hidden.
        assertEquals(View.GONE, ranking.findViewById(R.id.high_score_ranking_button_page_down).getVisibility());
        // Rank 10 shows the digits 1 and 0.
        assertEquals(R.drawable.high_score_ranking_digit_1, shadowOf(firstDigits.get(4).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.high_score_ranking_digit_0, shadowOf(secondDigits.get(4).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void networkFailureAsksToRetrySendingTheHighScore() throws Exception {
        startWebAPIServer(true);
        String token = addMember("eve@example.com", "Eve", 0);
        // Stopping the server makes the app's request fail with a network error.
        webAPIServer.stop();
        // Logs in locally with the token, without the login screen, so the completed screen sends
        // the score straight away.
        LoginSession.getGlobalInstance().login(token, "Eve");
        GameLevelHighScore.getGlobalInstance().setGameLevelGameScore(3, 80);
        start(GameCompletedActivity.class, GameCompletedActivity.buildIntentForStartActivity(m_Context, 3, 80, true));

        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        // The message must open with the format's text once its placeholder is removed and must
        // close with the retry question.
        assertTrue(message, message.startsWith(m_Context.getString(R.string.text_network_error_general_format).replace("{0}", "")));
        assertTrue(message.endsWith(m_Context.getString(R.string.text_ask_retry)));

        // The stand-in keeps its members only while it runs, so Eve is not known to the new one.
        startWebAPIServer(true);
        // Pressing the positive button resends the request, this time to the new server.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A new dialog replaces the old one once the answer comes back.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        // The new server does not know the token, so its message asking to log in again sits
        // between the app's failure text and the retry question.
        assertEquals(m_Context.getString(R.string.text_error_failed_api_member_update_high_score) + "\n\nPlease log in again.\n\n" + m_Context.getString(R.string.text_ask_retry),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
