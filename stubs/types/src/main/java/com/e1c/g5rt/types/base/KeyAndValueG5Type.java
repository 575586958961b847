/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5GenTypeSpec;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The std generic spec KeyAndValue, with 2 type parameters.
 */
public final class KeyAndValueG5Type extends G5GenTypeSpec {
    public static final KeyAndValueG5Type INSTANCE = new KeyAndValueG5Type();

    private KeyAndValueG5Type() {
        super(QNames.inStd("KeyAndValue"), true, 2);
    }
}
