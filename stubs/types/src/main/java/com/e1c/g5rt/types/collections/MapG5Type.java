/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.collections;

import com.e1c.g5rt.types.G5GenTypeSpec;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The std generic spec Map, with 2 type parameters.
 */
public final class MapG5Type extends G5GenTypeSpec {
    public static final MapG5Type INSTANCE = new MapG5Type();

    private MapG5Type() {
        super(QNames.inStd("Map"), true, 2, ReadableMapG5Type.INSTANCE);
    }
}
