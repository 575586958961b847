/*
 * Writes Boolean values as JSON true or false literals and reads them back from the parser's
 * current token.
 */
package com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary;

import com.e1c.g5rt.serialization.IDeserializer;
import com.e1c.g5rt.serialization.ISerializationSupport;
import com.e1c.g5rt.serialization.ISerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

public final class StdBooleanSerializationSupport
	implements ISerializationSupport<Boolean> {

	@SuppressWarnings("hiding")
	public static final StdBooleanSerializationSupport INSTANCE =
			new StdBooleanSerializationSupport();

	private StdBooleanSerializationSupport() {
	}
	
	@Override
	public void serialize(Boolean value, JsonGenerator generator,
			ISerializer.SerializationServices services) throws IOException {
		generator.writeBoolean(value);
	}

	@Override
	public Boolean deserialize(JsonParser parser,
			IDeserializer.DeserializationServices services) throws IOException {
		// Jackson's getBooleanValue accepts only a current token of true or false and throws for
		// anything else, such as the string "true".
		return parser.getBooleanValue();
	}
}
