/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.struct.layout;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.utils.Names;
import com.e1c.g5rt.types.utils.QName;

import java.util.List;

/**
 * The layout of a structural type, made from its fields: {@code new StructureLayout(type,
 * List.of(StructureLayout.field(name, types...), ...))}.
 */
public record StructureLayout(IG5StructuralType type, List<Field> fields) implements IStructureLayoutEx {
    public record Field(Names names, List<IG5Type> types) implements IStructureLayoutEx.Field {
    }

    public static Field field(QName name, IG5Type... types) {
        return new Field(new Names(name), List.of(types));
    }

    @Override
    public Field getField(QName name) {
        for (Field field : fields) {
            if (field.names().en().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("No field " + name + " in " + type);
    }
}
