/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types;

import com.e1c.g5rt.types.utils.NamespaceUtils;

import java.util.List;
import java.util.stream.Collectors;

/**
 * A generic spec with its arguments; T is the class of its values.
 */
public final class G5GenType<T> implements IG5Type {
    private final G5GenTypeSpec spec;
    private final List<G5TypeSet> args;

    G5GenType(G5GenTypeSpec spec, List<G5TypeSet> args) {
        this.spec = spec;
        this.args = List.copyOf(args);
    }

    @Override
    public G5GenTypeSpec getSpec() {
        return spec;
    }

    @Override
    public String serializeByName() {
        return spec.getQName().getFullName()
            + args.stream().map(G5TypeSet::serializeByName).collect(Collectors.joining(",", "<", ">"));
    }

    @Override
    public boolean isStd() {
        return spec.getQName().getNamespace().equals(NamespaceUtils.STD_NAMESPACE)
            && args.stream().allMatch(G5TypeSet::isStd);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof G5GenType && spec == ((G5GenType<?>) o).spec && args.equals(((G5GenType<?>) o).args);
    }

    @Override
    public int hashCode() {
        return 31 * spec.hashCode() + args.hashCode();
    }

    @Override
    public String toString() {
        return serializeByName();
    }
}
