package com.example.signlanguagegame.user_interface.vocabulary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.signlanguagegame.R;
import com.example.signlanguagegame.common.Common;
import com.example.signlanguagegame.common.GameDifficulty;
import com.example.signlanguagegame.common.SignInfo;
import com.example.signlanguagegame.common.WordDefinition;
import com.example.signlanguagegame.common.WordInfo;
import com.jalvabex.jassdk.JASError;
import com.jalvabex.jassdk.Misc;
import com.jalvabex.jassdk.Timer;

import java.util.List;

/**
 * Use this activity to preview the selected vocabulary word.
 * */
public final class VocabularyPreviewActivity extends Activity
{
	
	/**
	 * This is the intent key to use to pass the selected game difficulty
	 * to {@link #onCreate(Bundle)}.
	 * 
	 * Defaults to the easy difficulty when missing.
	 * */
	@NonNull
	private final static String INTENT_KEY_GAME_DIFFICULTY = "INTENT_KEY_GAME_DIFFICULTY";

	/**
	 * This is the intent key to use to pass the selected word ID for
	 * this activity to show.
	 * */
	@NonNull
	private final static String INTENT_KEY_WORD_ID = "INTENT_KEY_WORD_ID";

	/**
	 * This is the {@link WordInfo} from {@link WordDefinition} for the
	 * selected word with ID {@link #INTENT_KEY_WORD_ID} and difficulty
	 * {@link #INTENT_KEY_GAME_DIFFICULTY}.
	 * */
	@Nullable
	private WordInfo m_WordInfo;

	/**
	 * This is the sign array index of the image we are currently displaying.
	 * */
	private int m_SignIndex;

	/**
	 * Use this with a {@link Timer} to start the word animation to show muliple
	 * signs for a word.<br>
	 * <br>
	 * This will be null in case the selected sign animation is not running.
	 * */
	@Nullable
	private Timer m_AnimTimer;

	/**
	 * This is how frequently we go to the next image.
	 * */
	private static final long ANIM_TIME_INTERVAL = 2000;

	/**
	 * This method is called by Android at the time the activity gets created.
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		
		/*
		 * Load the layout for this activity and
		 * extract all the required information
		 * from the intent.
		 * */
		setContentView(R.layout.layout_vocabulary_preview);
		// A missing or null extra falls back to the easy difficulty.
		GameDifficulty gameDifficulty = Misc.coalesce(
				(GameDifficulty)getIntent().getSerializableExtra(INTENT_KEY_GAME_DIFFICULTY),
				GameDifficulty.GAME_DIFFICULTY_EASY
		);
		// The extra is compared with getWordID, not used as a list position; a missing extra means
		// word ID 0.
		int wordID = getIntent().getIntExtra(INTENT_KEY_WORD_ID, 0);
		List<WordInfo> wordArray = WordDefinition.getWordArray(gameDifficulty);
		// When no word matches, m_WordInfo stays null and the views below hide themselves.
		for (WordInfo item: wordArray)
		{
			if (item.getWordID() == wordID)
			{
				m_WordInfo = item;
				break;		// WordInfo found.
			}
		}

		/*
		 * Show the proper information to the user.
		 * */
		uiUpdateImageView();
		uiUpdateTextViewWord();
		uiUpdateTextViewSignNumber();
		// Started even for single-sign words; its first tick finds no next sign and stops it.
		restartAnimTimer();
	}

	/**
	 * This method is called by Android when the activity destructs.
	 * */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Stops the ticks so no callback updates the views of a destroyed activity.
		stopAnimTimer();
	}

	/**
	 * This method is invoked by Android when the quit button is clicked.
	 * */
	public void onButtonQuit(View sender)
	{
		onBackPressed();
	}
	
	/**
	 * Show more information for the word we are previewing.
	 * */
	public void onButtonTextView(View sender)
	{
		if (m_WordInfo == null)
			return;		// No word to show information for.
		Common.openWebURL(VocabularyPreviewActivity.this, m_WordInfo.getWebURL());
	}

	/**
	 * Use this method prior to starting this activity to build its intent.
	 * 
	 * @param context		The activity context to use.
	 * @param gameDifficulty	The selected game difficulty for this to work.
	 * @param wordID		This is how we determine which word is being selected.
	 * */
	@NonNull
	public static Intent buildIntentForStartActivity(@NonNull Context context, @NonNull GameDifficulty gameDifficulty, int wordID)
	{
		JASError.whenNull(context);
		final Intent intent = new Intent(context, VocabularyPreviewActivity.class);
		intent.putExtra(INTENT_KEY_GAME_DIFFICULTY, gameDifficulty);
		// Stored under the word ID key; onCreate matches it against WordInfo.getWordID.
		intent.putExtra(INTENT_KEY_WORD_ID, wordID);
		return intent;
	}

	/**
	 * Update the image view to display the image for {@link #m_SignIndex}.
	 * */
	private void uiUpdateImageView()
	{
		final ImageView imageView = (ImageView)findViewById(R.id.vocabulary_preview_image_view);
		SignInfo signInfo = getSignInfo();
		if (signInfo != null)
		{
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageResource(signInfo.getFullImageID());
		}
		else
		{
			imageView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Update the text view to display the word text of {@link #m_WordInfo}.
	 * */
	private void uiUpdateTextViewWord()
	{
		final TextView textView = (TextView)findViewById(R.id.vocabulary_preview_text_view_word);
		if (m_WordInfo != null)
		{
			textView.setVisibility(View.VISIBLE);
			textView.setText(m_WordInfo.getWordText());
		}
		else
		{
			textView.setVisibility(View.GONE);
		}
	}

	/**
	 * Update the sign number text view, shown only for words with multiple signs.
	 * */
	private void uiUpdateTextViewSignNumber()
	{
		final TextView textView = (TextView)findViewById(R.id.vocabulary_preview_text_view_sign_number);
		// A word with a single sign has nothing to step through, so the counter stays hidden.
		if (m_WordInfo == null || m_WordInfo.getSignArray().size() < 2)
		{
			textView.setVisibility(View.GONE);
		}
		else
		{
			// The index is zero based, so the first sign shows as "1".
			String text = Integer.toString(m_SignIndex + 1);
			textView.setVisibility(View.VISIBLE);
			textView.setText(text);
		}
	}	

	/**
	 * Use this methdo to start the image animation timer.
	 * */
	private void restartAnimTimer()
	{
		// Stopping first keeps at most one animation timer running.
		stopAnimTimer();
		m_AnimTimer = new Timer(ANIM_TIME_INTERVAL, true, new Timer.Delegate()
		{

			@Override
			public void onTimer(Timer sender)
			{
				// The animation does not loop. With three signs, sign 2 shows after one interval
				// and sign 3 after two, and the third tick stops the timer on the last sign.
				if (m_WordInfo == null || m_SignIndex + 1 >= m_WordInfo.getSignArray().size())
				{
					stopAnimTimer();
					return;
				}
				++m_SignIndex;
				uiUpdateImageView();
				uiUpdateTextViewSignNumber();
			}
		});
	}
	
	/**
	 * Use this method to stop the animation timer.
	 * */
	private void stopAnimTimer()
	{
		if (m_AnimTimer != null)
		{
			m_AnimTimer.invalidate();
			m_AnimTimer = null;
		}
	}

	/**
	 * Return the {@link SignInfo} for {@link #m_WordInfo} at {@link #m_SignIndex}.
	 * 
	 * @return	It returns null in case we can't find the information.
	 * */
	@Nullable
	private SignInfo getSignInfo()
	{
		if (m_WordInfo == null)
			return null;
		// Also covers an empty sign array, in which case the image view is hidden.
		if (m_SignIndex < 0 || m_SignIndex >= m_WordInfo.getSignArray().size())
			return null;
		return m_WordInfo.getSignArray().get(m_SignIndex);
	}

}
