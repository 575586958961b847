/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The std type Number.
 */
public final class NumberG5Type extends G5SimpleType {
    public static final NumberG5Type INSTANCE = new NumberG5Type();

    private NumberG5Type() {
        super(QNames.inStd("Number"), true);
    }
}
