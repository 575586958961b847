/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.collections.iface;

import com.e1c.g5rt.types.vals.IG5TypeHolder;

public interface IG5ReadableSet<V> extends IG5TypeHolder, Iterable<V> {
}
