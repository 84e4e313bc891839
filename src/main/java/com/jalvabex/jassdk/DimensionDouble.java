package com.jalvabex.jassdk;

import java.io.Serializable;

/**
 * Simple width - height dimension tuple where the width and height properties are doubles.
 * */
public final class DimensionDouble implements Serializable
{

	private static final long serialVersionUID = 1L;

	/**
	 * The width dimension of this dimension.
	 * */
	private final double m_Width;

	/**
	 * The height dimension of this dimension.
	 * */
	private final double m_Height;

	/**
	 * Create the default 0 dimension double.
	 * */
	public DimensionDouble()
	{
		m_Width = 0;
		m_Height = 0;
	}

	/**
	 * Create the dimension double with the specified values.
	 * */
	public DimensionDouble(double width, double height)
	{
		m_Width = width;
		m_Height = height;
	}

	/**
	 * Copy constructor.
	 * */
	public DimensionDouble(DimensionDouble from)
	{
		// Null is rejected rather than copied as a zero dimension.
		if (from == null)
			throw new IllegalArgumentException();
		m_Width = from.m_Width;
		m_Height = from.m_Height;
	}

	/**
	 * Getter for {@link #m_Width}.
	 * */
	public double getWidth()
	{
		return m_Width;
	}

	/**
	 * Getter for {@link #m_Height}.
	 * */
	public double getHeight()
	{
		return m_Height;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(m_Height);
		// Each double's 64 bits are folded to 32 by XOR of the high and low halves. For 0 x 0 the
		// result is 31 * 31 = 961.
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(m_Width);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DimensionDouble other = (DimensionDouble) obj;
		// Bit comparison makes NaN equal to NaN and 0.0 different from -0.0, which keeps equals
		// consistent with hashCode.
		if (Double.doubleToLongBits(m_Height) != Double.doubleToLongBits(other.m_Height))
			return false;
		return Double.doubleToLongBits(m_Width) == Double.doubleToLongBits(other.m_Width);
	}

	@Override
	public String toString()
	{
		return m_Width + " x " + m_Height;
	}

}
