/*
 * Shows the words of one game difficulty at a time as a grid of cells, with three tab buttons
 * switching between easy, medium and hard. The grid is a ListView in which each row holds
 * COLUMN_COUNT cells. The adapter rereads the selected tab's word list on every call, so changing
 * m_SelectedUITabInfo and calling notifyDataSetChanged redraws the grid for the new difficulty.
 * Switching tabs saves the outgoing tab's scroll position and selected word in
 * m_UIListViewStateDict and restores the incoming tab's. Word images load through a
 * VocabularyLoadImageQueue that lives from onCreate to onDestroy. Tapping a word selects it and
 * opens VocabularyPreviewActivity.
 */
package com.example.signlanguagegame.user_interface.vocabulary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.signlanguagegame.R;
import com.example.signlanguagegame.common.GameDifficulty;
import com.example.signlanguagegame.common.GameLevelDefinition;
import com.example.signlanguagegame.common.UserConfig;
import com.example.signlanguagegame.common.WordDefinition;
import com.example.signlanguagegame.common.WordInfo;
import com.example.signlanguagegame.user_interface.JASListView;
import com.example.signlanguagegame.user_interface.fullscreen_tutorial.FullscreenTutorialActivity;
import com.example.signlanguagegame.user_interface.fullscreen_tutorial.FullscreenTutorialMode;
import com.example.signlanguagegame.user_interface.top_bar.TopBarLayout;
import com.example.signlanguagegame.user_interface.top_bar.TopBarTab;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;
import com.jalvabex.jassdk.JASAndroid;
import com.jalvabex.jassdk.JASError;

import java.text.MessageFormat;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.annotation.concurrent.Immutable;

public final class VocabularyActivity extends Activity
{
    /**
     * Cells per row, used by getCount, getView and ViewInfo. The row layout must contain exactly
     * this many vocabulary_word_cell views, which ViewInfo checks.
     */
    private static final int COLUMN_COUNT = 3;

    /**
     * One entry per tab, and entry 0 (easy) is the initial selection. Each entry ties a difficulty
     * to its tab button ID, tab background, list background color and word cell background.
     */
    @NonNull
    private static final UITabInfo[] UI_TAB_ARRAY = new UITabInfo[] {
        new UITabInfo(GameDifficulty.GAME_DIFFICULTY_EASY, R.id.vocabulary_button_tab_game_difficulty_easy,
            R.drawable.drawable_tab_background_blue_green, R.color.color_blue_green,
            R.drawable.drawable_solid_round_corner_orange),
        new UITabInfo(GameDifficulty.GAME_DIFFICULTY_MEDIUM, R.id.vocabulary_button_tab_game_difficulty_medium,
            R.drawable.drawable_tab_background_orange, R.color.color_orange,
            R.drawable.drawable_solid_round_corner_dark_blue),
        new UITabInfo(GameDifficulty.GAME_DIFFICULTY_HARD, R.id.vocabulary_button_tab_game_difficulty_hard,
            R.drawable.drawable_tab_background_dark_blue, R.color.color_dark_blue,
            R.drawable.drawable_solid_round_corner_orange)
    };

    /**
     * Filled only when leaving a tab. A difficulty never left has no entry and opens scrolled to
     * the top with no word selected.
     */
    @NonNull
    private final Map<GameDifficulty, UIListViewState> m_UIListViewStateDict = new EnumMap<>(GameDifficulty.class);

    /**
     * Compared by reference in onButtonTab and uiUpdateButtonTab, which works because every value
     * comes from UI_TAB_ARRAY.
     */
    @NonNull
    private UITabInfo m_SelectedUITabInfo = UI_TAB_ARRAY[0];

    /**
     * Index into the selected difficulty's whole word list, not a row position; for example, row
     * 2, column 1 is index 7. Null means no selection.
     */
    @Nullable
    private Integer m_SelectedWordIndex; // For whole list view.

    /**
     * Cells skip loading and cancelling while this is null, as it is after onDestroy.
     */
    @Nullable
    private VocabularyLoadImageQueue m_LoadImageQueue;

    /**
     * Kept so that tab switches and cell taps can call notifyDataSetChanged.
     */
    @Nullable
    private BaseAdapter m_ListViewAdapter;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_vocabulary);

        // Constructed only for its side effect of wiring the bar's buttons. No popup callback is
        // set, so the settings tab opens SettingsActivity.
        new TopBarLayout(this, TopBarTab.TOP_BAR_TAB_VOCABULARY);

        // Any earlier queue is invalidated before a new one replaces it.
        if (m_LoadImageQueue != null)
        {
            m_LoadImageQueue.invalidate();
            m_LoadImageQueue = null;
        }
        m_LoadImageQueue = new VocabularyLoadImageQueue();

        // The views are set up before the update calls, which size the tabs and color the list
        // from m_SelectedUITabInfo.
        uiSetupButtonTab();
        uiSetupListView();

        uiUpdateButtonTab();
        uiUpdateListViewBackgroundColor();

        // If tutorial activity was not viewed yet, then open it now.
        if (!UserConfig.getGlobalInstance().isViewedFullscreenTutorialVocab())
        {
            // The tutorial is started on top of this screen, which stays beneath it.
            startActivity(FullscreenTutorialActivity.buildIntentForStartActivity(getApplicationContext(),
                FullscreenTutorialMode.FULLSCREEN_TUTORIAL_MODE_VOCAB));
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // After the field is cleared, cells neither start nor cancel loads, because setImageID and
        // cancelSetImage check it for null.
        if (m_LoadImageQueue != null)
        {
            m_LoadImageQueue.invalidate();
            m_LoadImageQueue = null;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Briefly shows the list's scroll bars each time the screen comes to the front.
        listViewAwakenScrollBars();
    }

    /**
     * Handler for the tab buttons. An ID not in UI_TAB_ARRAY, or a tap on the tab already
     * selected, changes nothing.
     */
    public void onButtonTab(final View view)
    {
        final UITabInfo uiTabInfo = findUITabInfoByButtonTabID(view.getId());
        if (uiTabInfo == null)
            return;

        if (m_SelectedUITabInfo == uiTabInfo)
            return;

        // Stop any ongoing scroll of the ListView, so that it has a final scroll position to save.
        ((ListView)findViewById(R.id.vocabulary_list_view)).smoothScrollBy(0, 0);

        // Save ListView's scroll state.
        final ListView listView = (ListView)findViewById(R.id.vocabulary_list_view);
        // The first child is the topmost visible row; it is null when the list has no rows.
        final View firstChildView = listView.getChildAt(0);
        // Offset of that row's top below the top padding; it is negative when the row is partly
        // scrolled off. For example, with padding 10 and child top -20 the value is -30, and
        // setSelectionFromTop later puts the row back at the same spot.
        final int extraScrollY = (firstChildView == null ? 0 : (firstChildView.getTop() - listView.getPaddingTop()));
        final UIListViewState uiListViewState = new UIListViewState(listView.getFirstVisiblePosition(), extraScrollY,
            m_SelectedWordIndex);
        // Stored under the outgoing difficulty, which is why this runs before m_SelectedUITabInfo
        // changes.
        m_UIListViewStateDict.put(m_SelectedUITabInfo.getGameDifficulty(), uiListViewState);

        // Update tab.
        m_SelectedUITabInfo = uiTabInfo;

        // Restore selected cell.
        final UIListViewState restoredUIListViewState = m_UIListViewStateDict.get(m_SelectedUITabInfo.getGameDifficulty());
        // Null on the first visit to this difficulty, so no cell is marked.
        m_SelectedWordIndex = (restoredUIListViewState != null ? restoredUIListViewState.getSelectedWordIndex() : null);

        // Update ListView's UI.
        if (m_ListViewAdapter != null)
        {
            // The adapter is refreshed before the scroll is restored, so the position is applied
            // against the new difficulty's rows.
            m_ListViewAdapter.notifyDataSetChanged();
        }

        // Restore ListView's scroll state.
        if (restoredUIListViewState != null)
            listView.setSelectionFromTop(restoredUIListViewState.getFirstVisiblePosition(), restoredUIListViewState.getExtraScrollY());
        else
            listView.setSelection(0);

        // Tab heights, list color and scroll bars are refreshed for the new tab.
        uiUpdateButtonTab();
        uiUpdateListViewBackgroundColor();
        listViewAwakenScrollBars();
    }

    /**
     * An explicit intent carrying no extras.
     */
    @NonNull
    public static Intent buildIntentForStartActivity(@NonNull final Context context)
    {
        JASError.whenNull(context);

        return new Intent(context, VocabularyActivity.class);
    }

    /**
     * Labels each tab through MessageFormat with three arguments: the difficulty name and that
     * difficulty's minimum and maximum level IDs. MessageFormat formats numbers with locale
     * grouping, so a level ID of 1000 would appear as "1,000" in English locales.
     */
    private void uiSetupButtonTab()
    {
        for (final UITabInfo uiTabInfo : UI_TAB_ARRAY)
        {
            final Button button = findViewById(uiTabInfo.getButtonTabID());

            final GameDifficulty gameDifficulty = uiTabInfo.getGameDifficulty();
            final int minGameLevelID = GameLevelDefinition.getMinGameLevelIDByGameDifficulty(gameDifficulty);
            final int maxGameLevelID = GameLevelDefinition.getMaxGameLevelIDByGameDifficulty(gameDifficulty);

            button.setText(MessageFormat.format(getString(R.string.text_vocabulary_tab_text_format),
                getString(gameDifficulty.getTextID()), minGameLevelID, maxGameLevelID));

            button.setBackgroundResource(uiTabInfo.getButtonTabBackgroundDrawableID());
        }
    }

    /**
     * Creates the adapter once. Every later change of tab or selection reaches the screen through
     * notifyDataSetChanged.
     */
    private void uiSetupListView()
    {
        final LayoutInflater layoutInflater = LayoutInflater.from(this);

        {
            final ListView listView = findViewById(R.id.vocabulary_list_view);

            m_ListViewAdapter = new BaseAdapter()
            {
                @Override
                public int getCount() {
                    // Rounds up to whole rows. For example, 7 words give (7 + 2) / 3 = 3 rows, 6
                    // words give 2 rows, and 0 words give 0 rows.
                    return (WordDefinition.getWordArray(m_SelectedUITabInfo.getGameDifficulty()).size() +
                        COLUMN_COUNT - 1) / COLUMN_COUNT;
                }

                @Override
                public Object getItem(final int position) {
                    // Not used for drawing; getView builds each row from its position alone.
                    return null;
                }

                @Override
                public long getItemId(final int position) {
                    return 0;
                }

                @Override
                public View getView(final int position, final View convertView, final ViewGroup parent)
                {
                    // Reuse ListView's cell view if possible (this is to improve ListView scrolling performance).
                    final View rowView;
                    // Reuses the row view the ListView hands back, inflating one only when there
                    // is none.
                    if (convertView != null)
                    {
                        rowView = convertView;
                    }
                    else
                    {
                        rowView = layoutInflater.inflate(R.layout.layout_vocabulary_row, parent, false);
                    }

                    // Reuse ViewInfo if possible (this is to improve scrolling performance)
                    ViewInfo viewInfo = (ViewInfo)rowView.getTag();
                    // Each inflated row gets its ViewInfo once and keeps it in the tag, so later
                    // binds skip the cell lookups.
                    if (viewInfo == null)
                    {
                        viewInfo = new ViewInfo(rowView);
                        rowView.setTag(viewInfo);
                    }

                    // Show recycled items in each cell.
                    final ImmutableList<WordInfo> wordArray = WordDefinition.getWordArray(m_SelectedUITabInfo.getGameDifficulty());
                    for (int columnIndex = 0; columnIndex < COLUMN_COUNT; ++columnIndex)
                    {
                        // Maps the row and column to a list index; for example, position 2, column
                        // 1 is 2 * 3 + 1 = 7.
                        final int wordIndex = position * COLUMN_COUNT + columnIndex;

                        final CellViewInfo cellViewInfo = viewInfo.m_CellViewArray[columnIndex];
                        // Cells past the end of the list are hidden. With 7 words, row 2 shows
                        // index 6 and hides columns 1 and 2. INVISIBLE keeps their space, so the
                        // remaining cell keeps its column.
                        if (wordIndex < wordArray.size())
                        {
                            final WordInfo wordInfo = wordArray.get(wordIndex);

                            cellViewInfo.m_CellView.setVisibility(View.VISIBLE);

                            // A new listener is set on every bind so a recycled cell reports this
                            // row's wordIndex and wordInfo, not those of the row it last showed.
                            cellViewInfo.m_CellView.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(final View view)
                                {
                                    // If selecting other word ...
                                    if (!Objects.equal(m_SelectedWordIndex, wordIndex))
                                        m_SelectedWordIndex = wordIndex;

                                    // Show selected background image and selection-mark on all cells at this moment.
                                    if (m_ListViewAdapter != null)
                                        m_ListViewAdapter.notifyDataSetChanged();

                                    // If selecting any word, then open 'Vocabulary Preview Activity'
                                    if (m_SelectedWordIndex != null)
                                    {
                                        // The preview receives the difficulty and the word's ID.
                                        final Intent intent = VocabularyPreviewActivity.buildIntentForStartActivity(
                                            getApplicationContext(), m_SelectedUITabInfo.getGameDifficulty(), wordInfo.getWordID());
                                        startActivity(intent);
                                    }
                                }
                            });

                            // Reapplied on every bind because the background depends on the
                            // currently selected tab.
                            cellViewInfo.setBackgroundImageID(m_SelectedUITabInfo.getWordImageViewBackgroundDrawableID());

                            // Recomputed on every bind, so a recycled cell never keeps a previous
                            // row's selection mark.
                            cellViewInfo.setIsSelected(Objects.equal(m_SelectedWordIndex, wordIndex));

                            // Use the image of the word's first sign.
                            cellViewInfo.setImageID(wordInfo.getSignArray().get(0).getImageID());

                            cellViewInfo.m_TextView.setText(wordInfo.getWordText());
                        }
                        else
                            cellViewInfo.m_CellView.setVisibility(View.INVISIBLE);
                    }

                    return rowView;
                }

                // Holds the COLUMN_COUNT cells of one row, in the order
                // JASAndroid.recurViewFilterByViewID returns them; that order decides which cell
                // is column 0.
                final class ViewInfo
                {
                    @NonNull
                    final CellViewInfo[] m_CellViewArray = new CellViewInfo[COLUMN_COUNT];

                    ViewInfo(@NonNull final View rowView)
                    {
                        final List<View> vocabularyWordCellViewArray = JASAndroid.recurViewFilterByViewID(
                            rowView, R.id.vocabulary_word_cell, View.class);
                        // Rejects a row layout whose number of word cells differs from
                        // COLUMN_COUNT, since getView indexes m_CellViewArray by column.
                        JASError.when(vocabularyWordCellViewArray.size() != COLUMN_COUNT);

                        for (int columnIndex = 0; columnIndex < vocabularyWordCellViewArray.size(); ++columnIndex)
                        {
                            final View cellView = vocabularyWordCellViewArray.get(columnIndex);

                            m_CellViewArray[columnIndex] = new CellViewInfo(cellView);
                        }
                    }
                }

                // Wraps one word cell. It remembers the last requested image and the pending load
                // handle, so rebinding the same image does nothing and a different image cancels
                // the earlier load.
                final class CellViewInfo
                {
                    @NonNull
                    private final View m_CellView;

                    @NonNull
                    private final VocabularyImageView m_VocabularyImageView;

                    @NonNull
                    private final TextView m_TextView;

                    /**
                     * Null until the first setImageID call.
                     */
                    @Nullable
                    private Integer m_ImageID;

                    /**
                     * Non-null only while a load started by setImageID has not been cancelled
                     * through cancelSetImage.
                     */
                    @Nullable
                    private VocabularyLoadImageQueue.LoadImageHandle m_LoadImageHandle;

                    CellViewInfo(@NonNull final View cellView)
                    {
                        JASError.whenNull(cellView);

                        final ImageView imageViewForDefaultState = cellView.findViewById(R.id.vocabulary_word_cell_image_view_default);
                        final ImageView imageViewForSelectedState = cellView.findViewById(R.id.vocabulary_word_cell_image_view_selected);
                        final VocabularyImageView vocabularyImageView = new VocabularyImageView(imageViewForDefaultState, imageViewForSelectedState);

                        m_CellView = cellView;
                        m_VocabularyImageView = vocabularyImageView;
                        m_TextView = cellView.findViewById(R.id.vocabulary_word_cell_text_view);
                    }

                    private void setBackgroundImageID(@DrawableRes final int backgroundImageID)
                    {
                        m_VocabularyImageView.setBackgroundImageID(backgroundImageID);
                    }

                    private void setIsSelected(final boolean isSelected)
                    {
                        m_VocabularyImageView.setIsSelected(isSelected);
                    }

                    /**
                     * Returns early when the ID matches the last request, so scrolling back over a
                     * cell does not reload its image. Otherwise it cancels the pending load,
                     * clears the shown image and queues the new one.
                     */
                    private void setImageID(@Nullable final Integer imageID)
                    {
                        if (Objects.equal(m_ImageID, imageID))
                            return;
                        m_ImageID = imageID;

                        cancelSetImage();

                        // Cleared so that a recycled cell does not show the previous word's
                        // picture while the new one loads.
                        m_VocabularyImageView.setImageID(null);

                        if (m_LoadImageQueue != null)
                        {
                            // The handle is kept so that the next different image, or a later
                            // cancel, can stop this load.
                            m_LoadImageHandle = m_LoadImageQueue.loadImage(imageID, new VocabularyLoadImageQueue.LoadCompletedCallback()
                            {
                                @Override
                                public void onLoadCompleted(final int imageID)
                                {
                                    m_VocabularyImageView.setImageID(imageID);
                                }
                            });
                        }
                    }

                    /**
                     * Drops the handle even when the queue is gone, so no stale handle is
                     * cancelled later.
                     */
                    private void cancelSetImage()
                    {
                        if (m_LoadImageHandle != null)
                        {
                            if (m_LoadImageQueue != null)
                                m_LoadImageQueue.cancelLoadImage(m_LoadImageHandle);

                            m_LoadImageHandle = null;
                        }
                    }
                };
            };

            listView.setAdapter(m_ListViewAdapter);
        }
    }

    /**
     * The selected tab fills the parent's height and the others wrap their content.
     * setLayoutParams is called only when the height actually changes.
     */
    private void uiUpdateButtonTab()
    {
        // Update size of the each button tab.
        for (final UITabInfo uiTabInfo : UI_TAB_ARRAY)
        {
            final Button button = findViewById(uiTabInfo.getButtonTabID());
            final ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
            final int buttonHeight = (uiTabInfo == m_SelectedUITabInfo ? ViewGroup.LayoutParams.MATCH_PARENT :
                ViewGroup.LayoutParams.WRAP_CONTENT);

            if (layoutParams.height != buttonHeight)
            {
                layoutParams.height = buttonHeight;

                button.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Colors the list with the selected tab's color resource, resolved through ContextCompat.
     */
    private void uiUpdateListViewBackgroundColor()
    {
        findViewById(R.id.vocabulary_list_view).setBackgroundColor(ContextCompat.getColor(
            getApplicationContext(), m_SelectedUITabInfo.getColorID()));
    }

    /**
     * The cast requires vocabulary_list_view to be a JASListView in the layout.
     */
    private void listViewAwakenScrollBars()
    {
        ((JASListView)findViewById(R.id.vocabulary_list_view)).awakenScrollBars();
    }

    /**
     * Linear search over the three tabs; returns null for any other view ID.
     */
    @Nullable
    private static UITabInfo findUITabInfoByButtonTabID(@IdRes final int buttonTabID)
    {
        for (final UITabInfo uiTabInfo : UI_TAB_ARRAY)
        {
            if (uiTabInfo.getButtonTabID() == buttonTabID)
                return uiTabInfo;
        }

        return null;
    }

    /**
     * Fixed appearance and difficulty for one tab. Instances are created only in UI_TAB_ARRAY.
     */
    private static final class UITabInfo
    {
        @NonNull
        private final GameDifficulty m_GameDifficulty;

        @IdRes
        private final int m_ButtonTabID;

        @DrawableRes
        private final int m_ButtonTabBackgroundDrawableID;

        @ColorRes
        private final int m_ColorID;

        @DrawableRes
        private final int m_WordImageViewBackgroundDrawableID;

        private UITabInfo(@NonNull final GameDifficulty gameDifficulty, @IdRes final int buttonTabID,
            @DrawableRes final int buttonTabBackgroundDrawableID, @ColorRes final int colorID,
            @DrawableRes final int wordImageViewBackgroundDrawableID)
        {
            m_GameDifficulty = gameDifficulty;
            m_ButtonTabID = buttonTabID;
            m_ButtonTabBackgroundDrawableID = buttonTabBackgroundDrawableID;
            m_ColorID =  colorID;
            m_WordImageViewBackgroundDrawableID = wordImageViewBackgroundDrawableID;
        }

        @NonNull
        private GameDifficulty getGameDifficulty()
        {
            return m_GameDifficulty;
        }

        @IdRes
        private int getButtonTabID()
        {
            return m_ButtonTabID;
        }

        @DrawableRes
        private int getButtonTabBackgroundDrawableID()
        {
            return m_ButtonTabBackgroundDrawableID;
        }

        @ColorRes
        private int getColorID()
        {
            return m_ColorID;
        }

        @DrawableRes
        private int getWordImageViewBackgroundDrawableID()
        {
            return m_WordImageViewBackgroundDrawableID;
        }
    }

    // This keeps UI state of each UITabInfo.m_GameDifficulty for UI restoration when user comes back to same UITabInfo.
    @Immutable
    private static final class UIListViewState
    {
        /**
         * ListView row position, not a word index; passed back to setSelectionFromTop.
         */
        private final int m_FirstVisiblePosition;

        /**
         * Pixel offset of that row's top below the top padding, as computed in onButtonTab.
         */
        private final int m_ExtraScrollY;

        /**
         * The word selected in that difficulty when it was left, or null.
         */
        @Nullable
        private final Integer m_SelectedWordIndex;

        private UIListViewState(final int firstVisiblePosition, final int extraScrollY,
            @Nullable final Integer selectedWordIndex)
        {
            m_FirstVisiblePosition = firstVisiblePosition;
            m_ExtraScrollY = extraScrollY;
            m_SelectedWordIndex = selectedWordIndex;
        }

        private int getFirstVisiblePosition()
        {
            return m_FirstVisiblePosition;
        }

        private int getExtraScrollY()
        {
            return m_ExtraScrollY;
        }

        @Nullable
        private Integer getSelectedWordIndex()
        {
            return m_SelectedWordIndex;
        }
    };
}
