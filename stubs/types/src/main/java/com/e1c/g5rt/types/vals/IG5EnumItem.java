/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.vals;

/**
 * An item of an enumeration; a Java enum may implement it, its own ordinal() serving.
 */
public interface IG5EnumItem extends IG5TypeHolder {
    int ordinal();
}
