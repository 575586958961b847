/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.collections.impl;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.collections.iface.IG5ReadableMap;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * A map over a Java map.
 */
public class G5ReadableMap<K, V> extends G5Wrapper<Map<K, V>> implements IG5ReadableMap<K, V> {
    G5ReadableMap(G5GenType<?> type, Map<K, V> items) {
        super(type, items);
    }

    public static <K, V> G5ReadableMap<K, V> wrap(G5GenType<?> type, Map<K, V> items) {
        return new G5ReadableMap<>(type, items);
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        return Collections.unmodifiableMap(items).entrySet().iterator();
    }
}
