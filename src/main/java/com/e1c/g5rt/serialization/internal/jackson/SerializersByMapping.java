/*
 * Lets Jackson find serializers in a Mapping keyed by class; a null result means no match, and
 * Jackson then tries its other sources.
 */
package com.e1c.g5rt.serialization.internal.jackson;

import com.e1c.g5rt.serialization.internal.Mapping;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.ser.Serializers;

public final class SerializersByMapping extends Serializers.Base  {
	private final Mapping<Class<?>, JsonSerializer<?>> mapping;

	public SerializersByMapping(Mapping<Class<?>, JsonSerializer<?>> mapping) {
		this.mapping = mapping;		
	}
	
	/**
	 * Overrides Serializers.Base.findSerializer without the annotation; the lookup uses the raw
	 * class only, so every parameterization of a generic type shares one entry.
	 */
	public JsonSerializer<?> findSerializer(SerializationConfig config, JavaType type, BeanDescription beanDesc) {
		final Class<?> rawClass = type.getRawClass();
		return rawClass == null ? null : mapping.get(rawClass);
	}

}
