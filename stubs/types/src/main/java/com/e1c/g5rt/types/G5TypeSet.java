/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types;

import com.e1c.g5rt.types.base.UndefinedG5Type;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The types a generic argument allows, written joined by "|".
 */
public final class G5TypeSet {
    private final List<IG5Type> types;

    G5TypeSet(List<IG5Type> types) {
        this.types = List.copyOf(types);
    }

    public static G5TypeSet of(IG5Type... types) {
        return new G5TypeSet(List.of(types));
    }

    /**
     * The given type or Undefined.
     */
    public static G5TypeSet typeSetUndef(IG5Type type) {
        return of(type, UndefinedG5Type.INSTANCE);
    }

    String serializeByName() {
        return types.stream().map(IG5Type::serializeByName).collect(Collectors.joining("|"));
    }

    boolean isStd() {
        return types.stream().allMatch(IG5Type::isStd);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof G5TypeSet && types.equals(((G5TypeSet) o).types);
    }

    @Override
    public int hashCode() {
        return types.hashCode();
    }
}
