/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types;

import com.e1c.g5rt.types.vals.IG5TypeHolder;

public final class G5Types {
    private G5Types() {
    }

    /**
     * The type of a value that holds one, or null for a plain Java value.
     */
    public static IG5Type tryGetTypeFromObject(Object value) {
        return value instanceof IG5TypeHolder ? ((IG5TypeHolder) value).getG5Type() : null;
    }
}
