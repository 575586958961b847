/*
 * Looks up serializers and deserializers for the "G5" type domain, matching by type spec, by Java
 * class or by predicate. When nothing is registered it falls back to a registered dummy value. The
 * nested Builder collects registrations, and build() hands them to the provider's final fields.
 * Every lookup follows the same steps: check that the G5 domain is allowed, resolve a G5 type,
 * pass it through the type filter, and return a LookupResult that wraps the type in a
 * G5SerializableTypeWrapper. Serializer lookup starts from a value. Deserializer lookup starts
 * from a serialization type, a type name or a Java class.
 */
package com.e1c.g5rt.serialization;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.serialization.internal.Mapping;
import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.G5GenTypeSpec;
import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.G5Types;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.utils.NamespaceUtils;
import com.e1c.g5rt.types.vals.IG5TypeHolder;
import com.e1c.g5rt.utils.common.LangAlias;
import com.google.common.collect.ImmutableMap;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java8.util.function.Predicate;

public final class G5TypesSerializationSupportProvider implements ISerializationSupportProvider {
    /**
     * Deserializer lookup by serialization type compares the type's domain id against this string,
     * not against the domain object.
     */
    public static final String TYPE_DOMAIN_ID = "G5";
    public static final SerializationTypeDomain TYPE_DOMAIN = new SerializationTypeDomain(TYPE_DOMAIN_ID);
    /**
     * A single-element set holding only the G5 domain.
     */
    public static final Set<SerializationTypeDomain> TYPE_DOMAINS = Collections.singleton(TYPE_DOMAIN);

    /**
     * Each lookup path consults this filter once it has a G5 type; a false answer makes the lookup
     * return null even when a serializer or dummy value exists.
     */
    private final IG5TypeFilter typeFilter;

    /**
     * These mappings hold exact keys added through add and predicates added through
     * addByPredicate.
     */
    private final Mapping<G5TypeSpec, ISerializer<?>> serializersByType;
    private final Mapping<G5TypeSpec, IDeserializer<?>> deserializersByType;
    private final Mapping<Class<?>, IDeserializer<?>> deserializersByClass;

    /**
     * Values returned through LookupResult.dummyValue when a spec or class has no registered
     * serializer or deserializer.
     */
    private final Map<G5TypeSpec, Object> typeToDummyValues;
    private final Map<Class<?>, Object> classToDummyValues;

    /**
     * A two-way class/spec correspondence, filled by registerPojoClassType, registerSupportForType
     * and registerDummyType but not by predicate registrations. lookupSerializer reads it to type
     * a value that has no G5 type, and class-based deserializer lookup reads it to find the spec.
     */
    private final Map<Class<?>, G5TypeSpec> classToTypeMapping;
    private final Map<G5TypeSpec, Class<?>> typeToClassMapping;

    public static final class Builder {
        private IG5TypeFilter typeFilter = IG5TypeFilter.NO_OP;

        private final Mapping.Builder<G5TypeSpec, ISerializer<?>> serializersByType = new Mapping.Builder<>();
        private final Mapping.Builder<G5TypeSpec, IDeserializer<?>> deserializersByType = new Mapping.Builder<>();
        private final Mapping.Builder<Class<?>, IDeserializer<?>> deserializersByClass = new Mapping.Builder<>();

        /**
         * Guava's ImmutableMap builders reject duplicate keys at build(). Registering the same
         * spec or class twice through any of the mapping-writing methods therefore makes build()
         * throw.
         */
        private final ImmutableMap.Builder<G5TypeSpec, Object> typeToDummyValues = ImmutableMap.builder();
        private final ImmutableMap.Builder<Class<?>, Object> classToDummyValues = ImmutableMap.builder();

        private final ImmutableMap.Builder<Class<?>, G5TypeSpec> classToTypeMapping = ImmutableMap.builder();
        private final ImmutableMap.Builder<G5TypeSpec, Class<?>> typeToClassMapping = ImmutableMap.builder();

        /**
         * Records only the class/spec pair, with no serializer. This lets lookupSerializer type a
         * plain value of this class by its simple spec, and lets deserializer results report the
         * class.
         */
        public Builder registerPojoClassType(G5TypeSpec type, Class<?> cls) {
            classToTypeMapping.put(cls, type);
            typeToClassMapping.put(type, cls);
            return this;
        }

        /**
         * Uses one object as both serializer and deserializer.
         */
        public <IT> Builder registerSupportForType(
                G5TypeSpec type,
                Class<? extends IT> cls,
                ISerializationSupport<? extends IT> support) {
            return registerSupportForType(type, cls, support, support);
        }

        /**
         * The serializer is stored under the exact spec, and the deserializer under both the spec
         * and the class, so every lookup direction finds it.
         */
        public <IT> Builder registerSupportForType(
                G5TypeSpec type,
                Class<? extends IT> cls,
                ISerializer<? extends IT> serializer,
                IDeserializer<? extends IT> deserializer) {
            serializersByType.add(type, serializer);
            deserializersByType.add(type, deserializer);
            deserializersByClass.add(cls, deserializer);

            classToTypeMapping.put(cls, type);
            typeToClassMapping.put(type, cls);

            return this;
        }

        /**
         * Uses one object as both serializer and deserializer for the predicate registration.
         */
        public <IT extends IG5TypeHolder> Builder registerSupportForTypesByPredicate(
                Predicate<G5TypeSpec> typePredicate,
                Predicate<Class<? extends IT>> classPredicate,
                ISerializationSupport<? extends IT> support) {
            return registerSupportForTypesByPredicate(typePredicate, classPredicate, support, support);
        }

        public <IT extends IG5TypeHolder> Builder registerSupportForTypesByPredicate(
                Predicate<G5TypeSpec> typePredicate,
                Predicate<Class<? extends IT>> classPredicate,
                ISerializer<? extends IT> serializer,
                IDeserializer<? extends IT> deserializer) {
            // The cast only changes the static type so that the predicate fits a Mapping keyed by
            // Class<?>.
            @SuppressWarnings("unchecked") final Predicate<Class<?>> uncheckedClassPredicate =
                ((Predicate<Class<?>>) (Predicate<?>) classPredicate);

            // No class/spec pair is recorded here, so a spec matched only by predicate has no
            // class in typeToClassMapping.
            serializersByType.addByPredicate(typePredicate, serializer);
            deserializersByType.addByPredicate(typePredicate, deserializer);
            deserializersByClass.addByPredicate(uncheckedClassPredicate, deserializer);

            return this;
        }

        /**
         * Lookups by spec report the dummy value's runtime class, not cls; cls is used only as the
         * key.
         */
        public <IT> Builder registerDummyType(G5TypeSpec type, Class<? extends IT> cls, IT dummyValue) {
            typeToDummyValues.put(type, dummyValue);
            classToDummyValues.put(cls, dummyValue);

            typeToClassMapping.put(type, cls);
            classToTypeMapping.put(cls, type);

            return this;
        }

        /**
         * Without this call the builder keeps NO_OP, which accepts every type.
         */
        public Builder withTypeFilter(IG5TypeFilter typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public G5TypesSerializationSupportProvider build() {
            return new G5TypesSerializationSupportProvider(
                typeFilter,

                serializersByType.build(),
                deserializersByType.build(),
                deserializersByClass.build(),

                typeToDummyValues.build(),
                classToDummyValues.build(),

                classToTypeMapping.build(),
                typeToClassMapping.build()
            );
        }
    }

    private G5TypesSerializationSupportProvider(
            IG5TypeFilter typeFilter,

            Mapping<G5TypeSpec, ISerializer<?>> serializersByType,
            Mapping<G5TypeSpec, IDeserializer<?>> deserializersByType,
            Mapping<Class<?>, IDeserializer<?>> deserializersByClass,

            Map<G5TypeSpec, Object> typeToDummyValues,
            Map<Class<?>, Object> classToDummyValues,

            Map<Class<?>, G5TypeSpec> classToTypeMapping,
            Map<G5TypeSpec, Class<?>> typeToClassMapping) {

        this.typeFilter = typeFilter;

        this.serializersByType = serializersByType;
        this.deserializersByType = deserializersByType;
        this.deserializersByClass = deserializersByClass;

        this.typeToDummyValues = typeToDummyValues;
        this.classToDummyValues = classToDummyValues;

        this.classToTypeMapping = classToTypeMapping;
        this.typeToClassMapping = typeToClassMapping;
    }

    /**
     * Returns null when the G5 domain is not allowed, when no type can be derived, when the filter
     * rejects the type, or when neither a serializer nor a dummy value is registered for the spec.
     */
    @SuppressWarnings("unchecked")
    @Override
    @Nullable
    public <VALUE> LookupResult<ISerializer<? extends VALUE>> lookupSerializer(
            VALUE value,
            Set<SerializationTypeDomain> allowedTypeDomains) {

        if (!allowedTypeDomains.contains(TYPE_DOMAIN)) {
            return null;
        }

        // A value that carries no G5 type falls back to the type registered for its runtime class
        // or its nearest superclass: a ZoneId value, for example, is of a subclass of ZoneId.
        IG5Type type = G5Types.tryGetTypeFromObject(value);
        G5TypeSpec spec = null;
        if (type == null) {
            // The walk checks only superclasses, never interfaces, and stops at the first class
            // with a mapping. Example: for a value of class B extends A where only A is mapped, B
            // misses, A hits, and A's spec is used.
            for (Class<?> cls = value.getClass(); spec == null && cls != null; cls = cls.getSuperclass()) {
                spec = classToTypeMapping.get(cls);
            }
            // A simple spec can serve directly as the type. A generic spec, or no match at all,
            // ends the lookup with null, because the class gives no type arguments.
            if (spec instanceof G5SimpleType) {
                type = ((G5SimpleType) spec);
            } else {
                return null;
            }
        } else {
            // A value that carries its own type keeps that full type, including any generic
            // arguments, for the result. The lookup itself goes by the type's spec.
            spec = type.getSpec();
        }

        if (!typeFilter.checkType(type)) {
            return null;
        }

        // The result class is the value's runtime class. The double cast only retypes the result
        // to the caller's VALUE.
        final ISerializer<?> serializer = serializersByType.get(spec);
        if (serializer != null) {
            final Class<?> cls = value.getClass();
            return (LookupResult<ISerializer<? extends VALUE>>)
                (LookupResult<?>) LookupResult.<ISerializer<?>>found(wrapG5Type(type), cls, serializer);
        }

        // The fallback reports the dummy value's own class rather than the value's class.
        final Object dummyValue = typeToDummyValues.get(spec);
        if (dummyValue != null) {
            final Class<?> cls = dummyValue.getClass();
            return (LookupResult<ISerializer<? extends VALUE>>)
                (LookupResult<?>) LookupResult.<ISerializer<?>>dummyValue(wrapG5Type(type), cls, dummyValue);
        }

        return null;
    }

    /**
     * Returns null for any domain other than G5. A G5-domain type that is not a
     * G5SerializableTypeWrapper throws, because only the wrapper carries the IG5Type the lookup
     * needs.
     */
    @Override
    @Nullable
    public LookupResult<IDeserializer<?>> lookupDeserializer(ISerializationType type) {
        if (!TYPE_DOMAIN_ID.equals(type.getTypeDomain().getId())) {
            return null;
        }

        if (type instanceof G5SerializableTypeWrapper) {
            return doLookupDeserializerForG5Type((G5SerializableTypeWrapper) type);
        }

        throw new IllegalArgumentException("Type " + type.getTypeSignature() + " is not a G5 type");
    }

    @Override
    @Nullable
    public LookupResult<IDeserializer<?>> lookupDeserializer(
            String typeName,
            Set<SerializationTypeDomain> allowedTypeDomains,
            ISupportProvideServices services) {

        if (!allowedTypeDomains.contains(TYPE_DOMAIN)) {
            return null;
        }

        // A name that starts with the system namespace term is not resolved here;
        // SystemSerializationType builds its qualified names under that term.
        if (typeName.startsWith(NamespaceUtils.SYS_NAMESPACE_TERM.en())) {
            return null;
        }

        // Resolution is delegated to the caller's services, and an unknown name gives null rather
        // than an exception.
        final IG5Type g5Type = services.resolveG5Type(typeName);
        if (g5Type == null) {
            return null;
        }

        return doLookupDeserializerByG5Type(g5Type);
    }

    /**
     * Shared by both type-based deserializer lookups: filter first, then a deserializer by spec,
     * then a dummy value by spec. The result class is null when the spec has no registered class,
     * for example when only a predicate matched it.
     */
    private LookupResult<IDeserializer<?>> doLookupDeserializerByG5Type(IG5Type type) {
        if (!typeFilter.checkType(type)) {
            return null;
        }

        final IDeserializer<?> deserializer = deserializersByType.get(type.getSpec());
        if (deserializer != null) {
            final Class<?> cls = typeToClassMapping.get(type.getSpec());
            return LookupResult.<IDeserializer<?>>found(wrapG5Type(type), cls, deserializer);
        }

        final Object dummyValue = typeToDummyValues.get(type.getSpec());
        if (dummyValue != null) {
            final Class<?> cls = dummyValue.getClass();
            return LookupResult.<IDeserializer<?>>dummyValue(wrapG5Type(type), cls, dummyValue);
        }

        return null;
    }

    private LookupResult<IDeserializer<?>> doLookupDeserializerForG5Type(G5SerializableTypeWrapper type) {
        return doLookupDeserializerByG5Type(type.wrappedType);
    }

    /**
     * The class must match a key exactly or satisfy a predicate; unlike lookupSerializer, there is
     * no walk up the superclasses.
     */
    @SuppressWarnings("unchecked")
    @Override
    @Nullable
    public <VALUE> LookupResult<IDeserializer<? extends VALUE>> lookupDeserializer(
            Class<? extends VALUE> cls,
            Set<SerializationTypeDomain> allowedTypeDomains) {

        if (!allowedTypeDomains.contains(TYPE_DOMAIN)) {
            return null;
        }

        final IDeserializer<? extends VALUE> deserializer = (IDeserializer<? extends VALUE>) deserializersByClass.get(cls);
        if (deserializer != null) {
            final G5TypeSpec spec = classToTypeMapping.get(cls);
            if (spec instanceof G5GenTypeSpec) {
                final G5GenTypeSpec genSpec = (G5GenTypeSpec) spec;
                // Each generic parameter becomes an undefined set over ObjectG5Type. For example,
                // a spec with two parameters is specialized with two such copies before the filter
                // sees it.
                final List<G5TypeSet> typeArgs =
                    Collections.nCopies(genSpec.genParamsCount(), G5TypeSet.typeSetUndef(ObjectG5Type.INSTANCE));

                final G5GenType type = genSpec.specialize(typeArgs);

                if (!typeFilter.checkType(type)) {
                    return null;
                }

                return LookupResult.found(wrapG5Type(type), cls, deserializer);
            } else {
                // cast assumes we get type from Java<->G5 mapping
                final G5SimpleType type = (G5SimpleType) spec;

                if (!typeFilter.checkType(type)) {
                    return null;
                }

                return LookupResult.found(wrapG5Type(type), cls, deserializer);
            }
        }

        // The dummy branch supports only simple specs, and throws IllegalStateException for a
        // generic one.
        final Object dummyValue = classToDummyValues.get(cls);
        if (dummyValue != null) {
            final G5TypeSpec spec = classToTypeMapping.get(cls);
            if (spec instanceof G5GenTypeSpec) {
                throw new IllegalStateException("Not a simple type " + spec);
            }
            return LookupResult.dummyValue(wrapG5Type((IG5Type) spec), cls, dummyValue);
        }

        return null;
    }

    /**
     * Returns null for null input. Otherwise it builds a new wrapper on each call; wrappers
     * compare by the wrapped type, so separate instances for equal types are equal.
     */
    @Nullable
    private static ISerializationType wrapG5Type(IG5Type type) {
        if (type == null) {
            return null;
        }

        return new G5SerializableTypeWrapper(type);
    }

    /**
     * Adapts an IG5Type to ISerializationType. The domain is always TYPE_DOMAIN, and the signature
     * is the type's English-language signature.
     */
    public static final class G5SerializableTypeWrapper implements ISerializationType {
        private final IG5Type wrappedType;

        public G5SerializableTypeWrapper(IG5Type wrappedType) {
            this.wrappedType = wrappedType;
        }

        @Override
        public SerializationTypeDomain getTypeDomain() {
            return TYPE_DOMAIN;
        }

        @Override
        public String getTypeSignature() {
            return wrappedType.getSignature(LangAlias.English);
        }

        public IG5Type getWrapperType() {
            return wrappedType;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // The getClass comparison means a subclass instance never equals a wrapper, even when
            // both wrap the same type.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            final G5SerializableTypeWrapper that = (G5SerializableTypeWrapper) o;
            return wrappedType.equals(that.wrappedType);
        }

        @Override
        public int hashCode() {
            return wrappedType.hashCode();
        }
    }
}
