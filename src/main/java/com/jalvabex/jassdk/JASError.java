/*
 * Guard helpers that throw when a condition holds: when throws IllegalStateException (or the given
 * throwable), whenArgument throws IllegalArgumentException, and whenNull throws
 * NullPointerException. here always throws, and its declared return type lets a call be written
 * after throw so the compiler treats the branch as ended.
 */
package com.jalvabex.jassdk;

public class JASError
{
	public static IllegalStateException here()
	{
		throw new IllegalStateException();
	}
	
	public static IllegalStateException here(String message)
	{
		throw new IllegalStateException(message);
	}
	
	public static void when(boolean expression)
	{
		if (expression)
		{
			throw new IllegalStateException();
		}
	}
	
	public static void when(boolean expression, String message)
	{
		if (expression)
		{
			throw new IllegalStateException(message);
		}
	}
	
	/**
	 * The type parameter T lets a checked exception pass out through this method's throws clause
	 * to the caller.
	 */
	public static <T extends Throwable> void when(boolean expression, T throwable) throws T
	{
		if (expression)
		{
			throw throwable;
		}
	}
	
	public static void whenArgument(boolean expression)
	{
		if (expression)
		{
			throw new IllegalArgumentException();
		}
	}
	
	public static void whenArgument(boolean expression, String message)
	{
		if (expression)
		{
			throw new IllegalArgumentException(message);
		}
	}
	
	public static void whenNull(Object object)
	{
		if (object == null)
		{
			throw new NullPointerException();
		}
	}
	
	public static void whenNull(Object object, String message)
	{
		if (object == null)
		{
			throw new NullPointerException(message);
		}
	}
}
