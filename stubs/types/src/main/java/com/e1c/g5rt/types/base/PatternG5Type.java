/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The std type Pattern.
 */
public final class PatternG5Type extends G5SimpleType {
    public static final PatternG5Type INSTANCE = new PatternG5Type();

    private PatternG5Type() {
        super(QNames.inStd("Pattern"), true);
    }
}
