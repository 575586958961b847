/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.collections.impl;

import com.e1c.g5rt.types.G5GenType;

import java.util.Objects;

/**
 * A G5 collection over a Java one, with the generic type it was made with; equal to another of
 * the same class, type and items.
 */
abstract class G5Wrapper<I> {
    private final G5GenType<?> type;
    final I items;

    G5Wrapper(G5GenType<?> type, I items) {
        this.type = type;
        this.items = items;
    }

    public G5GenType<?> getG5Type() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass()
            && type.equals(((G5Wrapper<?>) o).type) && items.equals(((G5Wrapper<?>) o).items);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, items);
    }
}
