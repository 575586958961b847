/*
 * Writes a G5 type as the string returned by serializeByName and reads it back by resolving that
 * name through the deserialization services.
 */
package com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary;

import com.e1c.g5rt.serialization.IDeserializer;
import com.e1c.g5rt.serialization.ISerializationSupport;
import com.e1c.g5rt.serialization.ISerializer;
import com.e1c.g5rt.types.IG5Type;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class StdTypeSerializationSupport implements ISerializationSupport<IG5Type> {

	public static final StdTypeSerializationSupport INSTANCE = new StdTypeSerializationSupport();

	@Override
	public void serialize(IG5Type value, JsonGenerator jgen, ISerializer.SerializationServices services)
			throws Exception {
		jgen.writeString(value.serializeByName());
	}

	@Override
	public IG5Type deserialize(JsonParser p, IDeserializer.DeserializationServices services) throws Exception {
		// The type name must be a JSON string token; any other token fails this assert before any
		// lookup happens.
		services.assertCurrentTokenIs(JsonToken.VALUE_STRING);
		final var typeName = p.getText();
		final var g5type = services.resolveG5Type(typeName);
		// A null result from resolveG5Type means the name is unknown, and it is reported as a bad
		// string value that includes the name.
		if (g5type == null) {
			throw services.weirdStringException(typeName, "Unknown G5 type '" + typeName + "'");
		}
		return g5type;
	}
}
