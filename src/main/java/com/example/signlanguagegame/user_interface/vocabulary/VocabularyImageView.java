package com.example.signlanguagegame.user_interface.vocabulary;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.example.signlanguagegame.R;
import com.google.common.base.Objects;
import com.jalvabex.jassdk.JASError;

/**
 * Pair of image views that show the same image, only one of them being visible
 * at a time depending on the selected state.<br>
 * <br>
 * When no image is set both image views show a plain white foreground.
 * */
final class VocabularyImageView
{
	/**
	 * The image view shown while this view is not selected.
	 * */
	@NonNull
	private final ImageView m_ImageViewDefault;	
	/**
	 * The image view shown while this view is selected.
	 * */
	@NonNull
	private final ImageView m_ImageViewSelected;	
	/**
	 * The image to show for this image view.<br>
	 * <br>
	 * When null both image views show a white foreground instead.
	 * */
	@Nullable
	private Integer m_ImageID;	
	/**
	 * Is this image view selected?<br>
	 * <br>
	 * Decides which of {@link #m_ImageViewDefault} and {@link #m_ImageViewSelected} is visible.
	 * */
	private boolean m_IsSelected;

	/**
	 * Construct the image view from the specified image views.
	 * 
	 * @param imageViewDefault	The image view shown while not selected.
	 * @param imageViewSelected	The image view shown while selected.
	 * */
	VocabularyImageView(@NonNull ImageView imageViewDefault, @NonNull ImageView imageViewSelected)
	{
		JASError.whenNull(imageViewDefault);
		JASError.whenNull(imageViewSelected);
		m_ImageViewDefault = imageViewDefault;
		m_ImageViewSelected = imageViewSelected;
		// Apply the starting state at once: not selected and no image, so the default view shows
		// the white foreground and the selected view is gone.
		uiUpdateImage();
	}
	
	/**
	 * Set the background image of the selected image view.
	 * 
	 * @param resID	The new image's resources identifier for the background.
	 * */
	final void setBackgroundImageID(@DrawableRes int resID)
	{
		// Only the selected view gets this background, and uiUpdateImage never touches it, so it
		// stays across image and selection changes.
		m_ImageViewSelected.setBackgroundResource(resID);
	}
	
	/**
	 * Set the selected state for this image view.
	 * 
	 * @param isSelected	Is this image view selected?
	 * */
	final void setIsSelected(boolean isSelected)
	{
		// Skipping an unchanged value avoids reloading the same drawable into both views.
		if (m_IsSelected == isSelected)
			return;		// Value not changed.
		m_IsSelected = isSelected;
		uiUpdateImage();
	}
	
	/**
	 * Set the image to show in the view.
	 * */
	final void setImageID(@Nullable Integer resID)
	{
		// Objects.equal treats two nulls as equal, so clearing an image that is already cleared is
		// also a no-op.
		if (Objects.equal(m_ImageID, resID))
			return;	// Value not changed.
		m_ImageID = resID;
		uiUpdateImage();
	}

	/**
	 * Update the image view's according to {@link #m_ImageID} and {@link #m_IsSelected}.
	 * */
	private void uiUpdateImage()
	{
		if (m_IsSelected)
		{
			m_ImageViewDefault.setVisibility(View.GONE);
			m_ImageViewSelected.setVisibility(View.VISIBLE);
		}
		else
		{
			m_ImageViewSelected.setVisibility(View.GONE);
			m_ImageViewDefault.setVisibility(View.VISIBLE);
		}

		// Both views always hold the same drawable, so toggling the selection only swaps which one
		// is visible.
		if (m_ImageID == null)
		{
			m_ImageViewDefault.setImageResource(R.drawable.drawable_white_foreground);
			m_ImageViewSelected.setImageResource(R.drawable.drawable_white_foreground);
		}
		else
		{
			m_ImageViewDefault.setImageResource(m_ImageID);
			m_ImageViewSelected.setImageResource(m_ImageID);
		}
	}

}
