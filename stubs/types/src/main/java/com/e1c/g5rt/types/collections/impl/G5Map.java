/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.collections.impl;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.collections.iface.IG5Map;

import java.util.LinkedHashMap;
import java.util.Map;

public final class G5Map<K, V> extends G5ReadableMap<K, V> implements IG5Map<K, V> {
    private G5Map(G5GenType<?> type, Map<K, V> items) {
        super(type, items);
    }

    /**
     * A new Java map, kept in insertion order, to fill and then wrap.
     */
    public static <K, V> Map<K, V> initInner(int capacity) {
        return new LinkedHashMap<>(capacity);
    }

    public static <K, V> G5Map<K, V> wrap(G5GenType<?> type, Map<K, V> items) {
        return new G5Map<>(type, items);
    }
}
