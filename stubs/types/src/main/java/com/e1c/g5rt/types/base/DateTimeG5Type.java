/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The std type DateTime.
 */
public final class DateTimeG5Type extends G5SimpleType {
    public static final DateTimeG5Type INSTANCE = new DateTimeG5Type();

    private DateTimeG5Type() {
        super(QNames.inStd("DateTime"), true);
    }
}
