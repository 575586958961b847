/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The std type Time.
 */
public final class TimeG5Type extends G5SimpleType {
    public static final TimeG5Type INSTANCE = new TimeG5Type();

    private TimeG5Type() {
        super(QNames.inStd("Time"), true);
    }
}
