/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.vals;

import com.e1c.g5rt.types.G5GenType;

/**
 * A range with both bounds given.
 */
public final class ClosedRange extends Range {
    private ClosedRange(G5GenType<?> type, Comparable<?> from, Comparable<?> to) {
        super(type, from, to);
    }

    public static ClosedRange create(G5GenType<?> type, Comparable<?> from, Comparable<?> to) {
        return new ClosedRange(type, from, to);
    }
}
