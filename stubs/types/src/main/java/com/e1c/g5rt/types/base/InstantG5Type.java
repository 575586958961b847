/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The std type Instant.
 */
public final class InstantG5Type extends G5SimpleType {
    public static final InstantG5Type INSTANCE = new InstantG5Type();

    private InstantG5Type() {
        super(QNames.inStd("Instant"), true);
    }
}
