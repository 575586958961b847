/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types;

import com.e1c.g5rt.types.utils.QName;

import java.util.Collection;
import java.util.List;

/**
 * The declaration of a type: its name, whether it may have subtypes, and the specs it derives from.
 * Specs are equal only to themselves.
 */
public abstract class G5TypeSpec {
    private final QName qName;
    private final boolean isFinal;
    private final List<G5TypeSpec> baseSpecs;

    protected G5TypeSpec(QName qName, boolean isFinal, G5TypeSpec... baseSpecs) {
        this.qName = qName;
        this.isFinal = isFinal;
        this.baseSpecs = List.of(baseSpecs);
    }

    public QName getQName() {
        return qName;
    }

    public Collection<G5TypeSpec> getBaseSpecs() {
        return baseSpecs;
    }

    public boolean isFinal() {
        return isFinal;
    }
}
