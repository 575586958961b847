/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.collections;

import com.e1c.g5rt.types.G5GenTypeSpec;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The std generic spec ReadableSet, with 1 type parameter.
 */
public final class ReadableSetG5Type extends G5GenTypeSpec {
    public static final ReadableSetG5Type INSTANCE = new ReadableSetG5Type();

    private ReadableSetG5Type() {
        super(QNames.inStd("ReadableSet"), false, 1);
    }
}
