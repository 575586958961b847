/*
 * Adapts an IDeserializer to Jackson's JsonDeserializer so Jackson can call it: each deserialize
 * call hands the parser and the stored delegate to the shared DeserializationEngine, which builds
 * the value.
 */
package com.e1c.g5rt.serialization.internal.jackson;

import com.e1c.g5rt.serialization.IDeserializer;
import com.e1c.g5rt.serialization.internal.DeserializationEngine;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;

public final class DeserializerAdapter<IT> extends JsonDeserializer<IT> {
	private final DeserializationEngine engine;
	private final IDeserializer<IT> delegate;
	
	public DeserializerAdapter(DeserializationEngine engine, IDeserializer<IT> delegate) {
		this.engine = engine;
		this.delegate = delegate;
	}
	
	@Override
	public IT deserialize(JsonParser p, DeserializationContext ctxt) throws JsonMappingException {
		// The cast is unchecked because IT is erased, so a result of the wrong type only fails
		// where the caller uses it.
		return (IT) engine.deserialize(p, delegate);
	}	
}
