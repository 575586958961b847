/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The std type TimeZone.
 */
public final class TimeZoneG5Type extends G5SimpleType {
    public static final TimeZoneG5Type INSTANCE = new TimeZoneG5Type();

    private TimeZoneG5Type() {
        super(QNames.inStd("TimeZone"), true);
    }
}
