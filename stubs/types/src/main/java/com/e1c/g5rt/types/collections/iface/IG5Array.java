/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.collections.iface;

public interface IG5Array<V> extends IG5ReadableArray<V> {
}
