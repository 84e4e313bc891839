package com.jalvabex.jassdk;

/**
 * An object that holds registrations or running work until it is invalidated; call invalidate
 * before dropping the last reference.
 */
public interface Invalidatable
{
	void invalidate();
}
