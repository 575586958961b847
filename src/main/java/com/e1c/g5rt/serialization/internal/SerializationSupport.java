/*
 * Holds an ordered list of ISerializationSupportProvider and answers serializer and deserializer
 * lookups by asking each provider in turn and returning the first non-null result, so list order
 * sets priority between providers. When no provider answers, each lookup method throws an
 * exception naming the value, type signature, type name or class that was sought, while
 * hasSerializer reports the same outcome as a boolean. Two static helpers build message fragments
 * from type domains and from lookup results.
 */
package com.e1c.g5rt.serialization.internal;

import com.e1c.g5rt.serialization.IDeserializer;
import com.e1c.g5rt.serialization.ISerializationSupportProvider;
import com.e1c.g5rt.serialization.ISerializationType;
import com.e1c.g5rt.serialization.ISerializer;
import com.e1c.g5rt.serialization.SerializationTypeDomain;
import com.e1c.g5rt.serialization.exceptions.support.deserializers.DeserializerForClassNotFoundException;
import com.e1c.g5rt.serialization.exceptions.support.deserializers.DeserializerForTypeNotFoundException;
import com.e1c.g5rt.serialization.exceptions.support.serializers.SerializerForValueNotFoundException;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public final class SerializationSupport {

    private final List<ISerializationSupportProvider> providers;
    /**
     * Only returned by getSupportServices; the name-based lookupDeserializer takes its services as
     * an argument instead.
     */
    private final ISerializationSupportProvider.ISupportProvideServices supportServices;

    public SerializationSupport(List<ISerializationSupportProvider> providers,
                                ISerializationSupportProvider.ISupportProvideServices supportServices) {
        this.providers = providers;
        this.supportServices = supportServices;
    }

    public ISerializationSupportProvider.ISupportProvideServices getSupportServices() {
        return supportServices;
    }

    /**
     * Same provider walk as lookupSerializer but returns false instead of throwing; calling this
     * and then lookupSerializer queries the providers twice.
     */
    public boolean hasSerializer(Object value, Set<SerializationTypeDomain> allowedTypeDomains) {
        for (ISerializationSupportProvider provider : providers) {
            ISerializationSupportProvider.LookupResult<ISerializer<?>> lookupResult = provider.lookupSerializer(value, allowedTypeDomains);
            if (lookupResult != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * A later provider that would also match is never asked; SerializationEngine depends on this
     * throwing rather than returning null.
     */
    public ISerializationSupportProvider.LookupResult<ISerializer<?>> lookupSerializer(Object value,
                                                                                       Set<SerializationTypeDomain> allowedTypeDomains
    ) throws IOException {
        for (ISerializationSupportProvider provider : providers) {
            ISerializationSupportProvider.LookupResult<ISerializer<?>> lookupResult = provider.lookupSerializer(value, allowedTypeDomains);
            if (lookupResult != null) {
                return lookupResult;
            }
        }
        throw new SerializerForValueNotFoundException(value, allowedTypeDomains);
    }

    /**
     * Looks up by an already resolved type and reports a miss by its type signature.
     */
    public ISerializationSupportProvider.LookupResult<IDeserializer<?>> lookupDeserializer(ISerializationType type) throws IOException {
        for (ISerializationSupportProvider provider : providers) {
            ISerializationSupportProvider.LookupResult<IDeserializer<?>> lookupResult = provider.lookupDeserializer(type);
            if (lookupResult != null) {
                return lookupResult;
            }
        }
        throw new DeserializerForTypeNotFoundException(type.getTypeSignature());
    }

    /**
     * Looks up by type name within the allowed domains; services is passed through unchanged to
     * every provider queried.
     */
    public ISerializationSupportProvider.LookupResult<IDeserializer<?>> lookupDeserializer(String typeName,
                                                                                           Set<SerializationTypeDomain> allowedTypeDomains,
                                                                                           ISerializationSupportProvider.ISupportProvideServices services
    ) throws IOException {
        for (ISerializationSupportProvider provider : providers) {
            ISerializationSupportProvider.LookupResult<IDeserializer<?>> lookupResult = provider.lookupDeserializer(
                    typeName, allowedTypeDomains, services);
            if (lookupResult != null) {
                return lookupResult;
            }
        }
        throw new DeserializerForTypeNotFoundException(typeName);
    }

    /**
     * The result is typed to deserializers producing cls or a subtype, and a miss reports both the
     * class and the allowed domains.
     */
    public <VALUE> ISerializationSupportProvider.LookupResult<IDeserializer<? extends VALUE>> lookupDeserializer(
            Class<VALUE> cls, Set<SerializationTypeDomain> allowedTypeDomains) throws IOException {
        for (ISerializationSupportProvider provider : providers) {
            ISerializationSupportProvider.LookupResult<IDeserializer<? extends VALUE>> lookupResult =
                    provider.lookupDeserializer(cls, allowedTypeDomains);
            if (lookupResult != null) {
                return lookupResult;
            }
        }
        throw new DeserializerForClassNotFoundException(cls, allowedTypeDomains);
    }

    /**
     * Produces a fragment with a leading space, meant to be appended to a message: one domain
     * gives " in type domain A", two give " in type domains: A, B" in the set's iteration order,
     * and an empty set gives " in type domains: " with nothing listed.
     */
    public static String formatTypeDomains(Set<SerializationTypeDomain> typeDomains) {
        if (typeDomains.size() == 1) {
            return " in type domain " + typeDomains.iterator().next().getId();
        } else {
            return " in type domains: " + StreamSupport.stream(typeDomains)
                    .map(SerializationTypeDomain::getId)
                    .collect(Collectors.joining(", "));
        }
    }

    /**
     * Renders each result as its type signature followed by its class name in parentheses, joined
     * by commas; an empty list gives an empty string.
     */
    public static String formatLookupResults(List<? extends ISerializationSupportProvider.LookupResult<?>> lookupResults) {
        return StreamSupport.stream(lookupResults)
                .map(one -> one.getType().getTypeSignature() + " (" + one.getCls().getName() + ")")
                .collect(Collectors.joining(", "));
    }

}
