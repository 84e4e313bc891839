package com.example.signlanguagegame.user_interface.vocabulary;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalvabex.jassdk.Invalidatable;
import com.jalvabex.jassdk.JASError;
import com.jalvabex.jassdk.Timer;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to spread the loading of images over time: queued
 * requests are handed back to their callbacks one per timer tick.
 * */
final class VocabularyLoadImageQueue implements Invalidatable
{

	/**
	 * This is the timer interval for the queue, one task is processed per interval.
	 * */
	private final static int TIMER_INTERVAL = 90;
	
	/**
	 * This is the internal handle used by this class to keep information
	 * about a queued load image task.
	 * */
	private final static class LoadImageTask implements LoadImageHandle
	{
		
		/**
		 * This is the image ID used by the load image task.
		 * */
		private final int m_ImageID;
		
		/**
		 * This is the load completed callback used by the
		 * load image task. It's used to notify the
		 * caller that the image has loaded.
		 * */
		@Nullable
		private final LoadCompletedCallback m_LoadCompletedCallback;

		/**
		 * Attach the image ID and load completed callback to the load image task data.
		 * 
		 * @param imageID				The image ID to load.
		 * @param loadCompletedCallback	The load completed callback, there for the caller to be able to know when
		 * 								the image is loaded.
		 * */
		private LoadImageTask(int imageID, @Nullable LoadCompletedCallback loadCompletedCallback)
		{
			m_ImageID = imageID;
			m_LoadCompletedCallback = loadCompletedCallback;
		}
		
	}

	/**
	 * Marker interface, when we call {@link #loadImage(int, LoadCompletedCallback)} we get this as a
	 * reply, if we wish to cancel the loading of an image we must use this handle.
	 * */
	interface LoadImageHandle
	{
	}
	
	/**
	 * Callback notified when a queued image is processed.
	 * */
	interface LoadCompletedCallback
	{
		
		/**
		 * This is where we notify that the image has been load, this is a good place to make
		 * the image visible on screen.<br>
		 * <br>
		 * It's only called once.
		 * 
		 * @param imageID	The image ID which got loaded.
		 * */
		void onLoadCompleted(int imageID);
		
	}

	/**
	 * An array of {@link LoadImageTask}s for the {@link #m_Timer} to process.
	 * */
	@NonNull
	private final List<LoadImageTask> m_LoadImageTaskArray;
	
	/**
	 * The timer used to controll the loading process.
	 * */
	@Nullable
	private Timer m_Timer;
	
	/**
	 * Construct the load image queue manager and setup to load images for the whole
	 * duration of the object.
	 * */
	VocabularyLoadImageQueue()
	{
		m_LoadImageTaskArray = new ArrayList<LoadImageTask>();
		// The timer runs from construction until invalidate. Each tick hands out at most one task,
		// so ten queued tasks need about ten intervals to drain.
		m_Timer = new Timer(TIMER_INTERVAL, true, new Timer.Delegate() {
			@Override
			public void onTimer(Timer timer) {
				processLoadImageTaskArray();
			}
		});
	}
	
	/**
	 * Use this to close this object and stop the timer.
	 * */
	@Override
	public void invalidate()
	{
		// Pending tasks are dropped without their callbacks being called.
		m_LoadImageTaskArray.clear();
		if (m_Timer != null)
		{
			m_Timer.invalidate();
			m_Timer = null;
		}
	}
	
	/**
	 * Load an image using the queue and
	 * invoke the specified load complete callback.
	 * 
	 * @param imageID				The image ID to load.
	 * @param loadCompletedCallback	The load completed callback, there for the caller to be able to know when
	 * 								the image is loaded.
	 * */
	@NonNull
	final LoadImageHandle loadImage(int imageID, @Nullable LoadCompletedCallback loadCompletedCallback)
	{
		// Every call makes a new handle, so the same image ID queued twice gives two tasks and two
		// callbacks.
		LoadImageTask loadImageTask = new LoadImageTask(imageID, loadCompletedCallback);
		m_LoadImageTaskArray.add(loadImageTask);
		return loadImageTask;
	}
	
	/**
	 * Cancel loading an image.
	 * 
	 * @param loadImageHandle	The load image handle returned by {@link #loadImage(int, LoadCompletedCallback)}.
	 * */
	final void cancelLoadImage(@NonNull LoadImageHandle loadImageHandle)
	{
		JASError.whenNull(loadImageHandle);
		// Only handles made by loadImage are accepted; the cast below relies on this check.
		JASError.when(!(loadImageHandle instanceof LoadImageTask));
		LoadImageTask loadImageTask = (LoadImageTask)loadImageHandle;
		// Removal is by identity. A handle that was already processed or cancelled is not found,
		// so cancelling it again does nothing.
		m_LoadImageTaskArray.remove(loadImageTask);
	}
	
	/**
	 * This is a timer delegate method.
	 * 
	 * This is where we take the first task of {@link #m_LoadImageTaskArray} and
	 * notify its load listener.
	 * */
	private void processLoadImageTaskArray()
	{
		if (m_LoadImageTaskArray.size() <= 0)
			return;		// There are no more items to load.
		
		// Only one task is processed per timer tick.
		LoadImageTask loadImageTask = m_LoadImageTaskArray.remove(0);
		// The task is removed before this call, so its callback runs once even if it cancels its
		// own handle or queues more work. A task without a callback still uses up its tick.
		if (loadImageTask.m_LoadCompletedCallback != null) // Check if the caller specified a callback.
			loadImageTask.m_LoadCompletedCallback.onLoadCompleted(loadImageTask.m_ImageID);
	}

}
