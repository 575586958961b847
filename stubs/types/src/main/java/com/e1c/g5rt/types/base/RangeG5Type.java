/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5GenTypeSpec;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The std generic spec Range, with 1 type parameter.
 */
public final class RangeG5Type extends G5GenTypeSpec {
    public static final RangeG5Type INSTANCE = new RangeG5Type();

    private RangeG5Type() {
        super(QNames.inStd("Range"), false, 1);
    }
}
