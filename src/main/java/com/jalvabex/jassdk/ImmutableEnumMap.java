/*
 * Provides a read-only Map keyed by an enum, backed by a private EnumMap, and a Builder used to
 * assemble its contents. The builder factories and the Builder constructors copy any source map
 * into a fresh EnumMap, and build() copies again, so a built instance never shares its storage
 * with anything a caller can change. Reads delegate to the EnumMap, mutating Map methods throw
 * UnsupportedOperationException, and the collection views are wrapped as unmodifiable.
 */
package com.jalvabex.jassdk;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

public final class ImmutableEnumMap<K extends Enum<K>, V>
        implements Map<K, V> {
    /**
     * Never handed out directly; every path to it goes through a copy or an unmodifiable view.
     */
    private final EnumMap<K, V> m_EnumMap;


    private ImmutableEnumMap(EnumMap<K, V> enumMap) {
        if (enumMap == null) {
            throw new IllegalArgumentException();
        }

        // Stored without copying; the only caller, build(), always passes a fresh copy.
        m_EnumMap = enumMap;
    }


    public static <K extends Enum<K>, V> Builder<K, V> builder(Class<K> keyClass) {
        if (keyClass == null) {
            throw new IllegalArgumentException();
        }

        return new Builder<K, V>(keyClass);
    }


    /**
     * valueClass fixes V at the call site; it is checked for null but not stored.
     */
    public static <K extends Enum<K>, V> Builder<K, V> builder(
            Class<K> keyClass,
            Class<V> valueClass)
    {
        if (keyClass == null) {
            throw new IllegalArgumentException();
        }
        if (valueClass == null) {
            throw new IllegalArgumentException();
        }

        return new Builder<K, V>(keyClass, valueClass);
    }


    public static <K extends Enum<K>, V> Builder<K, V> builder(EnumMap<K, ? extends V> enumMap) {
        if (enumMap == null) {
            throw new IllegalArgumentException();
        }

        return new Builder<K, V>(enumMap);
    }


    public static <K extends Enum<K>, V> Builder<K, V> builder(
            ImmutableEnumMap<K, ? extends V> enumMap)
    {
        if (enumMap == null) {
            throw new IllegalArgumentException();
        }

        // Implementation detail: reference to internal enum map.
        return new Builder<K, V>(enumMap.m_EnumMap);
    }


    /**
     * Starts a builder pre-filled with this map's entries, for deriving a changed copy.
     */
    public Builder<K, V> builder() {
        return new Builder<K, V>(m_EnumMap);
    }


    public int size() {
        return m_EnumMap.size();
    }


    public boolean containsValue(Object value) {
        return m_EnumMap.containsValue(value);
    }


    public boolean containsKey(Object key) {
        return m_EnumMap.containsKey(key);
    }


    public V get(Object key) {
        return m_EnumMap.get(key);
    }


    /**
     * Uses containsKey rather than a null check, so a key mapped to null returns null instead of
     * defaultValue.
     */
    public V get(Object key, V defaultValue) {
        boolean bKeyFound = containsKey(key);
        if (bKeyFound) {
            return this.get(key);
        }

        return defaultValue;
    }


    /**
     * Raises UnsupportedOperationException.
     */
    @Deprecated
    public V put(K key, V value) {
        throw new UnsupportedOperationException();
    }


    /**
     * Raises UnsupportedOperationException.
     */
    @Deprecated
    public V remove(Object key) {
        throw new UnsupportedOperationException();
    }


    /**
     * Raises UnsupportedOperationException.
     */
    @Deprecated
    public void putAll(Map<? extends K, ? extends V> map) {
        throw new UnsupportedOperationException();
    }


    /**
     * Raises UnsupportedOperationException.
     */
    @Deprecated
    public void clear() {
        throw new UnsupportedOperationException();
    }


    public boolean isEmpty() {
        return m_EnumMap.isEmpty();
    }


    /**
     * The views are read-only, so removing through keySet, values or entrySet throws instead of
     * changing the backing map.
     */
    public Set<K> keySet() {
        return Collections.unmodifiableMap(m_EnumMap).keySet();
    }


    public Collection<V> values() {
        return Collections.unmodifiableMap(m_EnumMap).values();
    }


    public Set<Entry<K, V>> entrySet() {
        return Collections.unmodifiableMap(m_EnumMap).entrySet();
    }


    /**
     * EnumMap compares by entries against any Map, so this equals a plain map with the same
     * mappings.
     */
    public boolean equals(Object obj) {
        return m_EnumMap.equals(obj);
    }


    public int hashCode() {
        return m_EnumMap.hashCode();
    }


    public String toString() {
        return m_EnumMap.toString();
    }


    public static class Builder<K extends Enum<K>, V> {
        private final EnumMap<K, V> m_EnumMap;


        private Builder(Class<K> keyClass) {
            if (keyClass == null) {
                throw new IllegalArgumentException();
            }

            m_EnumMap = new EnumMap<K, V>(keyClass);
        }


        private Builder(
                Class<K> keyClass,
                Class<V> valueClass)
        {
            if (keyClass == null) {
                throw new IllegalArgumentException();
            }
            if (valueClass == null) {
                throw new IllegalArgumentException();
            }

            m_EnumMap = new EnumMap<K, V>(keyClass);
        }


        private Builder(EnumMap<K, ? extends V> enumMap) {
            if (enumMap == null) {
                throw new IllegalArgumentException();
            }

            // The copy constructor also learns the key type from the source, so an empty EnumMap
            // is accepted here.
            m_EnumMap = new EnumMap<K, V>(enumMap);
        }


        /**
         * Null keys are rejected, but null values are stored like any other value.
         */
        public Builder<K, V> put(K key, V value) {
            if (key == null) {
                throw new IllegalArgumentException();
            }

            m_EnumMap.put(key, value);
            return this;
        }


        public Builder<K, V> putAll(Map<K, ? extends V> enumMap) {
            if (enumMap == null) {
                throw new IllegalArgumentException();
            }

            m_EnumMap.putAll(enumMap);
            return this;
        }


        public Builder<K, V> putAll(ImmutableEnumMap<K, ? extends V> enumMap) {
            if (enumMap == null) {
                throw new IllegalArgumentException();
            }

            m_EnumMap.putAll(enumMap.m_EnumMap);
            return this;
        }


        public Builder<K, V> remove(K key) {
            if (key == null) {
                throw new IllegalArgumentException();
            }

            m_EnumMap.remove(key);
            return this;
        }


        public ImmutableEnumMap<K, V> build() {
            // Copies the builder's map, so the builder can keep being changed and reused after
            // build without affecting maps already built.
            return new ImmutableEnumMap<K, V>(new EnumMap<K, V>(m_EnumMap));
        }
    }
}
