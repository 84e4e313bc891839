package com.jalvabex.jassdk;

import java.io.Serializable;

/**
 * Simple width - height dimension tuple where the width and height properties are integers.
 * */
public final class DimensionInt implements Serializable
{

	private static final long serialVersionUID = 1L;

	/**
	 * The width dimension of this dimension.
	 * */
	private final int m_Width;

	/**
	 * The height dimension of this dimension.
	 * */
	private final int m_Height;

	/**
	 * Create the default 0 dimension.
	 * */
	public DimensionInt()
	{
		m_Width = 0;
		m_Height = 0;
	}

	/**
	 * Create the dimension with the specified values.
	 * */
	public DimensionInt(int width, int height)
	{
		m_Width = width;
		m_Height = height;
	}

	/**
	 * Copy constructor.
	 * */
	public DimensionInt(DimensionInt from)
	{
		// Null is rejected rather than treated as the zero dimension.
		if (from == null)
			throw new IllegalArgumentException();
		m_Width = from.m_Width;
		m_Height = from.m_Height;
	}

	/**
	 * Getter for {@link #m_Width}.
	 * */
	public int getWidth()
	{
		return m_Width;
	}

	/**
	 * Getter for {@link #m_Height}.
	 * */
	public int getHeight()
	{
		return m_Height;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Height goes in first: width 2 and height 3 give 31 * (31 + 3) + 2 = 1056. Overflow wraps
		// silently, which only affects how hashes spread.
		result = prime * result + m_Height;
		result = prime * result + m_Width;
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DimensionInt other = (DimensionInt) obj;
		if (m_Height != other.m_Height)
			return false;
		return m_Width == other.m_Width;
	}

	@Override
	public String toString()
	{
		return m_Width + " x " + m_Height;
	}

}
