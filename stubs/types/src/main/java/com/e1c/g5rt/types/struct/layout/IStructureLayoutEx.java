/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.struct.layout;

import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.utils.QName;

import java.util.List;

public interface IStructureLayoutEx extends IStructureLayout {
    interface Field extends IStructureLayout.Field {
    }

    IG5StructuralType type();

    /**
     * The fields in declared order.
     */
    List<? extends Field> fields();

    /**
     * @throws IllegalArgumentException when the layout has no field of this name
     */
    Field getField(QName name);
}
