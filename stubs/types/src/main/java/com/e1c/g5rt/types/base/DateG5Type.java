/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The std type Date.
 */
public final class DateG5Type extends G5SimpleType {
    public static final DateG5Type INSTANCE = new DateG5Type();

    private DateG5Type() {
        super(QNames.inStd("Date"), true);
    }
}
