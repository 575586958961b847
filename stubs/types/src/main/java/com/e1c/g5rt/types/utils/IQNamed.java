/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.utils;

/**
 * Something known by a qualified name.
 */
public interface IQNamed {
    QName getQName();
}
