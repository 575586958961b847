/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.collections.impl;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.collections.iface.IG5ReadableArray;

import java.util.List;
import java.util.Objects;

/**
 * An array over a list, with the generic type it was made with; equal to an array of the same
 * class, type and items.
 */
public class G5ReadableArray<V> implements IG5ReadableArray<V> {
    private final G5GenType<?> type;
    private final List<V> items;

    G5ReadableArray(G5GenType<?> type, List<V> items) {
        this.type = type;
        this.items = items;
    }

    public static <V> G5ReadableArray<V> wrap(G5GenType<?> type, List<V> items) {
        return new G5ReadableArray<>(type, items);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public V get(int index) {
        return items.get(index);
    }

    @Override
    public G5GenType<?> getG5Type() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass()
            && type.equals(((G5ReadableArray<?>) o).type) && items.equals(((G5ReadableArray<?>) o).items);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, items);
    }
}
