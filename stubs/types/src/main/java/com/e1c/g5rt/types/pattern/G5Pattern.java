/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.pattern;

/**
 * A pattern kept as the text it was made from, equal to another by that text.
 */
public final class G5Pattern {
    private final String inputPattern;

    public G5Pattern(String inputPattern) {
        this.inputPattern = inputPattern;
    }

    public String getInputPattern() {
        return inputPattern;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof G5Pattern && inputPattern.equals(((G5Pattern) o).inputPattern);
    }

    @Override
    public int hashCode() {
        return inputPattern.hashCode();
    }
}
