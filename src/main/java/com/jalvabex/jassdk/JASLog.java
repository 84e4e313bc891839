/*
 * Logger that wraps android.util.Log with a fixed tag, an on/off switch and a minimum priority.
 * Each method logs only when logging is enabled and its own level's ordinal is at least the
 * configured one, so the enum's declaration order sets the threshold order.
 * LOG_PRIORITY_EVERYTHING lets every call through, and LOG_PRIORITY_NOTHING blocks all of them,
 * because even WTF's ordinal sits below it.
 */
package com.jalvabex.jassdk;

import android.util.Log;

public final class JASLog
{
	public enum LogPriority
	{
		/**
		 * Ordinals run 0 to 7 and are compared directly, so inserting or reordering constants
		 * changes which calls get logged.
		 */
		LOG_PRIORITY_EVERYTHING, LOG_PRIORITY_VERBOSE, LOG_PRIORITY_DEBUG, LOG_PRIORITY_INFO, LOG_PRIORITY_WARNING, LOG_PRIORITY_ERROR, LOG_PRIORITY_WTF, LOG_PRIORITY_NOTHING
	}
	
	public static final String DEFAULT_LOG_TAG = "LOG";
	
	private final String m_LogTag;
	private final boolean m_IsLogEnabled;
	private final LogPriority m_LogPriority;
	
	/**
	 * A null priority is rejected with NullPointerException; the tag goes through Misc.coalesce
	 * together with DEFAULT_LOG_TAG.
	 */
	public JASLog(String logTag, boolean isLogEnabled, LogPriority logPriority)
	{
		if (logPriority == null)
		{
			throw new NullPointerException();
		}
		
		m_LogTag = Misc.coalesce(logTag, DEFAULT_LOG_TAG);
		m_IsLogEnabled = isLogEnabled;
		m_LogPriority = logPriority;
	}
	
	public void v(String message)
	{
		if (m_IsLogEnabled)
		{
			// For example, with LOG_PRIORITY_INFO (ordinal 3) configured, verbose is ordinal 1, so
			// 1 >= 3 fails and nothing is logged; with LOG_PRIORITY_EVERYTHING (0) configured, the
			// check passes.
			if (LogPriority.LOG_PRIORITY_VERBOSE.ordinal() >= m_LogPriority.ordinal())
			{
				Log.v(m_LogTag, message);
			}
		}
	}
	
	public void v(String message, Throwable thrown)
	{
		if (m_IsLogEnabled)
		{
			if (LogPriority.LOG_PRIORITY_VERBOSE.ordinal() >= m_LogPriority.ordinal())
			{
				Log.v(m_LogTag, message, thrown);
			}
		}
	}
	
	public void d(String message)
	{
		if (m_IsLogEnabled)
		{
			if (LogPriority.LOG_PRIORITY_DEBUG.ordinal() >= m_LogPriority.ordinal())
			{
				Log.d(m_LogTag, message);
			}
		}
	}
	
	public void d(String message, Throwable thrown)
	{
		if (m_IsLogEnabled)
		{
			if (LogPriority.LOG_PRIORITY_DEBUG.ordinal() >= m_LogPriority.ordinal())
			{
				Log.d(m_LogTag, message, thrown);
			}
		}
	}
	
	public void i(String message)
	{
		if (m_IsLogEnabled)
		{
			// Info passes whenever the configured priority is INFO or lower, for example under
			// DEBUG (3 >= 2).
			if (LogPriority.LOG_PRIORITY_INFO.ordinal() >= m_LogPriority.ordinal())
			{
				Log.i(m_LogTag, message);
			}
		}
	}
	
	public void i(String message, Throwable thrown)
	{
		if (m_IsLogEnabled)
		{
			if (LogPriority.LOG_PRIORITY_INFO.ordinal() >= m_LogPriority.ordinal())
			{
				Log.i(m_LogTag, message, thrown);
			}
		}
	}
	
	public void w(String message)
	{
		if (m_IsLogEnabled)
		{
			if (LogPriority.LOG_PRIORITY_WARNING.ordinal() >= m_LogPriority.ordinal())
			{
				Log.w(m_LogTag, message);
			}
		}
	}
	
	public void w(String message, Throwable thrown)
	{
		if (m_IsLogEnabled)
		{
			if (LogPriority.LOG_PRIORITY_WARNING.ordinal() >= m_LogPriority.ordinal())
			{
				Log.w(m_LogTag, message, thrown);
			}
		}
	}
	
	public void w(Throwable throwable)
	{
		if (m_IsLogEnabled)
		{
			if (LogPriority.LOG_PRIORITY_WARNING.ordinal() >= m_LogPriority.ordinal())
			{
				// Logs only the throwable, with no message text.
				Log.w(m_LogTag, throwable);
			}
		}
	}
	
	public void e(String message)
	{
		if (m_IsLogEnabled)
		{
			if (LogPriority.LOG_PRIORITY_ERROR.ordinal() >= m_LogPriority.ordinal())
			{
				Log.e(m_LogTag, message);
			}
		}
	}
	
	public void e(String message, Throwable thrown)
	{
		if (m_IsLogEnabled)
		{
			if (LogPriority.LOG_PRIORITY_ERROR.ordinal() >= m_LogPriority.ordinal())
			{
				Log.e(m_LogTag, message, thrown);
			}
		}
	}
	
	public void wtf(String message)
	{
		if (m_IsLogEnabled)
		{
			if (LogPriority.LOG_PRIORITY_WTF.ordinal() >= m_LogPriority.ordinal())
			{
				Log.wtf(m_LogTag, message);
			}
		}
	}
	
	public void wtf(String message, Throwable throwable)
	{
		if (m_IsLogEnabled)
		{
			if (LogPriority.LOG_PRIORITY_WTF.ordinal() >= m_LogPriority.ordinal())
			{
				Log.wtf(m_LogTag, message, throwable);
			}
		}
	}
	
	public void wtf(Throwable throwable)
	{
		if (m_IsLogEnabled)
		{
			if (LogPriority.LOG_PRIORITY_WTF.ordinal() >= m_LogPriority.ordinal())
			{
				Log.wtf(m_LogTag, throwable);
			}
		}
	}
}
