/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.collections.impl;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.collections.iface.IG5Set;

import java.util.LinkedHashSet;
import java.util.Set;

public final class G5Set<V> extends G5ReadableSet<V> implements IG5Set<V> {
    private G5Set(G5GenType<?> type, Set<V> items) {
        super(type, items);
    }

    /**
     * A new Java set, kept in insertion order, to fill and then wrap.
     */
    public static <V> Set<V> initInner(int capacity) {
        return new LinkedHashSet<>(capacity);
    }

    public static <V> G5Set<V> wrap(G5GenType<?> type, Set<V> items) {
        return new G5Set<>(type, items);
    }
}
