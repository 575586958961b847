/*
 * Writes a Java String as a JSON string and reads back the text of the current token unchanged,
 * with no use of the services in either direction.
 */
package com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary;

import com.e1c.g5rt.serialization.IDeserializer;
import com.e1c.g5rt.serialization.ISerializationSupport;
import com.e1c.g5rt.serialization.ISerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

public final class StdStringSerializationSupport implements ISerializationSupport<String> {

	public static final StdStringSerializationSupport INSTANCE = new StdStringSerializationSupport();

	private StdStringSerializationSupport() {
	}

	@Override
	public void serialize(String value, JsonGenerator jgen, ISerializer.SerializationServices services) throws Exception {
		jgen.writeString(value);
	}

	@Override
	public String deserialize(JsonParser p, IDeserializer.DeserializationServices services) throws Exception {
		// getText also returns the textual form of tokens that are not strings, so a JSON number
		// such as 42 is read as "42".
		return p.getText();
	}

}
