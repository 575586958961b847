/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.collections.iface;

import com.e1c.g5rt.types.vals.IG5TypeHolder;

import java.util.Map;

/**
 * Iterates over its entries in insertion order.
 */
public interface IG5ReadableMap<K, V> extends IG5TypeHolder, Iterable<Map.Entry<K, V>> {
}
