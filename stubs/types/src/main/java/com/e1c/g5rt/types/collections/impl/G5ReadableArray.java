/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.collections.impl;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.collections.iface.IG5ReadableArray;

import java.util.List;

/**
 * An array over a list.
 */
public class G5ReadableArray<V> extends G5Wrapper<List<V>> implements IG5ReadableArray<V> {
    G5ReadableArray(G5GenType<?> type, List<V> items) {
        super(type, items);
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
}
