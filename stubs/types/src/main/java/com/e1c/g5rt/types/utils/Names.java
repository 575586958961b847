/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.utils;

import java.util.List;

/**
 * The qualified name of a member in each language; English alone here.
 */
public record Names(QName en) {
    public List<String> getNamespace() {
        return en.getNamespace();
    }
}
