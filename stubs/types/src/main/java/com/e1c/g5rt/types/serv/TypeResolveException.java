/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.serv;

/**
 * A type name that does not resolve to a type.
 */
public class TypeResolveException extends Exception {
    public TypeResolveException(String message) {
        super(message);
    }
}
