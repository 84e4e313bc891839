/*
 * Wraps an Android AsyncTask in a private inner subclass whose callbacks forward to this class's
 * overridable methods, so subclasses get the AsyncTask lifecycle without extending it. execute
 * looks up the platform's THREAD_POOL_EXECUTOR and executeOnExecutor through reflection so tasks
 * can run in parallel. If that lookup or call fails, it falls back to plain execute. Cancellation
 * is only a volatile flag that doInBackground must poll; it never reaches the inner AsyncTask.
 */
package com.jalvabex.jassdk;

import android.os.AsyncTask;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.concurrent.Executor;

public abstract class ParallelAsyncTask<Params, Progress, Result> {

	private volatile boolean m_IsCancelled;

	protected void onPreExecute() {}

	protected abstract Result doInBackground(Params... params);

	protected void onProgressUpdate(Progress... progress) {}

	protected void onPostExecute(Result result) {}

	public final ParallelAsyncTask<Params, Progress, Result> execute(Params... params)
	{
		try {
			// Run on the thread pool executor via reflection when available
			Field poolField = AsyncTask.class.getField("THREAD_POOL_EXECUTOR");
			// A missing field or method throws, is caught silently and leads to the fallback
			// below; other failures are logged first.
			if (poolField != null && Modifier.isStatic(poolField.getModifiers())) {
				Method executeOnExecutorMethod = AsyncTask.class.getMethod("executeOnExecutor", Executor.class, Object[].class);
				if (executeOnExecutorMethod != null) {
					// params is passed as the Object[] varargs argument of executeOnExecutor.
					executeOnExecutorMethod.invoke(m_AsyncTask, poolField.get(null), params);
					return this;
				}
			}
		}
		catch (NoSuchFieldException e) {

		}
		catch (NoSuchMethodException e) {

		}
		catch (IllegalArgumentException e) {
			Log.e("LOG", "AsyncTask.executeOnExecutor() failed, falling back to AsyncTask.execute()", e);
		}
		catch (IllegalAccessException e) {
			Log.e("LOG", "AsyncTask.executeOnExecutor() failed, falling back to AsyncTask.execute()", e);
		}
		catch (InvocationTargetException e) {
			Log.e("LOG", "AsyncTask.executeOnExecutor() failed with InvocationTargetException, falling back to AsyncTask.execute()", e.getCause());
		}
		catch (Exception e) {
			Log.e("LOG", "AsyncTask.executeOnExecutor() failed, falling back to AsyncTask.execute()", e);
		}
		m_AsyncTask.execute(params);
		return this;
	}

	public final void cancel()
	{
		m_IsCancelled = true;
	}

	public final boolean isCancelled()
	{
		return m_IsCancelled;
	}

	/**
	 * AsyncTask.publishProgress is protected, so it is reached through the inner class's public
	 * wrapper.
	 */
	protected final void publishProgress(Progress... progress)
	{
		m_AsyncTask.publicPublishProgress(progress);
	}

	private class ConcreteAsyncTask extends AsyncTask<Params, Progress, Result> {

		@Override
		protected void onPreExecute() {
			ParallelAsyncTask.this.onPreExecute();
		}

		@Override
		protected Result doInBackground(Params... params) {
			return ParallelAsyncTask.this.doInBackground(params);
		}

		public void publicPublishProgress(Progress... progress)
		{
			publishProgress(progress);
		}

		@Override
		protected void onProgressUpdate(Progress... progress) {
			ParallelAsyncTask.this.onProgressUpdate(progress);
		}

		@Override
		protected void onPostExecute(Result result) {
			ParallelAsyncTask.this.onPostExecute(result);
		}
	}

	/**
	 * One inner task per instance; an AsyncTask can run at most once, so each ParallelAsyncTask is
	 * single-use too.
	 */
	private final ConcreteAsyncTask m_AsyncTask = new ConcreteAsyncTask();
}
