/*
 * Plugs a Mapping from class to JsonDeserializer into Jackson's deserializer lookup, answering
 * enum, tree-node and bean requests with whatever the mapping holds for the requested class;
 * Jackson treats a null answer as no match and keeps searching its other sources.
 */
package com.e1c.g5rt.serialization.internal.jackson;

import com.e1c.g5rt.serialization.internal.Mapping;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.Deserializers;

public final class DeserializersByMapping extends Deserializers.Base {
	private final Mapping<Class<?>, JsonDeserializer<?>>  mapping;
	
	public DeserializersByMapping(Mapping<Class<?>, JsonDeserializer<?>>  mapping) {
		this.mapping = mapping;
	}
	
	@Override
    public JsonDeserializer<?> findEnumDeserializer(Class<?> type, DeserializationConfig config, BeanDescription beanDesc) {
        return mapping.get(type);
    }	
	
	@Override
    public JsonDeserializer<?> findTreeNodeDeserializer(Class<? extends JsonNode> nodeType, DeserializationConfig config, BeanDescription beanDesc) {
        return mapping.get(nodeType);
    }	
	
	@Override
    public JsonDeserializer<?> findBeanDeserializer(JavaType type, DeserializationConfig config, BeanDescription beanDesc) {
		// Only the raw class is looked up, so generic arguments are ignored: List<String> and
		// List<Integer> both query List.class.
		final Class<?> rawClass = type.getRawClass();
		return rawClass == null ? null : mapping.get(rawClass);
    }	
}
