/*
 * Decides per G5 type whether lookups may proceed; NO_OP accepts all.
 */
package com.e1c.g5rt.serialization;

import com.e1c.g5rt.types.IG5Type;

public interface IG5TypeFilter {
    IG5TypeFilter NO_OP = type -> true;
    
    boolean checkType(IG5Type type);
}
