/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.vals;

import com.e1c.g5rt.types.IG5Type;

/**
 * A value that knows its own G5 type.
 */
public interface IG5TypeHolder {
    IG5Type getG5Type();
}
