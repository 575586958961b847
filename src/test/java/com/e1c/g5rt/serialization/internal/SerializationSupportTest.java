/*
 * Tests SerializationSupport over an ordered list of providers. Each kind of lookup takes its
 * result from the first provider that answers. When none answers, each kind throws its own
 * exception: by value, by system type or name, and by class. The helper builds a system provider
 * that maps TYPE and String to a given support. The last test checks how a set of type domains is
 * worded for messages.
 */
package com.e1c.g5rt.serialization.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.serialization.ISerializationSupport;
import com.e1c.g5rt.serialization.ISerializationSupportProvider;
import com.e1c.g5rt.serialization.SerializationTypeDomain;
import com.e1c.g5rt.serialization.SystemSerializationType;
import com.e1c.g5rt.serialization.SystemTypesSerializationSupportProvider;
import com.e1c.g5rt.serialization.exceptions.support.deserializers.DeserializerForClassNotFoundException;
import com.e1c.g5rt.serialization.exceptions.support.deserializers.DeserializerForTypeNotFoundException;
import com.e1c.g5rt.serialization.exceptions.support.serializers.SerializerForValueNotFoundException;
import com.e1c.g5rt.serialization.internal.bundled.PojoSerializationSupport;
import com.e1c.g5rt.serialization.internal.bundled.g5.G5TypesResolver;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class SerializationSupportTest {
    private static final SerializationTypeDomain X = new SerializationTypeDomain("X");
    /**
     * In name form this is "system.X.T", the name looked up below.
     */
    private static final SystemSerializationType TYPE = new SystemSerializationType(X, "T");

    /**
     * The provider answers for String values, the class String, TYPE and its name, but only in
     * domain X.
     */
    private static ISerializationSupportProvider provider(ISerializationSupport<String> support) {
        return new SystemTypesSerializationSupportProvider.Builder().add(TYPE, String.class, support).build();
    }

    @Test
    void everyLookupTakesTheFirstProviderThatAnswers() throws Exception {
        ISerializationSupport<String> first = new PojoSerializationSupport<>(String.class);
        ISerializationSupport<String> second = new PojoSerializationSupport<>(String.class);
        // The first provider is empty and answers nothing, so every lookup falls through to the
        // second. first and second are distinct instances, so assertSame tells which of the later
        // two providers answered. The resolver's callback returns null for every name.
        SerializationSupport support = new SerializationSupport(List.of(
            new SystemTypesSerializationSupportProvider.Builder().build(), provider(first), provider(second)),
            new G5TypesResolver(name -> null));

        assertTrue(support.hasSerializer("s", Set.of(X)));
        // getIt unwraps the support that the lookup found.
        assertSame(first, support.lookupSerializer("s", Set.of(X)).getIt());
        assertSame(first, support.lookupDeserializer(TYPE).getIt());
        assertSame(first, support.lookupDeserializer("system.X.T", Set.of(X), support.getSupportServices()).getIt());
        assertSame(first, support.lookupDeserializer(String.class, Set.of(X)).getIt());
    }

    @Test
    void aLookupThatNoProviderAnswersThrows() {
        // A single provider that answers only in domain X, so asking in Y or for an unknown type
        // has no fallback.
        SerializationSupport support = new SerializationSupport(List.of(provider(new PojoSerializationSupport<>(String.class))),
            new G5TypesResolver(name -> null));
        Set<SerializationTypeDomain> other = Set.of(new SerializationTypeDomain("Y"));

        assertFalse(support.hasSerializer("s", other));
        assertThrows(SerializerForValueNotFoundException.class, () -> support.lookupSerializer("s", other));
        assertThrows(DeserializerForTypeNotFoundException.class,
            () -> support.lookupDeserializer(new SystemSerializationType(X, "U")));
        assertThrows(DeserializerForTypeNotFoundException.class,
            () -> support.lookupDeserializer("system.X.T", other, support.getSupportServices()));
        assertThrows(DeserializerForClassNotFoundException.class, () -> support.lookupDeserializer(String.class, other));
    }

    @Test
    void typeDomainsAreNamedInTheSingularOrThePlural() {
        // A LinkedHashSet keeps X before Y, which the expected text "X, Y" depends on; Set.of
        // gives no fixed order.
        Set<SerializationTypeDomain> two = new LinkedHashSet<>(List.of(X, new SerializationTypeDomain("Y")));

        // One domain is worded in the singular with no colon. Two domains take the plural with a
        // colon and comma-separated names.
        assertEquals(" in type domain X", SerializationSupport.formatTypeDomains(Set.of(X)));
        assertEquals(" in type domains: X, Y", SerializationSupport.formatTypeDomains(two));
        // An empty set takes the plural form with nothing after the colon and space.
        assertEquals(" in type domains: ", SerializationSupport.formatTypeDomains(Set.of()));
    }
}
