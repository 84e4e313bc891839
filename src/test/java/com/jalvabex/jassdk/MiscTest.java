/*
 * Tests static helpers in Misc and JASMath by calling them directly with edge inputs. The Misc
 * helpers covered are query strings, rectangle fitting, coalesce, enum lookup and checked casts.
 * The JASMath helpers covered are clamp, lenient parsing and division.
 */
package com.jalvabex.jassdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

public class MiscTest {
    enum Color { RED, GREEN }

    @Test
    public void queryStringFromMapAndBack() {
        // LinkedHashMap fixes the order of pairs in the query string.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("a b", "x&y=é");
        map.put("n", 5);
        map.put("t", true);
        String query = Misc.getQueryStrByParaDict(map);
        // A space becomes '+', '&' and '=' are escaped, é becomes its UTF-8 bytes %C3%A9, and true
        // becomes 1. Parsing back yields strings only.
        assertEquals("a+b=x%26y%3D%C3%A9&n=5&t=1", query);
        assertEquals(Map.of("a b", "x&y=é", "n", "5", "t", "1"), Misc.getParaDictByQueryStr(query));
    }

    @Test
    public void queryStringToMapKeepsLaterEqualsAndLastRepeatedKey() {
        // Splitting happens at the first '=', and a repeated key keeps its last value. A name with
        // no '=' maps to "", and the pair with an empty key is dropped.
        assertEquals(Map.of("a", "b=c", "k", "2", "flag", ""),
                Misc.getParaDictByQueryStr("a=b=c&k=1&k=2&flag&=x"));
    }

    @Test
    public void queryStringRejectsUnsupportedValues() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("k", new Object());
        // A plain Object is not a value type the query builder accepts.
        assertThrows(IllegalArgumentException.class, () -> Misc.getQueryStrByParaDict(map));
    }

    @Test
    public void fitRectFitsInsideOrFillsTheBox() {
        DimensionDouble box = new DimensionDouble(100, 100);
        // 400x200 into 100x100: fitting uses scale min(0.25, 0.5) to give 100x50, and filling uses
        // max = 0.5 to give 200x100.
        assertEquals(new DimensionDouble(100, 50), Misc.fitRect(new DimensionDouble(400, 200), box, false));
        assertEquals(new DimensionDouble(200, 100), Misc.fitRect(new DimensionDouble(400, 200), box, true));
        assertEquals(new DimensionDouble(50, 100), Misc.fitRect(new DimensionDouble(200, 400), box, false));
        assertEquals(new DimensionDouble(100, 200), Misc.fitRect(new DimensionDouble(200, 400), box, true));
    }

    @Test
    public void fitRectRejectsEmptySides() {
        // A zero or negative side in either rectangle is rejected.
        assertThrows(IllegalArgumentException.class,
                () -> Misc.fitRect(new DimensionDouble(0, 1), new DimensionDouble(1, 1), false));
        assertThrows(IllegalArgumentException.class,
                () -> Misc.fitRect(new DimensionDouble(1, 1), new DimensionDouble(1, -1), true));
    }

    @Test
    public void coalesceGivesFirstNonNull() {
        assertEquals("a", Misc.coalesce(null, "a", "b"));
        assertNull(Misc.coalesce(null, null));
        // A null array, as opposed to null elements, is rejected.
        assertThrows(IllegalArgumentException.class, () -> Misc.coalesce((Object[]) null));
    }

    @Test
    public void safeEnumValueOfFallsBackToDefault() {
        assertSame(Color.GREEN, Misc.safeEnumValueOf(Color.class, "GREEN", Color.RED));
        // The lookup is case-sensitive, so "green" and null both give the default.
        assertSame(Color.RED, Misc.safeEnumValueOf(Color.class, "green", Color.RED));
        assertSame(Color.RED, Misc.safeEnumValueOf(Color.class, null, Color.RED));
    }

    @Test
    public void safeCastGivesNullForAnotherClass() {
        Object s = "s";
        // A supertype such as CharSequence is accepted, and the same object is returned.
        assertSame(s, Misc.safeCast(s, CharSequence.class));
        assertNull(Misc.safeCast(s, Integer.class));
    }

    @Test
    public void clampKeepsValueWithinBounds() {
        // The argument order is value, min, max.
        assertEquals(3, JASMath.clamp(1, 3, 5));
        assertEquals(5, JASMath.clamp(9, 3, 5));
        assertEquals(4, JASMath.clamp(4, 3, 5));
        assertEquals(0.5, JASMath.clamp(7.0, 0.0, 0.5), 0);
        // It works for any Comparable: "z" is above "b", so it gives "b".
        assertEquals("b", JASMath.clamp("z", "a", "b"));
        // The short overload keeps the short type.
        short clampedShort = JASMath.clamp((short) 2000, (short) 0, (short) 1000);
        assertEquals(1000, clampedShort);
    }

    @Test
    public void clampRejectsMinAboveMax() {
        // min above max throws for ints, floats and Comparables alike.
        assertThrows(IllegalArgumentException.class, () -> JASMath.clamp(4, 5, 3));
        assertThrows(IllegalArgumentException.class, () -> JASMath.clamp(4.0f, 5.0f, 3.0f));
        assertThrows(IllegalArgumentException.class, () -> JASMath.clamp("m", "z", "a"));
    }

    @Test
    public void safeParseGivesZeroForBadText() {
        assertEquals(12, JASMath.safeParseInt("12"));
        assertEquals(0, JASMath.safeParseInt("12x"));
        // The int parse rejects a leading space, while the float parse accepts one. Out-of-range
        // "128" for a byte, null and a fraction for a long all give 0.
        assertEquals(0, JASMath.safeParseInt(" 5"));
        assertEquals(0, JASMath.safeParseByte("128"));
        assertEquals(0, JASMath.safeParseShort(null));
        assertEquals(0L, JASMath.safeParseLong("1.5"));
        assertEquals(5.0f, JASMath.safeParseFloat(" 5"), 0);
        assertEquals(0.0, JASMath.safeParseDouble("e"), 0);
    }

    @Test
    public void safeDivideByZeroGivesZero() {
        // Division by zero gives 0 for int, long and double alike.
        assertEquals(0, JASMath.safeDivide(7, 0));
        // Integer division truncates toward zero: -7 / 2 = -3.
        assertEquals(-3, JASMath.safeDivide(-7, 2));
        assertEquals(0L, JASMath.safeDivide(7L, 0L));
        assertEquals(0.0, JASMath.safeDivide(7.0, 0.0), 0);
        assertEquals(2.5f, JASMath.safeDivide(5f, 2f), 0);
    }
}
