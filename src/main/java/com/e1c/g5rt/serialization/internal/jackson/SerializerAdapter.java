/*
 * Adapts an ISerializer to Jackson's JsonSerializer: every serialize call passes the value, the
 * generator and the stored delegate to the shared SerializationEngine, which writes the output.
 */
package com.e1c.g5rt.serialization.internal.jackson;

import com.e1c.g5rt.serialization.ISerializer;
import com.e1c.g5rt.serialization.internal.SerializationEngine;
import com.e1c.g5rt.utils.common.G5Exceptions;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public final class SerializerAdapter<IT> extends JsonSerializer<IT> {
	private final SerializationEngine engine;
	private final ISerializer<IT> delegate;
	
	public SerializerAdapter(SerializationEngine engine,  ISerializer<IT> delegate) {
		this.engine = engine;
		this.delegate = delegate;
	}
	
	@Override
	public void serialize(IT value, JsonGenerator gen, SerializerProvider serializers)
			throws IOException {
		try {
			engine.serialize(value, gen, delegate);
		} catch (Exception e) {
			// Any exception, checked or not, is passed to G5Exceptions.throwAsUnchecked, and
			// whatever it returns is thrown so the catch block has no normal exit.
			throw G5Exceptions.throwAsUnchecked(e);
		}
	}	
}
