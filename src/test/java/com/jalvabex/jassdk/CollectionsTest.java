/*
 * Tests an immutable enum-keyed map and a translator between flat positions and section/row pairs.
 * The map is built through a builder, and each map test starts from the same two-entry map from
 * the helper. Those tests check map reads, that every mutating call throws, and that a builder
 * taken from a map leaves that map unchanged. The translator tests share one instance whose
 * delegate reports row counts [2, 0, 3]. They check round trips, totals, range counts and
 * out-of-range errors.
 */
package com.jalvabex.jassdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.jalvabex.jassdk.SectionedIndexTranslator.SectionIndexAndRowIndex;

import org.junit.Test;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class CollectionsTest {
    enum Color { RED, GREEN, BLUE }

    /**
     * BLUE is put and then removed, so only RED and GREEN remain. GREEN maps to null, which shows
     * that a null value still counts as a present key.
     */
    private static ImmutableEnumMap<Color, String> redAndGreen() {
        return ImmutableEnumMap.<Color, String>builder(Color.class)
                .put(Color.RED, "r").put(Color.GREEN, null).put(Color.BLUE, "b").remove(Color.BLUE).build();
    }

    @Test
    public void enumMapBuiltByBuilderReadsLikeAMap() {
        ImmutableEnumMap<Color, String> map = redAndGreen();
        EnumMap<Color, String> expected = new EnumMap<>(Color.class);
        expected.put(Color.RED, "r");
        expected.put(Color.GREEN, null);
        assertEquals(expected, map);
        // Keys come back in enum declaration order.
        assertEquals(List.of(Color.RED, Color.GREEN), List.copyOf(map.keySet()));
        // GREEN is a key, so the stored null wins over the default. BLUE is absent, so the default
        // "d" is returned.
        assertNull(map.get(Color.GREEN, "d"));
        assertEquals("d", map.get(Color.BLUE, "d"));
        assertFalse(map.containsKey(Color.BLUE));

        // A builder taken from an existing map starts with that map's entries. Adding BLUE gives
        // three entries while the source map keeps two.
        ImmutableEnumMap<Color, String> more = map.builder().put(Color.BLUE, "b").build();
        assertEquals(3, more.size());
        assertEquals(2, map.size());
    }

    @Test
    public void enumMapRefusesChanges() {
        ImmutableEnumMap<Color, String> map = redAndGreen();
        assertThrows(UnsupportedOperationException.class, () -> map.put(Color.BLUE, "b"));
        assertThrows(UnsupportedOperationException.class, () -> map.remove(Color.RED));
        assertThrows(UnsupportedOperationException.class, () -> map.putAll(Map.of(Color.BLUE, "b")));
        assertThrows(UnsupportedOperationException.class, map::clear);
        // The key, value and entry views reject changes too, including setValue on an entry.
        assertThrows(UnsupportedOperationException.class, () -> map.keySet().remove(Color.RED));
        assertThrows(UnsupportedOperationException.class, () -> map.values().clear());
        assertThrows(UnsupportedOperationException.class, () -> map.entrySet().iterator().next().setValue("x"));
        assertEquals(2, map.size());

        ImmutableEnumMap.Builder<Color, String> builder = map.builder();
        // The map is built before the builder is changed again. The test expects later puts and
        // removes not to reach the built map.
        ImmutableEnumMap<Color, String> built = builder.build();
        builder.put(Color.BLUE, "b").remove(Color.RED);
        assertEquals(map, built);
    }

    /** Row counts [2, 0, 3]: positions 0-1 are section 0, 2-4 section 2. */
    private final SectionedIndexTranslator translator = new SectionedIndexTranslator(
            new SectionedIndexTranslator.Delegate() {
                public int getSectionCount() { return 3; }
                // Section 1 is empty, so no position ever maps into it.
                public int getRowCount(int section) { return new int[] {2, 0, 3}[section]; }
            });

    @Test
    public void positionToSectionAndRowAndBackSkipsEmptySection() {
        // Expected section/row pair for each position 0 to 4, with section 1 skipped.
        int[][] pairs = {{0, 0}, {0, 1}, {2, 0}, {2, 1}, {2, 2}};
        for (int position = 0; position < pairs.length; position++) {
            SectionIndexAndRowIndex pair = new SectionIndexAndRowIndex(pairs[position][0], pairs[position][1]);
            assertEquals(pair, translator.getSectionIndexAndRowIndexByPosition(position));
            assertEquals(position, translator.getPositionBySectionIndexAndRowIndex(pair.m_SectionIndex, pair.m_RowIndex));
        }
        assertEquals(5, translator.getRowCount());
        // Both arguments are section indices, inclusive: sections 1 and 2 hold 0 + 3 = 3 rows.
        assertEquals(3, translator.getRowCount(1, 2));
    }

    @Test
    public void outOfRangeIndicesThrow() {
        // Position 5 equals the total row count, so it is one past the end.
        assertThrows(IllegalArgumentException.class, () -> translator.getSectionIndexAndRowIndexByPosition(5));
        assertThrows(IllegalArgumentException.class, () -> translator.getSectionIndexAndRowIndexByPosition(-1));
        // Section 1 has no row 0, and there is no section 3. For the same reason the range ending
        // at section 3 is rejected.
        assertThrows(IllegalArgumentException.class, () -> translator.getPositionBySectionIndexAndRowIndex(1, 0));
        assertThrows(IllegalArgumentException.class, () -> translator.getPositionBySectionIndexAndRowIndex(3, 0));
        assertThrows(IllegalArgumentException.class, () -> translator.getRowCount(0, 3));
    }
}
