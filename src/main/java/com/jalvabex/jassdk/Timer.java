package com.jalvabex.jassdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Starts at once and calls its delegate on the main thread after each interval: once, or, when
 * repeating, until invalidate is called.
 */
public class Timer implements Invalidatable
{
	public interface Delegate
	{
		void onTimer(Timer timer);
	}
	
	private final long m_Interval;
	
	private final boolean m_IsRepeat;
	
	private Delegate m_Delegate;
	
	private final Handler m_Handler = new Handler(Looper.getMainLooper());
	
	private final Runnable m_Runnable = new Runnable()
	{
		@Override
		public void run()
		{
			Delegate delegate = m_Delegate;
			
			if (delegate == null)
			{
				return;
			}
			
			// The next tick is posted before the call, so the delegate may invalidate this timer.
			if (m_IsRepeat)
			{
				m_Handler.postDelayed(this, m_Interval);
			}
			else
			{
				m_Delegate = null;
			}
			
			delegate.onTimer(Timer.this);
		}
	};
	
	/**
	 * @param interval Milliseconds between calls.
	 */
	public Timer(long interval, boolean isRepeat, Delegate delegate)
	{
		JASError.whenArgument(interval < 0);
		JASError.whenNull(delegate);
		
		m_Interval = interval;
		m_IsRepeat = isRepeat;
		m_Delegate = delegate;
		
		m_Handler.postDelayed(m_Runnable, m_Interval);
	}
	
	@Override
	public void invalidate()
	{
		m_Delegate = null;
		m_Handler.removeCallbacks(m_Runnable);
	}
}
