/*
 * Plugs a G5 type-aware serialization engine into a Jackson ObjectMapper and also exposes that
 * engine directly to callers that drive a parser or generator themselves. The Builder routes each
 * registration by its key: a G5TypeSpec goes to the G5-type provider, an ISerializationType goes
 * to the system-type provider, and a plain Java class goes to a predicate mapping for anonymous
 * types. build() joins both providers and any custom providers into one SerializationSupport,
 * which both engines share. setupModule adds the anonymous-type lookups to Jackson and installs a
 * handler instantiator that holds four handlers bound to those same engines.
 */
package com.e1c.g5rt.serialization;

import com.e1c.g5rt.serialization.internal.DeserializationEngine;
import com.e1c.g5rt.serialization.internal.Mapping;
import com.e1c.g5rt.serialization.internal.SerializationEngine;
import com.e1c.g5rt.serialization.internal.SerializationSupport;
import com.e1c.g5rt.serialization.internal.bundled.PojoSerializationSupport;
import com.e1c.g5rt.serialization.internal.bundled.g5.G5StdLibSerializationSupport;
import com.e1c.g5rt.serialization.internal.bundled.g5.G5TypesResolver;
import com.e1c.g5rt.serialization.internal.jackson.DeserializerAdapter;
import com.e1c.g5rt.serialization.internal.jackson.DeserializersByMapping;
import com.e1c.g5rt.serialization.internal.jackson.Handlers;
import com.e1c.g5rt.serialization.internal.jackson.SerializerAdapter;
import com.e1c.g5rt.serialization.internal.jackson.SerializersByMapping;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.serv.ITypeSpecByQNameProvider;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutExProvider;
import com.e1c.g5rt.types.vals.IG5TypeHolder;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.Module;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.deser.ContextualDeserializer;
import com.fasterxml.jackson.databind.deser.Deserializers;
import com.fasterxml.jackson.databind.ser.ContextualSerializer;
import com.fasterxml.jackson.databind.ser.Serializers;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java8.util.Sets;
import java8.util.function.Consumer;
import java8.util.function.Predicate;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

/**
 * Notation: result of conversion from type (object) implementation to some JSON-structure is called "serialized" (or "serialization
 * result"). Inversely: object from JSON-structure is called "deserialized" (or "deserialization result").
 */
public final class G5Module extends Module {
    /**
     * Holds the two services the builder needs from outside. The constructor accepts them as
     * given, without checks; the type provider is used to build the type resolver, and the layout
     * provider is handed to both engines.
     */
    public static final class Dependencies {
        public final ITypeSpecByQNameProvider typeProvider;

        public final IStructureLayoutExProvider structureLayoutProvider;

        public Dependencies(final ITypeSpecByQNameProvider typeProvider,
                            final IStructureLayoutExProvider structureLayoutProvider) {
            this.typeProvider = typeProvider;
            this.structureLayoutProvider = structureLayoutProvider;
        }
    }

    /**
     * Creates a fresh Builder on each call, with nothing registered; the builder is the only way
     * to obtain a G5Module.
     */
    public static Builder of(final Dependencies deps) {
        return new Builder(deps);
    }

    /**
     * Mutable collector of registrations; nothing reaches Jackson or the engines until build()
     * turns the collected state into providers and mappings.
     */
    public static final class Builder {
        /**
         * Built once from the type provider; build() hands this same resolver to both
         * SerializationSupport and DeserializationEngine.
         */
        private final G5TypesResolver typesResolver;

        private final IStructureLayoutExProvider structureLayoutProvider;

        private final G5TypesSerializationSupportProvider.Builder g5TypesProvider = new G5TypesSerializationSupportProvider.Builder();

        private final SystemTypesSerializationSupportProvider.Builder notG5TypesProvider = new SystemTypesSerializationSupportProvider.Builder();

        /**
         * Providers added through with(provider); build() places them after the two built-in
         * providers.
         */
        private final ImmutableList.Builder<ISerializationSupportProvider> customProviders = ImmutableList.builder();

        /**
         * Serializers for Java classes that have no serialization type; the constructor converts
         * them into Jackson Serializers.
         */
        private final Mapping.Builder<Class<?>, ISerializer<?>> pojoTypesSerializers = new Mapping.Builder<>();

        /**
         * Deserializers for Java classes that have no serialization type; converted into Jackson
         * Deserializers the same way as the serializers.
         */
        private final Mapping.Builder<Class<?>, IDeserializer<?>> pojoTypesDeserializers = new Mapping.Builder<>();

        /**
         * Private so that instances come only from of(deps).
         */
        private Builder(final Dependencies deps) {
            this.typesResolver = new G5TypesResolver(deps.typeProvider);
            this.structureLayoutProvider = deps.structureLayoutProvider;
        }

        /**
         * Passes this builder to G5StdLibSerializationSupport.apply, which can register through
         * the public methods here; it can be freely mixed with other registrations on the same
         * builder.
         */
        public Builder withStdLib() {
            G5StdLibSerializationSupport.apply(this);
            return this;
        }

        public Builder with(final ISerializationSupportProvider provider) {
            this.customProviders.add(provider);
            return this;
        }

        /**
         * Runs each customizer immediately, in the collection's iteration order, against this same
         * builder.
         */
        public Builder with(final Collection<? extends Consumer<Builder>> customizers) {
            for (final Consumer<Builder> customizer : customizers) {
                with(customizer);
            }
            return this;
        }

        /**
         * The customizer runs now, not at build time, so anything it registers is visible to later
         * calls on the builder.
         */
        public Builder with(final Consumer<Builder> customizer) {
            customizer.accept(this);
            return this;
        }

        /**
         * Affects only the G5-type provider; registrations keyed by ISerializationType and
         * anonymous Java types are not filtered.
         */
        public Builder withTypeFilter(final IG5TypeFilter typeFilter) {
            this.g5TypesProvider.withTypeFilter(typeFilter);
            return this;
        }

        /**
         * Registers mapping from POJO class type to G5 type.
         *
         * @param type  G5 type spec
         * @param clazz POJO class type
         * @return {@link Builder} instance
         */
        public Builder registerPojoClassType(final G5TypeSpec type, final Class<?> clazz) {
            // Only records the type-to-class pairing in the G5-type provider; no serializer or
            // deserializer is registered by this call.
            this.g5TypesProvider.registerPojoClassType(type, clazz);
            return this;
        }

        /**
         * Registers implementation of serializer/deserializer for type {@code type} and implementation {@code clazz}.
         *
         * @param type         G5 type
         * @param clazz        POJO class implementation
         * @param deserializer deserializer/serializer
         * @return {@link Builder} instance
         */
        public <IT> Builder registerSupportForType(final G5TypeSpec type, final Class<? extends IT> clazz,
                                                   final ISerializationSupport<? extends IT> deserializer) {
            // One ISerializationSupport object serves as both the serializer and the deserializer.
            return registerSupportForType(type, clazz, deserializer, deserializer);
        }

        /**
         * Registers implementation of serializer/deserializer for type {@code type} and implementation {@code clazz}.
         *
         * @param type         G5 type
         * @param clazz        POJO class implementation
         * @param serializer   serializer
         * @param deserializer deserializer
         * @return {@link Builder} instance
         */
        public <IT> Builder registerSupportForType(final G5TypeSpec type, final Class<? extends IT> clazz,
                                                   final ISerializer<? extends IT> serializer,
                                                   final IDeserializer<? extends IT> deserializer) {
            // Goes to the G5-type provider, unlike the ISerializationType overloads, which go to
            // the system-type provider.
            this.g5TypesProvider.registerSupportForType(type, clazz, serializer, deserializer);
            return this;
        }

        /**
         * Same as the four-argument form, with one object acting as both serializer and
         * deserializer; the class bound limits use to IG5TypeHolder implementations.
         */
        public <IT extends IG5TypeHolder> Builder registerSupportForTypesByPredicate(
                final Predicate<G5TypeSpec> typePredicate,
                final Predicate<Class<? extends IT>> clazzPredicate,
                final ISerializationSupport<? extends IT> deserializer) {
            return registerSupportForTypesByPredicate(typePredicate, clazzPredicate, deserializer, deserializer);
        }

        /**
         * Matches types and classes by predicate instead of by exact key, so one registration can
         * cover many G5 types.
         */
        public <IT extends IG5TypeHolder> Builder registerSupportForTypesByPredicate(
                final Predicate<G5TypeSpec> typePredicate,
                final Predicate<Class<? extends IT>> clazzPredicate,
                final ISerializer<? extends IT> serializer,
                final IDeserializer<? extends IT> deserializer) {
            this.g5TypesProvider.registerSupportForTypesByPredicate(typePredicate, clazzPredicate, serializer, deserializer);
            return this;
        }

        /**
         * Pairs a G5 type and class with a fixed value through the G5-type provider's
         * registerDummyType.
         */
        public <IT> Builder registerDummyType(final G5TypeSpec type, final Class<? extends IT> clazz, final IT dummyValue) {
            this.g5TypesProvider.registerDummyType(type, clazz, dummyValue);
            return this;
        }

        public <IT> Builder registerSupportForType(final ISerializationType type,
                                                   final Class<? extends IT> clazz,
                                                   final ISerializationSupport<? extends IT> deserializer) {
            // Delegates to the four-argument form with the same object on both sides.
            return registerSupportForType(type, clazz, deserializer, deserializer);
        }

        public <IT> Builder registerSupportForBaseType(final ISerializationType type,
                                                       final Class<? extends IT> clazz,
                                                       final ISerializationSupport<? extends IT> deserializer) {
            // Delegates to the four-argument base-type form with the same object on both sides.
            return registerSupportForBaseType(type, clazz, deserializer, deserializer);
        }

        public <IT> Builder registerSupportForType(final ISerializationType type, final Class<? extends IT> clazz,
                                                   final ISerializer<? extends IT> serializer,
                                                   final IDeserializer<? extends IT> deserializer) {
            // Exact-type registration in the system-type provider; the base-type variant below
            // uses addByBaseType instead.
            this.notG5TypesProvider.add(type, clazz, serializer, deserializer);
            return this;
        }

        public <IT> Builder registerSupportForBaseType(final ISerializationType baseType,
                                                       final Class<? extends IT> clazz,
                                                       final ISerializer<? extends IT> serializer,
                                                       final IDeserializer<? extends IT> deserializer) {
            // Uses addByBaseType, so the registration is keyed by a base type rather than an exact
            // type.
            this.notG5TypesProvider.addByBaseType(baseType, clazz, serializer, deserializer);
            return this;
        }

        public <IT> Builder registerSupportForPojoType(final ISerializationType type, final Class<? extends IT> clazz) {
            // Wraps the class in a PojoSerializationSupport and registers it for both directions
            // under the given serialization type.
            final ISerializationSupport<IT> support = new PojoSerializationSupport<>(clazz);
            return registerSupportForType(type, clazz, support);
        }

        public <IT> Builder registerSerializerForType(final ISerializationType type,
                                                      final Class<? extends IT> clazz,
                                                      final ISerializer<? extends IT> serializer) {
            // Registers only the serializing direction; a matching deserializer must be registered
            // separately if reading is needed.
            this.notG5TypesProvider.addSerializer(type, clazz, serializer);
            return this;
        }

        public <IT> Builder registerDeserializerForType(final ISerializationType type,
                                                        final Class<? extends IT> clazz,
                                                        final IDeserializer<? extends IT> deserializer) {
            // Registers only the deserializing direction for the given type and class.
            this.notG5TypesProvider.addDeserializer(type, clazz, deserializer);
            return this;
        }

        public <IT> Builder registerDummyType(final ISerializationType type,
                                              final Class<? extends IT> clazz, final IT dummyValue) {
            // Records a fixed value for the type and class in the system-type provider.
            this.notG5TypesProvider.addDummyType(type, clazz, dummyValue);
            return this;
        }

        /**
         * Registers support for Java type {@code clazz} and its subtypes as an anonymous type.
         *
         * @param clazz        Java class
         * @param deserializer serializer/deserializer
         * @return {@link Builder} instance
         */
        public <IT> Builder registerSupportForJavaType(final Class<? extends IT> clazz,
                                                       final ISerializationSupport<? extends IT> deserializer) {
            // Delegates to the three-argument form with the same object as serializer and
            // deserializer.
            return registerSupportForJavaType(clazz, deserializer, deserializer);
        }

        /**
         * Registers support for Java type {@code clazz} and its subtypes as an anonymous type.
         *
         * @param clazz        Java class
         * @param serializer   serializer
         * @param deserializer deserializer
         * @return {@link Builder} instance
         */
        public <IT> Builder registerSupportForJavaType(final Class<? extends IT> clazz,
                                                       final ISerializer<? extends IT> serializer,
                                                       final IDeserializer<? extends IT> deserializer) {
            // Registers the serializer first and then the deserializer, both through the subtype
            // predicate used by the two methods below.
            return registerSerializerForAnonymousType(clazz, serializer)
                    .registerDeserializerForAnonymousType(clazz, deserializer);
        }

        public <IT> Builder registerSerializerForAnonymousType(final Class<? extends IT> clazz,
                                                               final ISerializer<? extends IT> serializer) {
            // The predicate clazz::isAssignableFrom is true for clazz itself and for any subclass
            // or implementer, so registering Number also matches a candidate Integer.class.
            this.pojoTypesSerializers.addByPredicate(clazz::isAssignableFrom, serializer);
            return this;
        }

        public <IT> Builder registerSerializerForAnonymousTypeByPredicate(
                final Predicate<Class<?>> predicate, final ISerializer<? extends IT> serializer) {
            // Takes a caller-supplied class predicate where subtype matching is not enough.
            this.pojoTypesSerializers.addByPredicate(predicate, serializer);
            return this;
        }

        public <IT> Builder registerDeserializerForAnonymousType(final Class<? extends IT> clazz,
                                                                 final IDeserializer<? extends IT> deserializer) {
            // Uses the same subtype predicate as the serializer side, so an Integer.class target
            // matches a registration for Number.
            this.pojoTypesDeserializers.addByPredicate(clazz::isAssignableFrom, deserializer);
            return this;
        }

        public <IT> Builder registerDeserializerForAnonymousTypeByPredicate(
                final Predicate<Class<?>> predicate, final IDeserializer<? extends IT> deserializer) {
            // Takes a caller-supplied class predicate for the deserializing side.
            this.pojoTypesDeserializers.addByPredicate(predicate, deserializer);
            return this;
        }

        public G5Module build() {
            // The capacity of 3 is only a starting size; the list grows when more than one custom
            // provider has been added. The order is fixed: the G5-type provider, then the
            // system-type provider, then the custom providers in the order they were added.
            final List<ISerializationSupportProvider> providers = new ArrayList<>(3);
            providers.add(this.g5TypesProvider.build());
            providers.add(this.notG5TypesProvider.build());
            providers.addAll(this.customProviders.build());

            // One support instance is shared by both engines and kept by the module for
            // hasSerializer, so all three see the same registrations.
            final SerializationSupport support = new SerializationSupport(providers, this.typesResolver);
            final SerializationEngine serializationEngine = new SerializationEngine(this.structureLayoutProvider, support);
            final DeserializationEngine deserializationEngine = new DeserializationEngine(
                    this.typesResolver, this.structureLayoutProvider, support);

            // The anonymous-type mappings skip SerializationSupport; the module constructor wraps
            // them directly for Jackson.
            return new G5Module(support, serializationEngine, deserializationEngine, this.pojoTypesSerializers.build(),
                                this.pojoTypesDeserializers.build());
        }
    }

    /**
     * Kept only so hasSerializer can query the same registrations the engines use.
     */
    private final SerializationSupport support;

    private final SerializationEngine serializationEngine;

    private final DeserializationEngine deserializationEngine;

    /**
     * Jackson serializer lookup for anonymous Java types, built once in the constructor.
     */
    private final Serializers anonymousTypesSerializers;

    /**
     * Jackson deserializer lookup for anonymous Java types, built once in the constructor.
     */
    private final Deserializers anonymousTypesDeserializers;

    /**
     * Private; build() supplies engines that already share one SerializationSupport.
     */
    private G5Module(final SerializationSupport support, final SerializationEngine serializationEngine,
                     final DeserializationEngine deserializationEngine,
                     final Mapping<Class<?>, ISerializer<?>> pojoTypesSerializers,
                     final Mapping<Class<?>, IDeserializer<?>> pojoTypesDeserializers) {
        this.support = support;
        this.serializationEngine = serializationEngine;
        this.deserializationEngine = deserializationEngine;
        // Binds each anonymous-type handler to the engine here, so the handlers and the typed
        // paths share one engine.
        this.anonymousTypesSerializers = serializersByMapping(this.serializationEngine, pojoTypesSerializers);
        this.anonymousTypesDeserializers = deserializersByMapping(this.deserializationEngine, pojoTypesDeserializers);
    }

    /**
     * Writes a value through the engine's typed path. Its allowed type domains come from an
     * AllowedTypeDomains annotation on the property when one is present, and otherwise from the
     * G5-type provider's TYPE_DOMAINS.
     */
    public static final class SerializeTypedValue extends JsonSerializer<Object> implements ContextualSerializer {
        private final SerializationEngine engine;

        private final Set<SerializationTypeDomain> allowedTypeDomains;

        private SerializeTypedValue(final SerializationEngine engine, final Set<SerializationTypeDomain> allowedTypeDomains) {
            this.engine = engine;
            this.allowedTypeDomains = allowedTypeDomains;
        }

        @Override
        public JsonSerializer<?> createContextual(final SerializerProvider serializers,
                                                  final BeanProperty property) throws JsonMappingException {
            // compute allowed domains specified for this property
            if (property != null) {
                // A property without the annotation, and a root value with no property at all,
                // fall through to the default domains.
                final AllowedTypeDomains annotation = property.getAnnotation(AllowedTypeDomains.class);
                if (annotation != null) {
                    // Each string id in the annotation becomes one SerializationTypeDomain; an
                    // annotation with no ids gives an empty set, which is passed on unchanged.
                    final Set<String> typeDomainsId = Sets.of(annotation.value());
                    final Set<SerializationTypeDomain> typeDomains = StreamSupport.stream(typeDomainsId)
                            .map(SerializationTypeDomain::new)
                            .collect(Collectors.toSet());
                    return new SerializeTypedValue(this.engine, typeDomains);
                }
            }

            // Returns a new instance with the default domains, whatever domains this instance
            // held, so a non-default set never leaks to an unannotated property.
            return new SerializeTypedValue(this.engine, G5TypesSerializationSupportProvider.TYPE_DOMAINS);
        }

        @Override
        public void serialize(final Object value, final JsonGenerator generator, final SerializerProvider serializers) {
            // The Jackson provider is not used; the engine writes directly to the generator, using
            // only this instance's domains.
            this.engine.serializeTypedValue(value, this.allowedTypeDomains, generator);
        }
    }

    /**
     * Writes a value without type information through the engine's untyped G5 path; it is not
     * contextual, so one instance serves every property.
     */
    public static final class SerializeUntypedValue extends JsonSerializer<Object> {
        private final SerializationEngine engine;

        private SerializeUntypedValue(final SerializationEngine engine) {
            this.engine = engine;
        }

        @Override
        public void serialize(final Object value, final JsonGenerator generator, final SerializerProvider serializers) {
            this.engine.serializeUntypedG5Value(value, generator);
        }
    }

    /**
     * Reads a value whose JSON carries its own G5 type. Unlike the module's
     * deserializeTypedG5Value, it does not advance the parser, because Jackson calls it with the
     * parser already on the value.
     */
    public static final class DeserializeTypedValue extends JsonDeserializer<Object> {
        private final DeserializationEngine engine;

        private DeserializeTypedValue(final DeserializationEngine engine) {
            this.engine = engine;
        }

        @Override
        public Object deserialize(final JsonParser parser, final DeserializationContext ctx) throws IOException {
            return this.engine.deserializeTypedG5Value(parser);
        }
    }

    /**
     * Reads a value whose JSON carries no type, so the target Java class must come from elsewhere:
     * either from the property's declared type, fixed during contextualization, or from the
     * context's contextual type when the value is read.
     */
    public static final class DeserializeUntypedValue extends JsonDeserializer<Object> implements ContextualDeserializer {
        private final DeserializationEngine engine;

        /**
         * Null for the instance created in setupModule and for root values; in that case the class
         * is looked up at read time.
         */
        private final Class<?> typeClass;

        private DeserializeUntypedValue(final DeserializationEngine engine) {
            this(engine, null);
        }

        private DeserializeUntypedValue(final DeserializationEngine engine, final Class<?> typeClass) {
            this.engine = engine;
            this.typeClass = typeClass;
        }

        @Override
        public JsonDeserializer<?> createContextual(final DeserializationContext ctx,
                                                    final BeanProperty property) throws JsonMappingException {
            if (property != null) {
                final JavaType javaType = property.getType();
                if (javaType != null) {
                    // Uses only the raw class, so generic arguments are dropped: a List<String>
                    // property yields List.class.
                    return new DeserializeUntypedValue(this.engine, javaType.getRawClass());
                }
            }
            // Without a property or property type, the same instance is kept, and the read-time
            // fallback decides the class.
            return this;
        }

        @Override
        public Object deserialize(final JsonParser parser, final DeserializationContext ctx) throws IOException {
            final Class<?> clazz;
            if (this.typeClass != null) {
                clazz = this.typeClass;
            } else {
                final JavaType contextualType = ctx.getContextualType();
                clazz = contextualType != null ? contextualType.getRawClass() : null;
            }

            if (clazz == null) {
                // Fails before the engine is called, because an untyped value cannot be read
                // without a target class.
                throw new IllegalStateException("Undefined class");
            }

            return this.engine.deserializeUntypedValue(clazz, parser);
        }
    }

    /**
     * Wraps each serializer in a SerializerAdapter bound to the engine and keeps exact-class
     * entries and predicate entries apart, as they were in the source mapping. The unchecked casts
     * change only the static generic types.
     */
    private static Serializers serializersByMapping(final SerializationEngine engine,
                                                    final Mapping<Class<?>, ISerializer<?>> map) {
        final Mapping.Builder<Class<?>, JsonSerializer<?>> result = new Mapping.Builder<>();
        for (final Map.Entry<Class<?>, ISerializer<?>> entry : map.getMappingsByArgs().entrySet()) {
            @SuppressWarnings("unchecked") final Class<Object> clazz = (Class<Object>) entry.getKey();
            @SuppressWarnings("unchecked") final ISerializer<Object> serializer = (ISerializer<Object>) entry.getValue();
            result.add(clazz, new SerializerAdapter<>(engine, serializer));
        }
        for (final Mapping.ByPredicate<Class<?>, ISerializer<?>> entry : map.getMappingsByArgPredicates()) {
            final Predicate<Class<?>> predicate = entry.getPredicate();
            final ISerializer<?> serializer = entry.getIt();
            result.addByPredicate(predicate, new SerializerAdapter<>(engine, serializer));
        }
        return new SerializersByMapping(result.build());
    }

    /**
     * Mirrors serializersByMapping for reading: each deserializer becomes a DeserializerAdapter
     * bound to the deserialization engine, with exact-class and predicate entries still kept
     * apart.
     */
    private static Deserializers deserializersByMapping(final DeserializationEngine engine,
                                                        final Mapping<Class<?>, IDeserializer<?>> map) {
        final Mapping.Builder<Class<?>, JsonDeserializer<?>> result = new Mapping.Builder<>();
        for (final Map.Entry<Class<?>, IDeserializer<?>> entry : map.getMappingsByArgs().entrySet()) {
            @SuppressWarnings("unchecked") final Class<Object> clazz = (Class<Object>) entry.getKey();
            @SuppressWarnings("unchecked") final IDeserializer<Object> deserializer = (IDeserializer<Object>) entry.getValue();
            result.add(clazz, new DeserializerAdapter<>(engine, deserializer));
        }
        for (final Mapping.ByPredicate<Class<?>, IDeserializer<?>> entry : map.getMappingsByArgPredicates()) {
            final Predicate<Class<?>> predicate = entry.getPredicate();
            final IDeserializer<?> deserializer = entry.getIt();
            result.addByPredicate(predicate, new DeserializerAdapter<>(engine, deserializer));
        }
        return new DeserializersByMapping(result.build());
    }

    @Override
    public String getModuleName() {
        // Fixed name that this module reports to Jackson.
        return "G5";
    }

    @Override
    public Version version() {
        // Reports Jackson's unknown version, since no version is declared here.
        return Version.unknownVersion();
    }

    @Override
    public void setupModule(final SetupContext ctx) {
        // Fresh handler instances are made on each setup call, all bound to this module's two
        // engines; the typed serializer starts with the default domains until it is
        // contextualized.
        final SerializeTypedValue typedSerializer = new SerializeTypedValue(this.serializationEngine,
                                                                            G5TypesSerializationSupportProvider.TYPE_DOMAINS);
        final SerializeUntypedValue untypedSerializer = new SerializeUntypedValue(this.serializationEngine);
        final DeserializeTypedValue typedDeserializer = new DeserializeTypedValue(this.deserializationEngine);
        final DeserializeUntypedValue untypedDeserializer = new DeserializeUntypedValue(this.deserializationEngine);

        final Handlers handlers = new Handlers(typedSerializer, untypedSerializer,
                                               typedDeserializer, untypedDeserializer);

        // Adds the anonymous-type lookups to Jackson's serializer and deserializer chains for this
        // mapper.
        ctx.addSerializers(this.anonymousTypesSerializers);
        ctx.addDeserializers(this.anonymousTypesDeserializers);
        // The cast fails with ClassCastException if the owning codec is not an ObjectMapper.
        // setHandlerInstantiator replaces any instantiator already set on that mapper.
        ObjectMapper owner = (ObjectMapper) ctx.getOwner();
        owner.setHandlerInstantiator(handlers);
    }

    /**
     * Checks whether a serializer exists for the value within the allowed type domains.
     *
     * @param value              value
     * @param allowedTypeDomains allowed type domains
     * @return true if a serializer exists for the value
     */
    public boolean hasSerializer(final Object value, final Set<SerializationTypeDomain> allowedTypeDomains) {
        // Answers from the shared SerializationSupport without writing anything, so callers can
        // check before choosing a write path.
        return this.support.hasSerializer(value, allowedTypeDomains);
    }

    /**
     * Serializes typed value.
     *
     * @param value              value
     * @param allowedTypeDomains allowed type domains
     * @param generator          JSON generator
     */
    public void serializeTypedValue(final Object value, final Set<SerializationTypeDomain> allowedTypeDomains,
                                    final JsonGenerator generator) throws IOException {
        // Delegates directly; unlike the Jackson handler, the domains come from the caller rather
        // than from an annotation or the defaults.
        this.serializationEngine.serializeTypedValue(value, allowedTypeDomains, generator);
    }

    /**
     * Serializes typed G5 value.
     *
     * @param g5Object  G5 object
     * @param generator JSON generator
     */
    public void serializeTypedG5Value(final Object g5Object, final JsonGenerator generator) throws IOException {
        this.serializationEngine.serializeTypedG5Value(g5Object, generator);
    }

    /**
     * Serializes untyped G5 value.
     *
     * @param g5Object  G5 object
     * @param generator JSON generator
     */
    public void serializeUntypedG5Value(final Object g5Object, final JsonGenerator generator) throws IOException {
        this.serializationEngine.serializeUntypedG5Value(g5Object, generator);
    }

    /**
     * Serializes untyped value.
     *
     * @param value              G5-like or "native" object
     * @param allowedTypeDomains allowed type domains
     * @param generator          JSON generator
     */
    public void serializeUntypedValue(final Object value, final Set<SerializationTypeDomain> allowedTypeDomains,
                                      final JsonGenerator generator) throws IOException {
        this.serializationEngine.serializeUntypedValue(value, allowedTypeDomains, generator);
    }

    /**
     * Deserializes typed value with the given allowed domains.
     * The parser is advanced to the next token before reading.
     *
     * @param parser             parser
     * @param allowedTypeDomains allowed type domains
     * @return deserialized value
     */
    public Object deserializeTypedValue(final JsonParser parser, final Set<SerializationTypeDomain> allowedTypeDomains) throws IOException {
        // Moves the parser onto the value's first token; a caller whose parser already sits on the
        // value would skip that token.
        parser.nextToken();
        return this.deserializationEngine.deserializeTypedValue(parser, allowedTypeDomains);
    }

    /**
     * Deserialize G5 typed value.
     * The parser is advanced to the next token before reading.
     *
     * @param parser parser
     * @return deserialized value
     */
    public Object deserializeTypedG5Value(final JsonParser parser) throws IOException {
        // Same positioning rule as deserializeTypedValue: the parser must sit just before the
        // value.
        parser.nextToken();
        return this.deserializationEngine.deserializeTypedG5Value(parser);
    }

    /**
     * Deserialize untyped value of the given serialization type.
     *
     * @param targetType type to hand out
     * @param parser     parser
     * @return deserialized value
     */
    public Object deserializeUntypedValue(final ISerializationType targetType, final JsonParser parser) throws IOException {
        // Unlike its siblings, this method does not advance the parser, so the caller must
        // position it on the value first.
        return this.deserializationEngine.deserializeUntypedValue(targetType, parser);
    }

    /**
     * Deserialize G5 "untyped" value of the given G5 type.
     * The parser is advanced to the next token before reading.
     *
     * @param targetType type to hand out
     * @param parser     parser
     * @return deserialized value
     */
    public Object deserializeUntypedG5Value(final IG5Type targetType, final JsonParser parser) throws IOException {
        parser.nextToken();
        // Wraps the G5 type as an ISerializationType so that G5 types go through the same untyped
        // path as system types.
        final ISerializationType serializationType = new G5TypesSerializationSupportProvider.G5SerializableTypeWrapper(targetType);
        return this.deserializationEngine.deserializeUntypedValue(serializationType, parser);
    }
}
