/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.utils;

import java.util.Arrays;
import java.util.List;

public final class NamespaceUtils {
    public static final List<String> STD_NAMESPACE = List.of("std");

    /**
     * The first namespace part of every system (not G5) type name.
     */
    public static final Term SYS_NAMESPACE_TERM = new Term("system");

    private NamespaceUtils() {
    }

    /**
     * The inverse of {@link QName#getFullName()}: a QName for text with a namespace, a plain Name
     * for text without one.
     */
    public static Name parseFullName(String fullName) {
        int dot = fullName.lastIndexOf('.');
        if (dot < 0) {
            return new Name(fullName);
        }
        return new QName(Arrays.asList(fullName.substring(0, dot).split("\\.")), fullName.substring(dot + 1));
    }
}
