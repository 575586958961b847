/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.utils;

public final class QNames {
    private QNames() {
    }

    public static QName inStd(String name) {
        return new QName(NamespaceUtils.STD_NAMESPACE, name);
    }
}
