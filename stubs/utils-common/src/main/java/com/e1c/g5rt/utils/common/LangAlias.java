/*
 * Stand-in for com.e1c.g5rt.utils.common, which no registry serves.
 */
package com.e1c.g5rt.utils.common;

/**
 * The language in which names and signatures are asked for.
 */
public enum LangAlias {
    English
}
