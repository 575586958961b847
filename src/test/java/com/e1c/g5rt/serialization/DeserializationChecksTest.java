/*
 * Checks that reading a typed value refuses malformed JSON, and which Jackson exception each fault
 * raises. The module is built from the fixture's declared types.
 */
package com.e1c.g5rt.serialization;

import static com.e1c.g5rt.serialization.Fixture.builder;
import static com.e1c.g5rt.serialization.Fixture.readTyped;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.exc.InvalidFormatException;
import com.fasterxml.jackson.databind.exc.MismatchedInputException;
import com.fasterxml.jackson.databind.exc.ValueInstantiationException;

import org.junit.jupiter.api.Test;

/**
 * The checks that reading makes of the tokens and values it meets.
 */
class DeserializationChecksTest {
    private final G5Module module = builder().build();

    @Test
    void aFieldOfAnotherNameIsABadStringAndAnotherTokenIsAMismatch() {
        // A wrong field name fails as a bad format: a name other than "type" first, or other than
        // "value" after it. A token of the wrong kind fails as a mismatch, and so does an extra
        // field after an array's items.
        assertThrows(InvalidFormatException.class, () -> readTyped(module, "{\"value\":1}"));
        assertThrows(InvalidFormatException.class, () -> readTyped(module, "{\"type\":\"std.String\",\"data\":1}"));
        assertThrows(MismatchedInputException.class, () -> readTyped(module, "{\"type\":1}"));
        assertThrows(MismatchedInputException.class,
            () -> readTyped(module, "{\"type\":\"std.Array<std.String>\",\"value\":{\"items\":[],\"more\":1}}"));
        assertThrows(MismatchedInputException.class, () -> readTyped(module, "{\"type\":\"test.Point\",\"value\":1}"));
    }

    @Test
    void anEnumOrdinalOutOfRangeIsRefused() {
        // Color declares three items, indices 0 to 2, so 3 is one past the end and -1 is below it.
        // Both fail while the value is built, and the message starts with the index.
        for (int ordinal : new int[] {3, -1}) {
            ValueInstantiationException refused = assertThrows(ValueInstantiationException.class,
                () -> readTyped(module, "{\"type\":\"test.Color\",\"value\":" + ordinal + "}"));
            assertTrue(refused.getMessage().startsWith("Wrong item index " + ordinal), refused.getMessage());
        }
    }
}
