/*
 * Shows a two-page ranking of member high scores, five rows per page. onCreate installs the layout
 * and top bar, starts one web request for all records, then paints the rank digits, the page
 * buttons and the row text for page 0, which is still blank at that point. The request callback
 * stores the parsed rows in m_UIRecordArray and repaints only the row text. Paging changes
 * m_PageIndex through goToPage, which repaints all three parts from that shared state. Turning the
 * page sends no new request.
 */
package com.example.signlanguagegame.user_interface.high_score_ranking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.signlanguagegame.R;
import com.example.signlanguagegame.common.Common;
import com.example.signlanguagegame.common.web_api.WebAPI;
import com.example.signlanguagegame.common.web_api.WebAPICallback;
import com.example.signlanguagegame.user_interface.fullscreen_loading.FullscreenLoadingHandler;
import com.example.signlanguagegame.user_interface.top_bar.TopBarLayout;
import com.example.signlanguagegame.user_interface.top_bar.TopBarTab;
import com.google.common.collect.ImmutableList;
import com.jalvabex.jassdk.JASAndroid;
import com.jalvabex.jassdk.JASError;
import com.jalvabex.jassdk.JSONAny;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public final class HighScoreRankingActivity extends Activity {
    /**
     * The layout must hold exactly PAGE_SIZE views for each row id, or the size checks in the
     * update methods fail. callWebAPIMemberGetHighScoreRanking requests PAGE_SIZE * PAGE_COUNT
     * (5 * 2) records.
     */
    private static final int PAGE_SIZE = 5;
    /**
     * Valid page indices run from 0 to PAGE_COUNT - 1. goToPage ignores any index outside that
     * range, and uiUpdateButtonPageUpDown hides whichever button would leave it.
     */
    private static final int PAGE_COUNT = 2;

    /**
     * One parsed ranking row, holding a display name and a score. It is built from a JSON record
     * and never changed afterwards.
     */
    private static final class UIRecordInfo {
        private UIRecordInfo(@NonNull String displayName, int highScore) {
            JASError.whenNull(displayName);

            this.m_DisplayName = displayName;
            this.m_HighScore = highScore;
        }

        @NonNull
        private final String m_DisplayName;
        private final int m_HighScore;
    }

    /**
     * Zero-based current page, starting at 0. Row i on screen shows overall record m_PageIndex *
     * PAGE_SIZE + i.
     */
    private int m_PageIndex;
    /**
     * Stays empty until the request succeeds, so the first paint shows blank names and scores. The
     * callback replaces the whole list at once.
     */
    private ImmutableList<UIRecordInfo> m_UIRecordArray = ImmutableList.of();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.layout_high_score_ranking);

        new TopBarLayout(this, TopBarTab.TOP_BAR_TAB_HIGH_SCORE_RANKING);

        // The request is asynchronous. The updates below run first against the empty record list,
        // and the callback repaints the row text later.
        callWebAPIMemberGetHighScoreRanking();

        uiUpdateRecordNumber();
        uiUpdateButtonPageUpDown();
        uiUpdateRecordInfo();
    }

    public void onButtonPageUp(View view) {
        this.goToPage(m_PageIndex - 1);
    }

    public void onButtonPageDown(View view) {
        this.goToPage(m_PageIndex + 1);
    }

    @NonNull
    public static Intent buildIntentForStartActivity(@NonNull Context context) {
        JASError.whenNull(context);

        return new Intent(context, HighScoreRankingActivity.class);
    }

    /**
     * Draws each row's rank as digit images in two slots, one per character of the rank. The i-th
     * view found for each id is treated as row i.
     */
    private void uiUpdateRecordNumber() {
        View rootView = this.findViewById(android.R.id.content);

        List<View> imageViewArrayForDigits0 = JASAndroid.recurViewFilterByViewID(rootView,
            R.id.high_score_ranking_record_record_number_position_0, ImageView.class);

        List<View> imageViewArrayForDigits1 = JASAndroid.recurViewFilterByViewID(rootView,
            R.id.high_score_ranking_record_record_number_position_1, ImageView.class);

        JASError.when(imageViewArrayForDigits0.size() != PAGE_SIZE);
        JASError.when(imageViewArrayForDigits1.size() != PAGE_SIZE);

        Context applicationContext = this.getApplicationContext();

        for (int i = 0; i < PAGE_SIZE; i++) {
            // Ranks are 1-based and continue across pages. For example, page 1, row 2 gives 1 * 5
            // + 2 + 1 = 8, which is drawn as "8" with the second slot hidden; page 1, row 4 gives
            // 10, drawn as '1' then '0'.
            int recordNumber = (m_PageIndex * PAGE_SIZE + i + 1);
            String recordNumberString = Integer.toString(recordNumber);

            ImageView digit0ImageView = (ImageView)imageViewArrayForDigits0.get(i);
            ImageView digit1ImageView = (ImageView)imageViewArrayForDigits1.get(i);

            if (recordNumberString.length() > 0) {
                digit0ImageView.setVisibility(View.VISIBLE);
                digit0ImageView.setImageResource(
                    getDigitDrawable(recordNumberString.charAt(0)));

                // Each digit view takes the dimension ratio stored for that digit, so its
                // width-to-height proportion follows the drawable it now shows.
                setViewConstraintLayoutDimensionRatio(digit0ImageView,
                    getDigitDrawableDimensionRatio(applicationContext, recordNumberString.charAt(0)));
            }
            else {
                digit0ImageView.setVisibility(View.GONE);
            }

            // Only two slots exist, so any characters past the second are not drawn. With 5 * 2
            // rows the largest rank is 10.
            if (recordNumberString.length() > 1) {
                digit1ImageView.setVisibility(View.VISIBLE);
                digit1ImageView.setImageResource(
                    getDigitDrawable(recordNumberString.charAt(1)));

                setViewConstraintLayoutDimensionRatio(digit1ImageView,
                    getDigitDrawableDimensionRatio(applicationContext, recordNumberString.charAt(1)));
            }
            else {
                digit1ImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On page 0 only page-down shows, and on page 1 only page-up shows.
     */
    private void uiUpdateButtonPageUpDown() {
        this.findViewById(R.id.high_score_ranking_button_page_up).setVisibility(
            m_PageIndex > 0 ? View.VISIBLE : View.GONE);

        this.findViewById(R.id.high_score_ranking_button_page_down).setVisibility(
            m_PageIndex < PAGE_COUNT - 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the name and score of each row from m_UIRecordArray. Rows past the end of the list get
     * empty text, which covers both a short response and the time before any response arrives.
     */
    private void uiUpdateRecordInfo() {
        View rootView = this.findViewById(android.R.id.content);

        List<View> textViewArrayForDisplayName = JASAndroid.recurViewFilterByViewID(rootView,
            R.id.high_score_ranking_record_text_view_member_display_name, TextView.class);

        List<View> textViewArrayForHighScore = JASAndroid.recurViewFilterByViewID(rootView,
            R.id.high_score_ranking_record_text_view_high_score, TextView.class);

        JASError.when(textViewArrayForDisplayName.size() != PAGE_SIZE);
        JASError.when(textViewArrayForHighScore.size() != PAGE_SIZE);

        for (int i = 0; i < PAGE_SIZE; i++) {
            TextView displayNameTextView = (TextView)textViewArrayForDisplayName.get(i);
            TextView highScoreTextView = (TextView)textViewArrayForHighScore.get(i);

            // For example, with 7 records on page 1 the overall indices are 5 to 9. Rows 0 and 1
            // are filled and rows 2 to 4 are left blank.
            int overallIndex = m_PageIndex * PAGE_SIZE + i;

            UIRecordInfo uiRecordInfo = (overallIndex < m_UIRecordArray.size())
                ? m_UIRecordArray.get(overallIndex) : null;

            String displayName = (uiRecordInfo != null)
                ? StringUtils.defaultString(uiRecordInfo.m_DisplayName) : "";

            String highScore = (uiRecordInfo != null)
                ? Integer.toString(uiRecordInfo.m_HighScore) : "";

            displayNameTextView.setText(displayName);
            highScoreTextView.setText(highScore);
        }
    }

    /**
     * An out-of-range index returns without changing state or repainting.
     */
    private void goToPage(int pageIndex) {
        if (pageIndex < 0 || pageIndex >= PAGE_COUNT) return;

        m_PageIndex = pageIndex;

        uiUpdateRecordNumber();
        uiUpdateButtonPageUpDown();
        uiUpdateRecordInfo();
    }

    /**
     * Asks for PAGE_SIZE * PAGE_COUNT records as server page 0, so both screen pages come from
     * this single call. A fullscreen loading overlay stays up until the callback runs.
     */
    private void callWebAPIMemberGetHighScoreRanking() {
        final FullscreenLoadingHandler fullscreenLoadingHandler = new FullscreenLoadingHandler(this);

        Map<String, Object> apiInputMap = new HashMap<String, Object>();
        apiInputMap.put("pageIndex", 0);
        apiInputMap.put("pageSize", PAGE_SIZE * PAGE_COUNT);

        WebAPI.getGlobalInstance().callWebAPI("api_memberGetHighScoreRanking", apiInputMap, null,
            new WebAPICallback() {
                @Override
                public void onWebAPICompleted(@Nullable JSONAny apiOutput, @Nullable VolleyError volleyError,
                                              @NonNull String apiName, @NonNull Map<String, Object> apiInputMap,
                                              Object userState) {
                    // The overlay is hidden before any check, so it is removed on every path,
                    // including failures and the early returns below.
                    fullscreenLoadingHandler.hideAndDestroy();

                    // When this reports false, handling stops and m_UIRecordArray keeps its
                    // previous contents.
                    if (!Common.processWebAPICompleted(HighScoreRankingActivity.this,
                        R.string.text_error_failed_api_member_get_high_score_ranking,
                        apiOutput, volleyError, null)) {
                        return;
                    }

                    if (apiOutput == null) {
                        throw JASError.here();
                    }

                    // A response without an object, or without a recordArray, is dropped silently
                    // and the rows stay blank.
                    JSONObject responseObject = apiOutput.optObject();
                    if (responseObject == null) return;

                    JSONArray recordArray = responseObject.optJSONArray("recordArray");
                    if (recordArray == null) return;

                    List<UIRecordInfo> uiRecordArray = new ArrayList<UIRecordInfo>();

                    // Entries that are not JSON objects are skipped, so each later record moves up
                    // one rank.
                    for (int i = 0; i < recordArray.length(); i++) {
                        JSONObject record = recordArray.optJSONObject(i);
                        if (record == null) continue;

                        // A missing displayName becomes "" and a missing highScore becomes 0,
                        // because these are the org.json opt defaults.
                        String displayName = record.optString("displayName");
                        int highScore = record.optInt("highScore");

                        uiRecordArray.add(new UIRecordInfo(displayName, highScore));
                    }

                    // Rank digits and page buttons do not depend on the data, so only the row text
                    // is refreshed here.
                    m_UIRecordArray = ImmutableList.copyOf(uiRecordArray);

                    uiUpdateRecordInfo();
                }
            });
    }

    /**
     * Sets a ConstraintLayout dimension ratio on a view. The cast fails unless the view's layout
     * params are ConstraintLayout params. Layout params are reassigned only when the ratio
     * actually changes, so repainting the same digit requests no new layout.
     */
    private static void setViewConstraintLayoutDimensionRatio(@NonNull View view,
                                                              @NonNull String dimensionRatio) {
        JASError.whenNull(view);
        JASError.whenNull(dimensionRatio);

        final ConstraintLayout.LayoutParams layoutParams =
            (ConstraintLayout.LayoutParams)view.getLayoutParams();

        if (!StringUtils.equals(layoutParams.dimensionRatio, dimensionRatio)) {
            layoutParams.dimensionRatio = dimensionRatio;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Maps a character from '0' to '9' to its digit drawable. Any other character throws
     * IllegalArgumentException.
     */
    @DrawableRes
    private static int getDigitDrawable(char digit) {
        switch (digit) {
            case '0':   return R.drawable.high_score_ranking_digit_0;
            case '1':   return R.drawable.high_score_ranking_digit_1;
            case '2':   return R.drawable.high_score_ranking_digit_2;
            case '3':   return R.drawable.high_score_ranking_digit_3;
            case '4':   return R.drawable.high_score_ranking_digit_4;
            case '5':   return R.drawable.high_score_ranking_digit_5;
            case '6':   return R.drawable.high_score_ranking_digit_6;
            case '7':   return R.drawable.high_score_ranking_digit_7;
            case '8':   return R.drawable.high_score_ranking_digit_8;
            case '9':   return R.drawable.high_score_ranking_digit_9;
        }

        throw new IllegalArgumentException();
    }

    /**
     * Returns the ratio string resource for a digit, in the form ConstraintLayout expects for
     * dimensionRatio. It accepts the same characters as getDigitDrawable and throws in the same
     * way for anything else.
     */
    @NonNull
    private static String getDigitDrawableDimensionRatio(@NonNull Context context, char digit) {
        JASError.whenNull(context);

        switch (digit) {
            case '0':   return context.getString(R.string.high_score_ranking_digit_0_aspect_ratio);
            case '1':   return context.getString(R.string.high_score_ranking_digit_1_aspect_ratio);
            case '2':   return context.getString(R.string.high_score_ranking_digit_2_aspect_ratio);
            case '3':   return context.getString(R.string.high_score_ranking_digit_3_aspect_ratio);
            case '4':   return context.getString(R.string.high_score_ranking_digit_4_aspect_ratio);
            case '5':   return context.getString(R.string.high_score_ranking_digit_5_aspect_ratio);
            case '6':   return context.getString(R.string.high_score_ranking_digit_6_aspect_ratio);
            case '7':   return context.getString(R.string.high_score_ranking_digit_7_aspect_ratio);
            case '8':   return context.getString(R.string.high_score_ranking_digit_8_aspect_ratio);
            case '9':   return context.getString(R.string.high_score_ranking_digit_9_aspect_ratio);
        }

        throw new IllegalArgumentException();
    }
}
