/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.collections.impl;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.collections.iface.IG5ReadableSet;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/**
 * A set over a Java set.
 */
public class G5ReadableSet<V> extends G5Wrapper<Set<V>> implements IG5ReadableSet<V> {
    G5ReadableSet(G5GenType<?> type, Set<V> items) {
        super(type, items);
    }

    public static <V> G5ReadableSet<V> wrap(G5GenType<?> type, Set<V> items) {
        return new G5ReadableSet<>(type, items);
    }

    @Override
    public Iterator<V> iterator() {
        return Collections.unmodifiableSet(items).iterator();
    }
}
