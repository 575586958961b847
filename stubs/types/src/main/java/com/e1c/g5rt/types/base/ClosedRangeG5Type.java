/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5GenTypeSpec;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The std generic spec ClosedRange, with 1 type parameter.
 */
public final class ClosedRangeG5Type extends G5GenTypeSpec {
    public static final ClosedRangeG5Type INSTANCE = new ClosedRangeG5Type();

    private ClosedRangeG5Type() {
        super(QNames.inStd("ClosedRange"), true, 1, RangeG5Type.INSTANCE);
    }
}
