/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.utils;

/**
 * A word in each language the names are asked in; English alone here.
 */
public record Term(String en) {
}
