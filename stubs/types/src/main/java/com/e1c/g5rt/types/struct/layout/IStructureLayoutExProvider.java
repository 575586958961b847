/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.struct.layout;

import com.e1c.g5rt.types.struct.IG5StructuralType;

/**
 * Gives the layout of a structural type.
 */
public interface IStructureLayoutExProvider {
    /**
     * @return the layout, or null when none is known for this type
     */
    IStructureLayoutEx findLayout(IG5StructuralType type);

    default IStructureLayoutEx getLayout(IG5StructuralType type) {
        IStructureLayoutEx layout = findLayout(type);
        if (layout == null) {
            throw new IllegalStateException("No layout for structural type " + type);
        }
        return layout;
    }
}
