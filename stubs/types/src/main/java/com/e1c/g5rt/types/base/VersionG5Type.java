/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The std type Version.
 */
public final class VersionG5Type extends G5SimpleType {
    public static final VersionG5Type INSTANCE = new VersionG5Type();

    private VersionG5Type() {
        super(QNames.inStd("Version"), true);
    }
}
