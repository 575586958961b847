/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.collections;

import com.e1c.g5rt.types.G5GenTypeSpec;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The std generic spec ReadableArray, with 1 type parameter.
 */
public final class ReadableArrayG5Type extends G5GenTypeSpec {
    public static final ReadableArrayG5Type INSTANCE = new ReadableArrayG5Type();

    private ReadableArrayG5Type() {
        super(QNames.inStd("ReadableArray"), false, 1);
    }
}
