/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.vals;

import com.e1c.g5rt.types.G5AnnotationType;

/**
 * A value of an annotation type, equal to another of the same type.
 */
public final class G5Annotation implements IG5TypeHolder {
    private final G5AnnotationType type;

    public G5Annotation(G5AnnotationType type) {
        this.type = type;
    }

    @Override
    public G5AnnotationType getG5Type() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof G5Annotation && type.equals(((G5Annotation) o).type);
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }
}
