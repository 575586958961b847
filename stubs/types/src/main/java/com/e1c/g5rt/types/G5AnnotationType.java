/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types;

import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.vals.G5Annotation;

/**
 * An annotation type; its values carry no data beyond their type.
 */
public class G5AnnotationType extends G5SimpleType {
    public G5AnnotationType(QName qName) {
        super(qName, true);
    }

    public G5Annotation createValue() {
        return new G5Annotation(this);
    }
}
