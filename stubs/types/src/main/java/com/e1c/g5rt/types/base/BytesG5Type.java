/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The std type Bytes.
 */
public final class BytesG5Type extends G5SimpleType {
    public static final BytesG5Type INSTANCE = new BytesG5Type();

    private BytesG5Type() {
        super(QNames.inStd("Bytes"), true);
    }
}
