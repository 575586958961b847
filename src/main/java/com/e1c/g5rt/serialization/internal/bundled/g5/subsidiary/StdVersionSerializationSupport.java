/*
 * Writes a G5Version as its toString text and reads it back with G5Version.tryParse, rejecting
 * text that does not parse.
 */
package com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary;

import com.e1c.g5rt.serialization.IDeserializer;
import com.e1c.g5rt.serialization.ISerializationSupport;
import com.e1c.g5rt.serialization.ISerializer;
import com.e1c.g5rt.types.vals.G5Version;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

public final class StdVersionSerializationSupport implements ISerializationSupport<G5Version> {

	public static final StdVersionSerializationSupport INSTANCE = new StdVersionSerializationSupport();

	private StdVersionSerializationSupport() {
	}

	@Override
	public void serialize(G5Version value, JsonGenerator jgen, ISerializer.SerializationServices services)
			throws Exception {
		jgen.writeString(value.toString());
	}

	@Override
	public G5Version deserialize(JsonParser p, IDeserializer.DeserializationServices services) throws Exception {
		final var str = p.getText();
		// tryParse signals a failed parse with null rather than throwing, so the check below
		// converts that null into an IllegalStateException carrying the rejected text.
		final var val = G5Version.tryParse(str);
		if (val != null) {
			return val;
		} else {
			throw new IllegalStateException(str);
		}
	}

}
