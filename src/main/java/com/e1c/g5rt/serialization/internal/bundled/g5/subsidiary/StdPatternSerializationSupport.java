/*
 * Stores a G5Pattern as the JSON string of its input pattern and rebuilds it by passing that same
 * text to the G5Pattern constructor.
 */
package com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary;

import com.e1c.g5rt.serialization.IDeserializer;
import com.e1c.g5rt.serialization.ISerializationSupport;
import com.e1c.g5rt.serialization.ISerializer;
import com.e1c.g5rt.types.pattern.G5Pattern;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

public class StdPatternSerializationSupport implements ISerializationSupport<G5Pattern> {

	public static final StdPatternSerializationSupport INSTANCE = new StdPatternSerializationSupport();

	private StdPatternSerializationSupport() {
	}

	@Override
	public G5Pattern deserialize(JsonParser p, IDeserializer.DeserializationServices services) throws Exception {
		// Reads the current token's text as the pattern source, the counterpart of getInputPattern
		// in serialize.
		return new G5Pattern(p.getText());
	}

	@Override
	public void serialize(G5Pattern value, JsonGenerator jgen, ISerializer.SerializationServices services)
			throws Exception {
		jgen.writeString(value.getInputPattern());
	}

}
