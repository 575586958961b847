/*
 * Hands Jackson prebuilt serializer and deserializer instances instead of letting it create them
 * by reflection: the constructor sorts the given objects into two immutable maps keyed by their
 * exact runtime class, and serializerInstance and deserializerInstance answer by looking up the
 * requested class. Key deserializers, type resolver builders and type id resolvers are never
 * supplied here.
 */
package com.e1c.g5rt.serialization.internal.jackson;

import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.KeyDeserializer;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.cfg.HandlerInstantiator;
import com.fasterxml.jackson.databind.cfg.MapperConfig;
import com.fasterxml.jackson.databind.introspect.Annotated;
import com.fasterxml.jackson.databind.jsontype.TypeIdResolver;
import com.fasterxml.jackson.databind.jsontype.TypeResolverBuilder;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMap.Builder;

import java.util.Map;

public final class Handlers extends HandlerInstantiator {
	private final Map<Class<? extends JsonSerializer<?>>, JsonSerializer<?>> serializers;
	private final Map<Class<? extends JsonDeserializer<?>>, JsonDeserializer<?>> deserializers;
	
	public Handlers(Object ... handlers) {
		final Builder<Class<? extends  JsonSerializer<?>>, JsonSerializer<?>> serializers = ImmutableMap.builder();
		final Builder<Class<? extends  JsonDeserializer<?>>, JsonDeserializer<?>> deserializers = ImmutableMap.builder();
		
		// Each handler is stored under its own concrete class, so a request for a superclass or
		// interface of it finds nothing.
		for (Object handler: handlers) {
			if (handler instanceof JsonSerializer<?>) {
				serializers.put((Class<? extends JsonSerializer<?>>) handler.getClass(), (JsonSerializer<?>) handler);
			} else if (handler instanceof JsonDeserializer<?>) {
				deserializers.put((Class<? extends JsonDeserializer<?>>)handler.getClass(), (JsonDeserializer<?>) handler);
			} else {
				// A null handler also ends up here, since null is an instance of neither type.
				throw new IllegalArgumentException("This is not serializer and not deserializer" + handler);
			}
		}
		
		// Guava's builder throws IllegalArgumentException on duplicate keys, so passing two
		// handlers of the same class fails here.
		this.serializers = serializers.build();
		this.deserializers = deserializers.build();
	}
	
	@Override
	public JsonDeserializer<?> deserializerInstance(DeserializationConfig config, Annotated annotated,
			Class<?> cls) {	
		// Returns null when no handler of exactly this class was given, which tells Jackson to
		// create the deserializer itself.
		return deserializers.get(cls);
	}

	@Override
	public KeyDeserializer keyDeserializerInstance(DeserializationConfig config, Annotated annotated, Class<?> cls) {
		// Null here and in the two resolver methods below leaves creation to Jackson's default
		// handling.
		return null;
	}

	@Override
	public JsonSerializer<?> serializerInstance(SerializationConfig config, Annotated annotated, Class<?> cls) {
		return serializers.get(cls);
	}

	@Override
	public TypeResolverBuilder<?> typeResolverBuilderInstance(MapperConfig<?> config, Annotated annotated, Class<?> cls) {
		return null;
	}

	@Override
	public TypeIdResolver typeIdResolverInstance(MapperConfig<?> config, Annotated annotated, Class<?> cls) {
		return null;
	}

}
