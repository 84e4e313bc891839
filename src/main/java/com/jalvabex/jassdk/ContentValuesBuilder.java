/*
 * Wraps one Android ContentValues so entries can be added, removed or cleared in a single chained
 * expression, because each mutator changes the wrapped map and returns this same builder.
 */
package com.jalvabex.jassdk;

import android.content.ContentValues;

public class ContentValuesBuilder {
	
	/**
	 * The map is created once per builder and never replaced, so every call, build included, works
	 * on this one map.
	 */
	private ContentValues m_ContentValues = new ContentValues();
    
    /**
     * Works the same as the public constructor; each call starts from a new empty map.
     */
    public static ContentValuesBuilder builder()
    {
    	return new ContentValuesBuilder();
    }
    
    public ContentValues build()
    {
    	// Returns the wrapped map itself, not a copy, so later calls on this builder still change
    	// a map that build already returned.
    	return m_ContentValues;
    }
    
    public ContentValuesBuilder put(String key, Byte value)
    {
    	m_ContentValues.put(key, value);
    	return this;
    }
    
    public ContentValuesBuilder put(String key, Integer value)
    {
    	m_ContentValues.put(key, value);
    	return this;
    }
    
    public ContentValuesBuilder put(String key, Float value)
    {
    	m_ContentValues.put(key, value);
    	return this;
    }
    
    public ContentValuesBuilder put(String key, Short value)
    {
    	m_ContentValues.put(key, value);
    	return this;
    }
    
    public ContentValuesBuilder put(String key, byte[] value)
    {
    	m_ContentValues.put(key, value);
    	return this;
    }
    
    public ContentValuesBuilder put(String key, String value)
    {
    	m_ContentValues.put(key, value);
    	return this;
    }
    
    public ContentValuesBuilder put(String key, Double value)
    {
    	m_ContentValues.put(key, value);
    	return this;
    }
    
    public ContentValuesBuilder put(String key, Long value)
    {
    	m_ContentValues.put(key, value);
    	return this;
    }
    
    public ContentValuesBuilder put(String key, Boolean value)
    {
    	m_ContentValues.put(key, value);
    	return this;
    }

    /**
     * Copies every entry of other into the wrapped map, where a key already present takes the
     * value from other.
     */
    public ContentValuesBuilder putAll(ContentValues other)
    {
    	m_ContentValues.putAll(other);
    	return this;
    }
    
    public ContentValuesBuilder putNull(String key)
    {
    	m_ContentValues.putNull(key);
    	return this;
    }
    
    public ContentValuesBuilder remove(String key)
    {
    	m_ContentValues.remove(key);
    	return this;
    }
    
    public ContentValuesBuilder clear()
    {
    	m_ContentValues.clear();
    	return this;
    }

}
