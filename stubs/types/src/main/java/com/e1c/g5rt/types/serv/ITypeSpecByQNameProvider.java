/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.serv;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.QName;

/**
 * Finds the specs that a program declares, by their qualified name.
 */
public interface ITypeSpecByQNameProvider {
    /**
     * @return the spec, or null when no spec has this name
     */
    G5TypeSpec getTypeSpec(QName qName);
}
