/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The std type Undefined, whose one value is {@link UndefinedValue#INSTANCE}.
 */
public final class UndefinedG5Type extends G5SimpleType {
    public static final UndefinedG5Type INSTANCE = new UndefinedG5Type();

    private UndefinedG5Type() {
        super(QNames.inStd("Undefined"), true);
    }

    public static final class UndefinedValue {
        public static final UndefinedValue INSTANCE = new UndefinedValue();

        private UndefinedValue() {
        }
    }
}
