/*
 * Writes a UUID as its canonical 36-character text and parses that text back with
 * FastUUID.parseUUID.
 */
package com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary;

import com.e1c.g5rt.serialization.IDeserializer;
import com.e1c.g5rt.serialization.ISerializationSupport;
import com.e1c.g5rt.serialization.ISerializer;
import com.eatthepath.uuid.FastUUID;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.util.UUID;

public final class StdUuidSerializationSupport implements ISerializationSupport<UUID> {

	public static final StdUuidSerializationSupport INSTANCE = new StdUuidSerializationSupport();

	private StdUuidSerializationSupport() {
	}

	@Override
	public void serialize(UUID value, JsonGenerator jgen, ISerializer.SerializationServices services) throws Exception {
		// toString gives lowercase hex digits in the 8-4-4-4-12 grouping, which is the layout that
		// parseUUID reads back.
		jgen.writeString(value.toString());
	}

	@Override
	public UUID deserialize(JsonParser p, IDeserializer.DeserializationServices services) throws Exception {
		return FastUUID.parseUUID(p.getText());
	}

}
