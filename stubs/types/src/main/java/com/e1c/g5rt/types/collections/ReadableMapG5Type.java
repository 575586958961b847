/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.collections;

import com.e1c.g5rt.types.G5GenTypeSpec;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The std generic spec ReadableMap, with 2 type parameters.
 */
public final class ReadableMapG5Type extends G5GenTypeSpec {
    public static final ReadableMapG5Type INSTANCE = new ReadableMapG5Type();

    private ReadableMapG5Type() {
        super(QNames.inStd("ReadableMap"), false, 2);
    }
}
