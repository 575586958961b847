/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.collections;

import com.e1c.g5rt.types.G5GenTypeSpec;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The std generic spec Set, with 1 type parameter.
 */
public final class SetG5Type extends G5GenTypeSpec {
    public static final SetG5Type INSTANCE = new SetG5Type();

    private SetG5Type() {
        super(QNames.inStd("Set"), true, 1, ReadableSetG5Type.INSTANCE);
    }
}
