/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The std type Type.
 */
public final class TypeG5Type extends G5SimpleType {
    public static final TypeG5Type INSTANCE = new TypeG5Type();

    private TypeG5Type() {
        super(QNames.inStd("Type"), true);
    }
}
