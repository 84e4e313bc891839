/*
 * Static helpers for Android views, SQLite handles, pixel conversion, edit-text length limits and
 * media scanning. recurView walks a view tree depth-first, visiting a parent before its children,
 * and hands each view to a RecurViewDelegate that can stop the walk. recurViewFilter and
 * recurViewFilterByViewID build on recurView to collect views of a given class, optionally
 * screened by a RecurViewFilterDelegate such as RecurViewFilter. debugLogViewHierarchy recurses on
 * its own and writes one debug log line per view, indented by depth. Many public methods reject
 * null arguments with IllegalArgumentException before doing any work.
 */
package com.jalvabex.jassdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class JASAndroid
{
	public interface RecurViewDelegate
	{
		/**
		 * @return Should continue recur?
		 */
		boolean onView(View view);
	}
	
	public interface RecurViewFilterDelegate
	{
		/**
		 * @return Should included result?
		 */
		boolean onView(View view);
	}
	
	/**
	 * Matches a view when its id equals a positive m_ViewID or its tag equals m_ViewTag, and
	 * either test alone is enough. With neither set (id 0 and tag null) it matches no view, so
	 * recurViewFilter given such a filter returns an empty list.
	 */
	public static class RecurViewFilter implements RecurViewFilterDelegate
	{
		int m_ViewID;
		
		/**
		 * Ids of 0 or below turn the id test off in onView; the method returns this so it can be
		 * chained with setViewTag.
		 */
		public RecurViewFilter setViewID(int viewID)
		{
			m_ViewID = viewID;
			return this;
		}
		
		Object m_ViewTag;
		
		/**
		 * 
		 * @param tag null(meaning unspecified)
		 */
		public RecurViewFilter setViewTag(Object tag)
		{
			m_ViewTag = tag;
			return this;
		}
		
		@Override
		public boolean onView(View view)
		{
			// The m_ViewID > 0 guard keeps the unset default of 0, and View.NO_ID (-1), from
			// matching views that have no id.
			if (m_ViewID > 0 && view.getId() == m_ViewID)
			{
				return true;
			}
			
			if (m_ViewTag != null)
			{
				// equals is called on the stored tag, so a view whose tag is null simply fails the
				// test instead of throwing.
				if (m_ViewTag.equals(view.getTag()))
				{
					return true;
				}
			}
			
			return false;
		}
	}
	
	/**
	 * Each closeQuietly overload ignores null, so callers can close in a finally block without
	 * checking first; exceptions thrown by close itself still propagate.
	 */
	public static void closeQuietly(Cursor cursor)
	{
		if (cursor != null)
		{
			cursor.close();
		}
	}
	
	public static void closeQuietly(SQLiteOpenHelper dbHelper)
	{
		if (dbHelper != null)
		{
			dbHelper.close();
		}
	}
	
	public static void closeQuietly(SQLiteDatabase db)
	{
		if (db != null)
		{
			db.close();
		}
	}
	
	public static float getPixelByDp(Context context, float dp)
	{
		if (context == null)
		{
			throw new IllegalArgumentException();
		}
		
		// Multiplies by the display density without rounding: at density 2.0, 16 dp gives 32.0 px,
		// and at 1.5 it gives 24.0.
		return dp * context.getResources().getDisplayMetrics().density;
	}
	
	public static boolean recurView(View view, final RecurViewDelegate recurViewDelegate)
	{
		if (view == null)
		{
			throw new IllegalArgumentException();
		}
		
		if (recurViewDelegate == null)
		{
			throw new IllegalArgumentException();
		}
		
		// The delegate sees a parent before its children. Returning false stops the whole walk:
		// the false is passed back up through every recursive call, so later siblings and the
		// later children of ancestors are skipped too.
		if (!recurViewDelegate.onView(view))
		{
			return false;
		}
		
		if (view instanceof ViewGroup)
		{
			final ViewGroup viewGroup = (ViewGroup) view;
			
			for (int index = 0; index < viewGroup.getChildCount(); index++)
			{
				if (!recurView(viewGroup.getChildAt(index), recurViewDelegate))
				{
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Collects, in pre-order, every view in the tree (root included) that passes the optional
	 * filter and is an instance of viewClass. A null filter accepts all views. A view the filter
	 * rejects still has its children visited, because the inner delegate always returns true and
	 * never cuts the walk short.
	 */
	public static <T extends View> List<T> recurViewFilter(View view, final RecurViewFilterDelegate recurViewFilterDelegate, final Class<T> viewClass)
	{
		if (view == null)
		{
			throw new IllegalArgumentException();
		}
		
		if (viewClass == null)
		{
			throw new IllegalArgumentException();
		}
		
		final List<T> viewArray = new ArrayList<T>();
		
		recurView(view, new RecurViewDelegate()
		{
			@Override
			public boolean onView(View view)
			{
				if (recurViewFilterDelegate != null)
				{
					if (!recurViewFilterDelegate.onView(view))
					{
						return true;
					}
				}
				
				if (viewClass.isInstance(view))
				{
					viewArray.add(viewClass.cast(view));
				}
				
				return true;
			}
		});
		
		return viewArray;
	}
	
	/**
	 * Uses the same full walk as recurViewFilter but matches on an exact id. viewID may be any
	 * value, and View.NO_ID collects every view of the class that has no id.
	 */
	public static <T extends View> List<T> recurViewFilterByViewID(View view, final int viewID, final Class<? extends T> viewClass)
	{
		if (view == null)
		{
			throw new IllegalArgumentException();
		}
		
		if (viewClass == null)
		{
			throw new IllegalArgumentException();
		}
		
		final List<T> viewArray = new ArrayList<T>();
		
		recurView(view, new RecurViewDelegate()
		{
			@Override
			public boolean onView(View view)
			{
				if (view.getId() == viewID)
				{
					if (viewClass.isInstance(view))
					{
						viewArray.add(viewClass.cast(view));
					}
				}
				
				return true;
			}
		});
		
		return viewArray;
	}
	
	public interface DebugLogViewHierarchyCallback
	{
		String getAdditionalLogString(View view);
	}
	
	/**
	 * Starts the log at depth 0; a null view logs nothing.
	 */
	public static void debugLogViewHierarchy(View view, DebugLogViewHierarchyCallback callback)
	{
		debugLogViewHierarchy(view, callback, 0);
	}
	
	private static void debugLogViewHierarchy(View view, DebugLogViewHierarchyCallback callback, int indent)
	{
		JASError.whenArgument(indent < 0);
		
		if (view == null)
		{
			return;
		}
		
		final int vId = view.getId();
		final Object vTag = view.getTag();
		final ViewGroup.LayoutParams vLayoutParams = view.getLayoutParams();
		final int vVisibility = view.getVisibility();
		
		final StringBuilder builder = new StringBuilder();
		
		if (indent > 0)
		{
			// Builds the indent by creating indent NUL characters and replacing each with a space,
			// so depth 3 gives three leading spaces.
			builder.append(new String(new char[indent]).replace("\0", " "));
		}
		
		// Produces lines such as "[android.widget.TextView] {1a2b3c} (200x48) id=2131230890
		// tag=java.lang.String layout=MATCH_PARENTxWRAP_CONTENT visib=VISIBLE". Only the tag's
		// class name is logged, not its value.
		builder.append("[").append(view.getClass().getName()).append("] {").append(Integer.toHexString(view.hashCode())).append("} (").append(view.getWidth()).append("x").append(view.getHeight()).append(")");
		
		if (vId != View.NO_ID)
		{
			builder.append(" id=").append(view.getId());
		}
		
		if (vTag != null)
		{
			builder.append(" tag=").append(vTag.getClass().getName());
		}
		
		builder.append(" layout=");
		
		if (vLayoutParams != null)
		{
			// The two special size constants are logged by name; any other width is logged as its
			// pixel number.
			switch (vLayoutParams.width)
			{
				case ViewGroup.LayoutParams.MATCH_PARENT:
				{
					builder.append("MATCH_PARENT");
					
					break;
				}
				
				case ViewGroup.LayoutParams.WRAP_CONTENT:
				{
					builder.append("WRAP_CONTENT");
					
					break;
				}
				
				default:
				{
					builder.append(vLayoutParams.width);
					
					break;
				}
			}
			
			builder.append("x");
			
			switch (vLayoutParams.height)
			{
				case ViewGroup.LayoutParams.MATCH_PARENT:
				{
					builder.append("MATCH_PARENT");
					
					break;
				}
				
				case ViewGroup.LayoutParams.WRAP_CONTENT:
				{
					builder.append("WRAP_CONTENT");
					
					break;
				}
				
				default:
				{
					builder.append(vLayoutParams.height);
					
					break;
				}
			}
		}
		else
		{
			builder.append("null");
		}
		
		builder.append(" visib=");
		
		switch (vVisibility)
		{
			case View.VISIBLE:
			{
				builder.append("VISIBLE");
				
				break;
			}
			
			case View.INVISIBLE:
			{
				builder.append("INVISIBLE");
				
				break;
			}
			
			case View.GONE:
			{
				builder.append("GONE");
				
				break;
			}
			
			default:
			{
				builder.append(vVisibility);
				
				break;
			}
		}
		
		if (callback != null)
		{
			builder.append(" ").append(callback.getAdditionalLogString(view));
		}
		
		Log.d("LOG", builder.toString());
		
		// Recursion continues only when viewGroup is non-null, with each child one indent level
		// deeper.
		final ViewGroup viewGroup = Misc.safeCast(view, ViewGroup.class);
		
		if (viewGroup != null)
		{
			for (int index = 0; index < viewGroup.getChildCount(); index++)
			{
				debugLogViewHierarchy(viewGroup.getChildAt(index), callback, indent + 1);
			}
		}
	}
	
	public static View getRootView(Activity activity)
	{
		if (activity == null)
		{
			throw new IllegalArgumentException();
		}
		
		// android.R.id.content is the frame that holds the activity's content; a null lookup is
		// treated as an illegal state rather than returned.
		View rootView = activity.findViewById(android.R.id.content);
		
		if (rootView == null)
		{
			throw new IllegalStateException();
		}
		
		return rootView;
	}
	
	public static boolean isViewContain(View rootView, View targetView)
	{
		if (rootView == null)
		{
			throw new IllegalArgumentException();
		}
		
		if (targetView == null)
		{
			throw new IllegalArgumentException();
		}
		
		// Walks up from the target's parent, so a view never counts as containing itself, and
		// passing the same view as both arguments returns false.
		for (ViewParent currentParent = targetView.getParent(); currentParent != null; currentParent = currentParent.getParent())
		{
			if (currentParent == rootView)
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Replaces an existing LengthFilter of the edit text, or appends a new one
	 * when none is present.
	 */
	public static void editTextSetMaxLength(EditText editText, int maxLength)
	{
		if (editText == null)
		{
			throw new IllegalArgumentException();
		}
		
		// maxLength is passed straight to LengthFilter without any range check.
		InputFilter filter = new InputFilter.LengthFilter(maxLength);
		InputFilter newFilters[];
		InputFilter oldFilters[] = editText.getFilters();
		
		if (oldFilters != null)
		{
			boolean replaced = false;
			
			for (int index = 0; index < oldFilters.length; index++)
			{
				// Only the first LengthFilter found is replaced; the loop breaks there, so any
				// later LengthFilter stays.
				if (oldFilters[index] instanceof InputFilter.LengthFilter)
				{
					// Replace in place without changing the array size
					oldFilters[index] = filter;
					
					replaced = true;
					
					break;
				}
			}
			
			if (replaced)
			{
				newFilters = oldFilters;
			}
			else
			{
				// When no LengthFilter is present, all old filters are copied in order and the new
				// one is appended last, so [A, B] becomes [A, B, LengthFilter].
				newFilters = new InputFilter[oldFilters.length + 1];
				
				for (int index = 0; index < oldFilters.length; index++)
				{
					newFilters[index] = oldFilters[index];
				}
				
				newFilters[oldFilters.length] = filter;
			}
		}
		else
		{
			// A null filter array becomes a single-element array holding only the new filter.
			newFilters = new InputFilter[]
			{
				filter
			};
		}
		
		editText.setFilters(newFilters);
	}
	
	public static void scanMediaFile(Context context, File file)
	{
		if (context == null)
		{
			throw new IllegalArgumentException();
		}
		
		if (file == null)
		{
			throw new IllegalArgumentException();
		}
		
		// Asks the media scanner, through a broadcast, to index the file. The call returns once
		// the broadcast is sent, not when scanning finishes.
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		mediaScanIntent.setData(Uri.fromFile(file));
		context.sendBroadcast(mediaScanIntent);
	}
}
