/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.struct;

import com.e1c.g5rt.types.IG5Type;

/**
 * A structure's type; a program declares one as a simple type that implements this, and gives its
 * layout through an IStructureLayoutExProvider.
 */
public interface IG5StructuralType extends IG5Type {
}
