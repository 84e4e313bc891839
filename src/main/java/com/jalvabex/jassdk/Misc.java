/*
 * Static helpers that return a default or null instead of throwing for casts, enum lookups and
 * URLs. Also fits rectangles, picks the first non-null argument, and converts between maps and
 * UTF-8 URL query strings.
 */
package com.jalvabex.jassdk;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Misc {

	/**
	 * Returns null when obj or clazz is null or obj is not an instance of clazz, so callers test
	 * for null instead of catching ClassCastException.
	 */
	public static <S, T extends S> T safeCast(S obj, Class<T> clazz)
	{
		if (obj == null)
			return null;

		if (clazz == null)
			return null;

		if (clazz.isInstance(obj))
			return clazz.cast(obj);
		else
			return null;
	}

	public static <T extends Enum<T>> T safeEnumValueOf(Class<T> enumClass, String name, T defval)
	{
		if (enumClass == null)
			return defval;

		if (name == null)
			return defval;

		T t = null;
		try {
			// Enum.valueOf matches the exact, case-sensitive constant name; a miss throws
			// IllegalArgumentException, which yields defval.
			t = Enum.valueOf(enumClass, name);
		} catch (IllegalArgumentException ex) {
			// unknown name: fall back to the default
		}

		return t != null ? t : defval;
	}

	public static URL safeURLFromString(String str, URL defval)
	{
		if (str == null)
			return defval;

		try {
			return new URL(str);
		} catch (MalformedURLException e) {
			return defval;
		}
	}

	/**
	 * Scales size to the largest rectangle with the same aspect ratio that fits inside maxSize, or
	 * with aspectFill the smallest that covers it. For size 200x100 (ratio 2) and maxSize 100x100
	 * (ratio 1), fit gives 100x50 and fill gives 200x100.
	 */
	public static DimensionDouble fitRect(DimensionDouble size, DimensionDouble maxSize, boolean aspectFill) {
		if (size.getWidth() <= 0.0 || size.getHeight() <= 0.0)
			throw new IllegalArgumentException();
		double aspectRatio = size.getWidth() / size.getHeight();
		if (maxSize.getWidth() <= 0.0 || maxSize.getHeight() <= 0.0)
			throw new IllegalArgumentException();
		boolean fitHeight;
		if (aspectFill)
			fitHeight = (maxSize.getWidth() / maxSize.getHeight()) < aspectRatio;
		else
			fitHeight = !((maxSize.getWidth() / maxSize.getHeight()) < aspectRatio);
		if (fitHeight) {
			double width = maxSize.getHeight() * aspectRatio;
			double height = maxSize.getHeight();
			return new DimensionDouble(width, height);
		} else {
			double width = maxSize.getWidth();
			double height = maxSize.getWidth() / aspectRatio;
			return new DimensionDouble(width, height);
		}
	}
	
	/**
	 * A null array throws; an empty array, or one holding only nulls, returns null.
	 */
	@SafeVarargs
	public static <T> T coalesce(T... ts) {
		if (ts == null) 
			throw new IllegalArgumentException();
		
		for (T t: ts)
			if (t != null)
				return t;
		
		return null;
	}

	public static String getQueryStrByParaDict(Map<? extends String, ? extends Object> paraDict)
	{
		if (paraDict == null)
			return null;

		try {
			StringBuilder builder = new StringBuilder();
			Iterator<? extends Map.Entry<? extends String, ? extends Object>> iterator = paraDict.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<? extends String, ? extends Object> entry = iterator.next();
				String key = entry.getKey();
				Object obj = entry.getValue();

				String value;
				// Booleans become 1 or 0; a null value or any type other than String, Number or
				// Boolean throws IllegalArgumentException.
				if (obj instanceof String)
					value = (String) obj;
				else if (obj instanceof Number)
					value = obj.toString();
				else if (obj instanceof Boolean)
					value = ((Boolean) obj) ? "1" : "0";
				else
					throw new IllegalArgumentException();

				if (builder.length() > 0)
					builder.append("&");
				// URLEncoder uses form encoding, so a space becomes +. Pairs follow the map's
				// iteration order; a key "a b" with value true gives a+b=1.
				builder.append(URLEncoder.encode(key, "UTF-8"));
				builder.append("=");
				builder.append(URLEncoder.encode(value, "UTF-8"));
			}
			return builder.toString();
		}
		catch (UnsupportedEncodingException e) {
			Log.e("LOG", "Exception", e);
			return "";
		}
	}

	/**
	 * Splits on & and each pair at the first = only, so a=b=c gives key a with value b=c, and a
	 * pair with no = gets an empty value. Empty keys are dropped, and a later duplicate key
	 * overwrites an earlier one.
	 */
	public static Map<String, String> getParaDictByQueryStr(String queryStr)
	{
		if (queryStr == null)
			return null;

		Map<String,String> paraDict = new HashMap<String, String>();
		String[] pairs = queryStr.split("&");
		for (String pair: pairs) {
			String keyAndValue[] = pair.split("=", 2);
			String key;
			String value;
			try {
				key = URLDecoder.decode(keyAndValue[0], "UTF-8");
				if (keyAndValue.length >= 2)
					value = URLDecoder.decode(keyAndValue[1], "UTF-8");
				else
					value = "";
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				// A malformed percent escape makes URLDecoder throw IllegalArgumentException, and
				// the whole string then yields an empty map rather than a partial one.
				Log.e("LOG", "Caught exception", e);
				return new HashMap<String, String>();
			}
			if (!key.isEmpty())
				paraDict.put(key, value);
		}
		return paraDict;
	}
}
