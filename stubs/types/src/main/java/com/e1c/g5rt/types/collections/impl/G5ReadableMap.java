/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.collections.impl;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.collections.iface.IG5ReadableMap;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

/**
 * A map over a Java map, with the generic type it was made with; equal to a map of the same
 * class, type and entries.
 */
public class G5ReadableMap<K, V> implements IG5ReadableMap<K, V> {
    private final G5GenType<?> type;
    private final Map<K, V> items;

    G5ReadableMap(G5GenType<?> type, Map<K, V> items) {
        this.type = type;
        this.items = items;
    }

    public static <K, V> G5ReadableMap<K, V> wrap(G5GenType<?> type, Map<K, V> items) {
        return new G5ReadableMap<>(type, items);
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        return Collections.unmodifiableMap(items).entrySet().iterator();
    }

    @Override
    public G5GenType<?> getG5Type() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass()
            && type.equals(((G5ReadableMap<?, ?>) o).type) && items.equals(((G5ReadableMap<?, ?>) o).items);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, items);
    }
}
