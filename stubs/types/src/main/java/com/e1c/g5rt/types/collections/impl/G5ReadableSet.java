/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.collections.impl;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.collections.iface.IG5ReadableSet;

import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

/**
 * A set over a Java set, with the generic type it was made with; equal to a set of the same
 * class, type and items.
 */
public class G5ReadableSet<V> implements IG5ReadableSet<V> {
    private final G5GenType<?> type;
    private final Set<V> items;

    G5ReadableSet(G5GenType<?> type, Set<V> items) {
        this.type = type;
        this.items = items;
    }

    public static <V> G5ReadableSet<V> wrap(G5GenType<?> type, Set<V> items) {
        return new G5ReadableSet<>(type, items);
    }

    @Override
    public Iterator<V> iterator() {
        return Collections.unmodifiableSet(items).iterator();
    }

    @Override
    public G5GenType<?> getG5Type() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass()
            && type.equals(((G5ReadableSet<?>) o).type) && items.equals(((G5ReadableSet<?>) o).items);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, items);
    }
}
