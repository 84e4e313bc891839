/*
 * Generic and primitive numeric helpers: min, max and clamp over Comparable or primitive types,
 * division that yields zero instead of failing on a zero divisor, string parsing that yields zero
 * on null or bad input, and squaring. The methods are independent statics with no shared state.
 * Each clamp overload checks min <= max before looking at value and throws
 * IllegalArgumentException otherwise.
 */
package com.jalvabex.jassdk;

public class JASMath {
	public static <T extends Comparable<? super T>> T min(T a, T b) throws IllegalArgumentException {
		if (a == null) {
			throw new IllegalArgumentException("a is null");
		}
		
		if (b == null) {
			throw new IllegalArgumentException("b is null");
		}
		
		// Ties return b: when a.compareTo(b) == 0 the second argument comes back, which matters
		// when equal objects are distinct instances.
		return (a.compareTo(b) >= 0) ? b : a;
	}
	
	public static <T extends Comparable<? super T>> T max(T a, T b) throws IllegalArgumentException {
		if (a == null) {
			throw new IllegalArgumentException("a is null");
		}
		
		if (b == null) {
			throw new IllegalArgumentException("b is null");
		}
		
		// Ties return b here as well, so min and max of two equal values give back the same
		// object.
		return (a.compareTo(b) <= 0) ? b : a;
	}
	
	public static byte clamp(byte value, final byte min, final byte max) throws IllegalArgumentException {
		if (min > max) {
			throw new IllegalArgumentException("min > max: " + min + " > " + max);
		}
		
		// For example, clamp(15, 0, 10) returns 10 and clamp(-3, 0, 10) returns 0; min == max
		// forces that single value.
		if (value < min) {
			value = min;
		} else if (value > max) {
			value = max;
		}
		
		return value;
	}
	
	public static short clamp(short value, final short min, final short max) throws IllegalArgumentException {
		if (min > max) {
			throw new IllegalArgumentException("min > max: " + min + " > " + max);
		}
		
		if (value < min) {
			value = min;
		} else if (value > max) {
			value = max;
		}
		
		return value;
	}
	
	public static int clamp(int value, final int min, final int max) throws IllegalArgumentException {
		if (min > max) {
			throw new IllegalArgumentException("min > max: " + min + " > " + max);
		}
		
		if (value < min) {
			value = min;
		} else if (value > max) {
			value = max;
		}
		
		return value;
	}
	
	public static long clamp(long value, final long min, final long max) throws IllegalArgumentException {
		if (min > max) {
			throw new IllegalArgumentException("min > max: " + min + " > " + max);
		}
		
		if (value < min) {
			value = min;
		} else if (value > max) {
			value = max;
		}
		
		return value;
	}
	
	public static char clamp(char value, final char min, final char max) throws IllegalArgumentException {
		if (min > max) {
			throw new IllegalArgumentException("min > max: " + min + " > " + max);
		}
		
		if (value < min) {
			value = min;
		} else if (value > max) {
			value = max;
		}
		
		return value;
	}
	
	public static float clamp(float value, final float min, final float max) throws IllegalArgumentException {
		if (min > max) {
			throw new IllegalArgumentException("min > max: " + min + " > " + max);
		}
		
		// A NaN value fails both comparisons and comes back unchanged; a NaN bound makes the min >
		// max check false, so no exception is thrown.
		if (value < min) {
			value = min;
		} else if (value > max) {
			value = max;
		}
		
		return value;
	}
	
	public static double clamp(double value, final double min, final double max) throws IllegalArgumentException {
		if (min > max) {
			throw new IllegalArgumentException("min > max: " + min + " > " + max);
		}
		
		if (value < min) {
			value = min;
		} else if (value > max) {
			value = max;
		}
		
		return value;
	}
	
	public static <T extends Comparable<? super T>> T clamp(T value, final T min, final T max) throws IllegalArgumentException {
		if (value == null) {
			throw new IllegalArgumentException("value is null");
		}
		
		if (min == null) {
			throw new IllegalArgumentException("min is null");
		}
		
		if (max == null) {
			throw new IllegalArgumentException("max is null");
		}
		
		// Comparisons go through compareTo only, so a value that compares equal to a bound is
		// returned as it is, not replaced by the bound.
		if (min.compareTo(max) > 0) {
			throw new IllegalArgumentException("min > max: " + min + " > " + max);
		}
		
		if (value.compareTo(min) < 0) {
			value = min;
		} else if (value.compareTo(max) > 0) {
			value = max;
		}
		
		return value;
	}
	
	/**
	 * A zero divisor yields 0 instead of ArithmeticException. Integer division truncates toward
	 * zero, so safeDivide(7, 2) is 3 and safeDivide(-7, 2) is -3.
	 */
	public static int safeDivide(int a, int b) {
		if (b == 0) {
			return 0;
		} else {
			return a / b;
		}
	}
	
	public static long safeDivide(long a, long b) {
		if (b == 0) {
			return 0;
		} else {
			return a / b;
		}
	}
	
	/**
	 * Null and unparseable input both return 0, so a result of 0 cannot tell "0" from bad text.
	 * Out-of-range text such as "200" also fails to parse and yields 0.
	 */
	public static byte safeParseByte(String string) {
		if (string == null) {
			return 0;
		} else {
			try {
				return Byte.parseByte(string);
			} catch (NumberFormatException exception) {
				return 0;
			}
		}
	}
	
	public static short safeParseShort(String string) {
		if (string == null) {
			return 0;
		} else {
			try {
				return Short.parseShort(string);
			} catch (NumberFormatException exception) {
				return 0;
			}
		}
	}
	
	/**
	 * parseInt accepts a leading sign but not surrounding whitespace, so " 5" returns 0.
	 */
	public static int safeParseInt(String string) {
		if (string == null) {
			return 0;
		} else {
			try {
				return Integer.parseInt(string);
			} catch (NumberFormatException exception) {
				return 0;
			}
		}
	}
	
	public static long safeParseLong(String string) {
		if (string == null) {
			return 0;
		} else {
			try {
				return Long.parseLong(string);
			} catch (NumberFormatException exception) {
				return 0L;
			}
		}
	}
	
	/**
	 * Float.parseFloat trims surrounding whitespace, unlike the integer parsers, so " 1.5" gives
	 * 1.5.
	 */
	public static float safeParseFloat(String string) {
		if (string == null) {
			return 0;
		} else {
			try {
				return Float.parseFloat(string);
			} catch (NumberFormatException exception) {
				return 0.0f;
			}
		}
	}
	
	public static double safeParseDouble(String string) {
		if (string == null) {
			return 0;
		} else {
			try {
				return Double.parseDouble(string);
			} catch (NumberFormatException exception) {
				return 0.0;
			}
		}
	}
	
	/**
	 * -0.0 compares equal to 0.0 and so also yields 0.0; a NaN divisor passes the test and the
	 * result is NaN.
	 */
	public static double safeDivide(double a, double b) {
		if (b == 0.0) {
			return 0.0;
		} else {
			return a / b;
		}
	}
	
	public static float safeDivide(float a, float b) {
		if (b == 0.0f) {
			return 0.0f;
		} else {
			return a / b;
		}
	}
	
	public static double square(double value) {
		return value * value;
	}
	
	public static float square(float value) {
		return value * value;
	}
	
	/**
	 * Overflow wraps silently: square(46341) exceeds Integer.MAX_VALUE and comes out negative
	 * (-2147479015).
	 */
	public static int square(int value) {
		return value * value;
	}
	
	public static long square(long value) {
		return value * value;
	}
}
