/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.struct;

import com.e1c.g5rt.types.struct.layout.IStructureLayout;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutEx;
import com.e1c.g5rt.types.vals.IG5TypeHolder;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A value of a structural type: one value for each field of its layout. Equal to a structure of
 * the same type and field values.
 */
public final class G5Structure implements IG5TypeHolder {
    private final IG5StructuralType type;
    private final Map<IStructureLayout.Field, Object> values;

    private G5Structure(IG5StructuralType type, Map<IStructureLayout.Field, Object> values) {
        this.type = type;
        this.values = values;
    }

    public static Builder builder(IStructureLayoutEx layout) {
        return new Builder(layout);
    }

    @Override
    public IG5StructuralType getG5Type() {
        return type;
    }

    public Object getFieldValue(IStructureLayout.Field field) {
        if (!values.containsKey(field)) {
            throw new IllegalArgumentException("No field " + field.names().en() + " in " + type);
        }
        return values.get(field);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof G5Structure && type.equals(((G5Structure) o).type)
            && values.equals(((G5Structure) o).values);
    }

    @Override
    public int hashCode() {
        return 31 * type.hashCode() + values.hashCode();
    }

    /**
     * Fields not set stay null.
     */
    public static final class Builder {
        private final IG5StructuralType type;
        private final Map<IStructureLayout.Field, Object> values = new LinkedHashMap<>();

        private Builder(IStructureLayoutEx layout) {
            this.type = layout.type();
            for (IStructureLayoutEx.Field field : layout.fields()) {
                values.put(field, null);
            }
        }

        public Builder setField(IStructureLayout.Field field, Object value) {
            if (!values.containsKey(field)) {
                throw new IllegalArgumentException("No field " + field.names().en() + " in " + type);
            }
            values.put(field, value);
            return this;
        }

        public G5Structure build() {
            return new G5Structure(type, Collections.unmodifiableMap(new LinkedHashMap<>(values)));
        }
    }
}
