/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types;

import com.e1c.g5rt.types.utils.QName;

import java.util.List;

/**
 * A spec with type parameters; {@link #specialize} gives the type for given arguments.
 */
public class G5GenTypeSpec extends G5TypeSpec {
    private final int genParamsCount;

    public G5GenTypeSpec(QName qName, boolean isFinal, int genParamsCount, G5TypeSpec... baseSpecs) {
        super(qName, isFinal, baseSpecs);
        this.genParamsCount = genParamsCount;
    }

    public int genParamsCount() {
        return genParamsCount;
    }

    public <T> G5GenType<T> specialize(List<G5TypeSet> args) {
        if (args.size() != genParamsCount) {
            throw new IllegalArgumentException(getQName() + " takes " + genParamsCount + " arguments, not " + args.size());
        }
        return new G5GenType<>(this, args);
    }
}
