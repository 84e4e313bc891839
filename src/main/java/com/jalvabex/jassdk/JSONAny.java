/*
 * Holds one JSON value (array, object, string, int, double, boolean or null) in an immutable
 * wrapper whose only state is m_Object. The of factories run JASError.whenNull on their argument
 * before wrapping it, while ofOpt maps a null argument to the shared NULL instance. getJSONType
 * classifies the value by its runtime class. The opt accessors return null on a kind mismatch and
 * the get accessors throw IllegalStateException. parse reads one value with JSONTokener and routes
 * it to the matching factory.
 */
package com.jalvabex.jassdk;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import javax.annotation.concurrent.Immutable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@Immutable
public final class JSONAny {
	/**
	 * One constant per kind of value m_Object can hold; getJSONType chooses among them by
	 * instanceof checks.
	 */
	public static enum JSONType {
		JSON_TYPE_ARRAY,
		JSON_TYPE_OBJECT,
		JSON_TYPE_STRING,
		JSON_TYPE_INT,
		JSON_TYPE_DOUBLE,
		JSON_TYPE_BOOLEAN,
		JSON_TYPE_NULL
	}

	@NonNull public static JSONAny TRUE = new JSONAny(Boolean.TRUE);
	@NonNull public static JSONAny FALSE = new JSONAny(Boolean.FALSE);
	/**
	 * Wraps Java null rather than JSONObject.NULL, so isNull, getJSONType and toString all test
	 * m_Object against null.
	 */
	@NonNull public static JSONAny NULL = new JSONAny(null);

	@NonNull
	public static JSONAny of(@NonNull JSONArray array) {
		JASError.whenNull(array);
		return new JSONAny(array);
	}

	@NonNull
	public static JSONAny of(@NonNull JSONObject obj) {
		JASError.whenNull(obj);
		return new JSONAny(obj);
	}

	@NonNull
	public static JSONAny of(@NonNull String str) {
		JASError.whenNull(str);
		return new JSONAny(str);
	}

	@NonNull
	public static JSONAny of(int n) {
		return new JSONAny(n);
	}

	@NonNull
	public static JSONAny of(double n) {
		return new JSONAny(n);
	}

	@NonNull
	public static JSONAny of(boolean b) {
		// Returns the shared TRUE or FALSE instance instead of allocating; isTrue and isFalse
		// compare with equals, so they do not depend on this sharing.
		return b ? TRUE : FALSE;
	}

	@NonNull
	public static JSONAny ofOpt(@Nullable JSONArray array) {
		return array != null ? of(array) : NULL;
	}

	@NonNull
	public static JSONAny ofOpt(@Nullable JSONObject obj) {
		return obj != null ? of(obj) : NULL;
	}

	@NonNull
	public static JSONAny ofOpt(@Nullable String str) {
		return str != null ? of(str) : NULL;
	}

	@NonNull
	public static JSONAny ofOpt(@Nullable Integer n) {
		return n != null ? of(n) : NULL;
	}

	@NonNull
	public static JSONAny ofOpt(@Nullable Double n) {
		return n != null ? of(n) : NULL;
	}

	@NonNull
	public static JSONAny ofOpt(@Nullable Boolean b) {
		return b != null ? of(b) : NULL;
	}

	@NonNull
	public final JSONType getJSONType() {
		if (m_Object == null)
			return JSONType.JSON_TYPE_NULL;
		else if (m_Object instanceof JSONArray)
			return JSONType.JSON_TYPE_ARRAY;
		else if (m_Object instanceof JSONObject)
			return JSONType.JSON_TYPE_OBJECT;
		else if (m_Object instanceof String)
			return JSONType.JSON_TYPE_STRING;
		else if (m_Object instanceof Integer)
			return JSONType.JSON_TYPE_INT;
		else if (m_Object instanceof Double)
			return JSONType.JSON_TYPE_DOUBLE;
		else if (m_Object instanceof Boolean)
			return JSONType.JSON_TYPE_BOOLEAN;

		// Reached only if m_Object held a class outside the seven kinds; the constructor is
		// private and every factory here stores one of them.
		throw new IllegalStateException();
	}

	/**
	 * There is no conversion between kinds: of(3).optDouble() returns null, and the NULL instance
	 * returns null from every opt accessor.
	 */
	@Nullable public final JSONArray  optArray  () { return Misc.safeCast(m_Object, JSONArray.class); }
	@Nullable public final JSONObject optObject () { return Misc.safeCast(m_Object, JSONObject.class); }
	@Nullable public final String     optString () { return Misc.safeCast(m_Object, String.class); }
	@Nullable public final Integer    optInt    () { return Misc.safeCast(m_Object, Integer.class); }
	@Nullable public final Double     optDouble () { return Misc.safeCast(m_Object, Double.class); }
	@Nullable public final Boolean    optBool   () { return Misc.safeCast(m_Object, Boolean.class); }

	/**
	 * Each get accessor throws IllegalStateException unless the stored value has exactly the
	 * requested class, with no widening, so of(3).getDouble() throws; getInt, getDouble and
	 * getBool unbox the stored wrapper.
	 */
	@NonNull public final JSONArray  getArray   () { if (m_Object instanceof JSONArray)   return (JSONArray)  m_Object; throw new IllegalStateException(); }
	@NonNull public final JSONObject getObject  () { if (m_Object instanceof JSONObject)  return (JSONObject) m_Object; throw new IllegalStateException(); }
	@NonNull public final String     getString  () { if (m_Object instanceof String)      return (String)     m_Object; throw new IllegalStateException(); }
	          public final int        getInt     () { if (m_Object instanceof Integer)     return (Integer)    m_Object; throw new IllegalStateException(); }
	          public final double     getDouble  () { if (m_Object instanceof Double)      return (Double)     m_Object; throw new IllegalStateException(); }
	          public final boolean    getBool    () { if (m_Object instanceof Boolean)     return (Boolean)    m_Object; throw new IllegalStateException(); }

	public final boolean isTrue() { return Boolean.TRUE.equals(m_Object); }
	public final boolean isFalse() { return Boolean.FALSE.equals(m_Object); }
	public final boolean isNull() { return m_Object == null; }

	@NonNull
	public static JSONAny parse(@NonNull String str) throws JSONException {
		JASError.whenNull(str);

		// An empty string is rejected up front with its own message instead of reaching the
		// tokenizer.
		if (str.length() > 0) {
			JSONTokener tokener = new JSONTokener(str);
			Object obj = tokener.nextValue();

			// nextValue returns JSONObject.NULL for the literal null. Integer literals too large
			// for an int come back as Long, so 3000000000 (above 2147483647) is rejected with a
			// JSONException, as is any class not listed.
			if (obj == JSONObject.NULL)
				return NULL;
			else if (obj instanceof JSONArray)
				return JSONAny.of((JSONArray) obj);
			else if (obj instanceof JSONObject)
				return JSONAny.of((JSONObject) obj);
			else if (obj instanceof String)
				return JSONAny.of((String) obj);
			else if (obj instanceof Integer)
				return JSONAny.of((Integer) obj);
			else if (obj instanceof Long)
				throw new JSONException("[" + JSONAny.class + "] Long integers not supported (" + str + ")");
			else if (obj instanceof Double)
				return JSONAny.of((Double) obj);
			else if (obj instanceof Boolean)
				return JSONAny.of((Boolean) obj);
			else
				throw new JSONException("[" + JSONAny.class + "] Invalid JSON (" + str + ")");
		} else
			throw new JSONException("[" + JSONAny.class + "] Invalid JSON - empty string.");
	}

	@Override
	public String toString() {
		// Strings come back unquoted, so of("a").toString() is a, and the NULL instance yields the
		// text null.
		return m_Object != null ? m_Object.toString() : "null";
	}

	private final @Nullable Object m_Object;

	private JSONAny(@Nullable Object o) { m_Object = o; }
}
