/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.collections;

import com.e1c.g5rt.types.G5GenTypeSpec;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The std generic spec Array, with 1 type parameter.
 */
public final class ArrayG5Type extends G5GenTypeSpec {
    public static final ArrayG5Type INSTANCE = new ArrayG5Type();

    private ArrayG5Type() {
        super(QNames.inStd("Array"), true, 1, ReadableArrayG5Type.INSTANCE);
    }
}
