/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.vals;

import com.e1c.g5rt.types.G5GenType;

import java.util.Objects;

/**
 * A range of comparable values; either bound may be null, meaning open on that side.
 */
public class Range implements IG5TypeHolder {
    private final G5GenType<?> type;
    private final Comparable<?> from;
    private final Comparable<?> to;

    Range(G5GenType<?> type, Comparable<?> from, Comparable<?> to) {
        this.type = type;
        this.from = from;
        this.to = to;
    }

    public static Range create(G5GenType<?> type, Comparable<?> from, Comparable<?> to) {
        return new Range(type, from, to);
    }

    public Comparable<?> getFrom() {
        return from;
    }

    public Comparable<?> getTo() {
        return to;
    }

    @Override
    public G5GenType<?> getG5Type() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        Range that = (Range) o;
        return type.equals(that.type) && Objects.equals(from, that.from) && Objects.equals(to, that.to);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, from, to);
    }
}
