/*
 * Checks that each of the two providers returns serializers and deserializers only for lookups
 * made within its own type domains. Outside those domains it returns null. The G5 provider answers
 * in its TYPE_DOMAINS set. The system provider answers only in the domain of the types added to
 * it, here X. Both tests share RESOLVER, so no lookup may need a non-std type name.
 */
package com.e1c.g5rt.serialization;

import static com.e1c.g5rt.serialization.Fixture.MONEY;
import static com.e1c.g5rt.serialization.Fixture.Money;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.fail;

import com.e1c.g5rt.serialization.internal.bundled.g5.G5TypesResolver;
import com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary.StdArraySerializationSupport;
import com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary.StdStringSerializationSupport;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.collections.ArrayG5Type;
import com.e1c.g5rt.types.collections.iface.IG5Array;

import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Each provider answers only for the type domains it is allowed.
 */
class ProvidersTest {
    /**
     * The domain the G5 provider must not answer in, and the one domain of the system provider in
     * the second test.
     */
    private static final SerializationTypeDomain X = new SerializationTypeDomain("X");
    private static final Set<SerializationTypeDomain> G5 = G5TypesSerializationSupportProvider.TYPE_DOMAINS;
    /**
     * The callback fails the test if it is ever called, so every name looked up through RESOLVER
     * must resolve from std names alone.
     */
    private static final G5TypesResolver RESOLVER = new G5TypesResolver(name -> fail("asked the type provider for " + name));

    @Test
    void theG5ProviderAnswersOnlyInTheG5Domain() {
        // Only String and IG5Array supports are registered, so the value "s", the name
        // "std.String" and the class IG5Array are the lookups expected to succeed.
        G5TypesSerializationSupportProvider provider = new G5TypesSerializationSupportProvider.Builder()
            .registerSupportForType(StringG5Type.INSTANCE, String.class, StdStringSerializationSupport.INSTANCE)
            .registerSupportForType(ArrayG5Type.INSTANCE, IG5Array.class, StdArraySerializationSupport.INSTANCE)
            .build();

        assertNotNull(provider.lookupSerializer("s", G5));
        assertNull(provider.lookupSerializer("s", Set.of(X)));
        assertNotNull(provider.lookupDeserializer("std.String", G5, RESOLVER));
        assertNull(provider.lookupDeserializer("std.String", Set.of(X), RESOLVER));
        // A name written in the system form is not answered by the G5 provider, even when asked in
        // its own domains.
        assertNull(provider.lookupDeserializer("system.G5.String", G5, RESOLVER));
        assertNull(provider.lookupDeserializer(String.class, Set.of(X)));
        // Lookup by a system type takes no domain set, so the type's own domain X decides and
        // gives null here.
        assertNull(provider.lookupDeserializer(new SystemSerializationType(X, "String")));
        // A system type in the G5 provider's own domain, with a name it does not know, raises an
        // exception instead of returning null.
        assertThrows(IllegalArgumentException.class,
            () -> provider.lookupDeserializer(new SystemSerializationType(G5TypesSerializationSupportProvider.TYPE_DOMAIN, "S")));

        // A class names no type arguments, so a generic spec gets Object or Undefined for each.
        ISerializationType arrayType = provider.lookupDeserializer(IG5Array.class, G5).getType();
        assertEquals("std.Array<std.Object|std.Undefined>", arrayType.getTypeSignature());
    }

    @Test
    void theSystemProviderAnswersOnlyInItsTypesDomain() {
        // In name form this type is "system.X.Money", as looked up below.
        SystemSerializationType type = new SystemSerializationType(X, "Money");
        SystemTypesSerializationSupportProvider provider = new SystemTypesSerializationSupportProvider.Builder()
            .add(type, Money.class, MONEY)
            .build();

        assertNotNull(provider.lookupSerializer(new Money(1), Set.of(X)));
        // The same value, name and class lookups asked in the G5 domains instead of X must each
        // give null.
        assertNull(provider.lookupSerializer(new Money(1), G5));
        assertNotNull(provider.lookupDeserializer("system.X.Money", Set.of(X), RESOLVER));
        assertNull(provider.lookupDeserializer("system.X.Money", G5, RESOLVER));
        assertNotNull(provider.lookupDeserializer(Money.class, Set.of(X)));
        assertNull(provider.lookupDeserializer(Money.class, G5));
        assertNotNull(provider.lookupDeserializer(type));
    }
}
