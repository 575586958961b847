/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.struct.layout;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.Names;

import java.util.Collection;

public interface IStructureLayout {
    interface Field {
        /**
         * The types the field's value may have.
         */
        Collection<IG5Type> types();

        Names names();
    }
}
