/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types;

import com.e1c.g5rt.types.utils.NamespaceUtils;
import com.e1c.g5rt.types.utils.QName;

/**
 * A spec without parameters, which is its own type.
 */
public class G5SimpleType extends G5TypeSpec implements IG5Type {
    public G5SimpleType(QName qName, boolean isFinal, G5TypeSpec... baseSpecs) {
        super(qName, isFinal, baseSpecs);
    }

    @Override
    public G5TypeSpec getSpec() {
        return this;
    }

    @Override
    public String serializeByName() {
        return getQName().getFullName();
    }

    @Override
    public boolean isStd() {
        return getQName().getNamespace().equals(NamespaceUtils.STD_NAMESPACE);
    }

    @Override
    public String toString() {
        return serializeByName();
    }
}
