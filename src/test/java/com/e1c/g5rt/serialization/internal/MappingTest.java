/*
 * Checks the lookup order of Mapping. A key added with add wins over predicates even when it is
 * added after them. Otherwise the predicates are tried in the order they were added, the first
 * match wins, and no match gives null.
 */
package com.e1c.g5rt.serialization.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class MappingTest {
    @Test
    void exactKeyWinsOverPredicatesAndPredicatesGoInOrder() {
        Mapping<String, String> mapping = new Mapping.Builder<String, String>()
            .addByPredicate(arg -> arg.startsWith("a"), "first")
            .addByPredicate(arg -> arg.length() == 2, "second")
            .add("ab", "exact")
            .build();

        assertEquals("exact", mapping.get("ab"));
        // "ac" satisfies both predicates, and the one added first wins.
        assertEquals("first", mapping.get("ac"));
        assertEquals("second", mapping.get("bc"));
        assertNull(mapping.get("bcd"));
        // Repeating an earlier lookup gives the same answer.
        assertEquals("first", mapping.get("ac"));
    }
}
