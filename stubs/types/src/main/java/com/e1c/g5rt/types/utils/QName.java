/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.utils;

import java.util.List;

/**
 * A name in a namespace; its full name joins the namespace parts and the name with dots, for
 * example "std.String".
 */
public final class QName extends Name {
    private final List<String> namespace;

    public QName(List<String> namespace, String name) {
        super(name);
        this.namespace = List.copyOf(namespace);
    }

    public List<String> getNamespace() {
        return namespace;
    }

    public String getFullName() {
        return namespace.isEmpty() ? getName() : String.join(".", namespace) + "." + getName();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && namespace.equals(((QName) o).namespace);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + namespace.hashCode();
    }

    @Override
    public String toString() {
        return getFullName();
    }
}
