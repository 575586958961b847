/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The std type Uuid.
 */
public final class UuidG5Type extends G5SimpleType {
    public static final UuidG5Type INSTANCE = new UuidG5Type();

    private UuidG5Type() {
        super(QNames.inStd("Uuid"), true);
    }
}
