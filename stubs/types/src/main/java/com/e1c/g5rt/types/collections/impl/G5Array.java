/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.collections.impl;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.collections.iface.IG5Array;

import java.util.List;

public final class G5Array<V> extends G5ReadableArray<V> implements IG5Array<V> {
    private G5Array(G5GenType<?> type, List<V> items) {
        super(type, items);
    }

    public static <V> G5Array<V> wrap(G5GenType<?> type, List<V> items) {
        return new G5Array<>(type, items);
    }
}
