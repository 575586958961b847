/*
 * Serialization type for system values, named by a qualified name. The namespace is built from the
 * system namespace term, then the domain id, then any extra namespace parts. Equality and hashing
 * use the domain and that qualified name, and the signature is its full name. Namespace is a small
 * immutable-by-convention list of parts that can be extended one name at a time.
 */
package com.e1c.g5rt.serialization;

import com.e1c.g5rt.types.utils.NamespaceUtils;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.utils.common.collections.G5Lists;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class SystemSerializationType implements ISerializationType {
    private final SerializationTypeDomain typeDomain;
    private final QName typeQName;

    public SystemSerializationType(
            SerializationTypeDomain typeDomain,
            Namespace ns,
            String name) {
        this(typeDomain, Arrays.asList(ns.parts), name);
    }

    /**
     * Uses no extra namespace parts, so the namespace is just the system term and the domain id.
     */
    public SystemSerializationType(SerializationTypeDomain typeDomain, String typeName) {
        this(typeDomain, Collections.<String>emptyList(), typeName);
    }

    private SystemSerializationType(
            SerializationTypeDomain typeDomain,
            List<String> ns,
            String name) {
        this.typeDomain = typeDomain;
        // Example: a domain with id "D", Namespace("a", "b") and name "T" give the namespace
        // [system term, "D", "a", "b"] and the name "T".
        List<String> namespace = G5Lists.concat(Arrays.asList(NamespaceUtils.SYS_NAMESPACE_TERM.en(), typeDomain.getId()), ns);
        this.typeQName = new QName(namespace, name);
    }

    public static final class Namespace {
        private final String[] parts;

        /**
         * The varargs array is kept as given, so a caller that later changes it also changes this
         * namespace.
         */
        public Namespace(String... parts) {
            this.parts = parts;
        }

        /**
         * Copies the parent's parts into a new array and appends the name, so the parent is not
         * shared. For example, ("a") plus "b" gives ["a", "b"].
         */
        public Namespace(Namespace ns, String name) {
            this.parts = new String[ns.parts.length + 1];
            System.arraycopy(ns.parts, 0, parts, 0, ns.parts.length);
            parts[ns.parts.length] = name;
        }
    }

    @Override
    public SerializationTypeDomain getTypeDomain() {
        return typeDomain;
    }

    @Override
    public String getTypeSignature() {
        return typeQName.getFullName();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final SystemSerializationType that = (SystemSerializationType) o;
        return Objects.equals(typeDomain, that.typeDomain) &&
               Objects.equals(typeQName, that.typeQName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(typeDomain, typeQName);
    }
}
