/*
 * Tests JSONAny, a wrapper around one JSON value of any type that is parsed from text or built
 * with of(). The type is chosen from the parsed text. The typed get methods throw
 * IllegalStateException for any other type, while the opt methods return null.
 */
package com.jalvabex.jassdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.jalvabex.jassdk.JSONAny.JSONType;

import org.json.JSONException;
import org.junit.Test;

public class JSONAnyTest {
    @Test
    public void parseReadsEachJsonType() throws JSONException {
        assertEquals(2, JSONAny.parse("[1, 2]").getArray().length());
        assertEquals("v", JSONAny.parse("{\"k\": \"v\"}").getObject().getString("k"));
        assertEquals("s", JSONAny.parse("\"s\"").getString());
        assertEquals(42, JSONAny.parse("42").getInt());
        assertEquals(2.5, JSONAny.parse("2.5").getDouble(), 0);
        assertTrue(JSONAny.parse("true").getBool());
        assertSame(JSONAny.NULL, JSONAny.parse("null"));
        // Exponent notation parses as a double even though its value is whole.
        assertEquals(JSONType.JSON_TYPE_DOUBLE, JSONAny.parse("-1e3").getJSONType());
    }

    @Test
    public void parseRejectsLongIntegersAndEmptyInput() {
        // 3000000000 is beyond int range, and parse throws rather than widening it; empty input
        // throws as well.
        assertThrows(JSONException.class, () -> JSONAny.parse("3000000000"));
        assertThrows(JSONException.class, () -> JSONAny.parse(""));
    }

    @Test
    public void optGivesNullAndGetThrowsForAnotherType() {
        JSONAny d = JSONAny.of(2.0);
        assertEquals(2.0, d.optDouble(), 0);
        // A double of 2.0 is still not an int, so optInt gives null and getInt throws.
        assertNull(d.optInt());
        assertThrows(IllegalStateException.class, d::getInt);
        assertNull(JSONAny.NULL.optString());
        assertThrows(IllegalStateException.class, JSONAny.NULL::getString);
    }
}
