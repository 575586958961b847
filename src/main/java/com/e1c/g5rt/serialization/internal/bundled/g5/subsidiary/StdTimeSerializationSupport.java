/*
 * Stores a threetenbp LocalTime as its ISO-8601 text and parses that text back with
 * LocalTime.parse.
 */
package com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary;

import com.e1c.g5rt.serialization.IDeserializer;
import com.e1c.g5rt.serialization.ISerializationSupport;
import com.e1c.g5rt.serialization.ISerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import org.threeten.bp.LocalTime;

public final class StdTimeSerializationSupport implements ISerializationSupport<LocalTime> {

	public static final StdTimeSerializationSupport INSTANCE = new StdTimeSerializationSupport();

	private StdTimeSerializationSupport() {
	}

	@Override
	public void serialize(LocalTime value, JsonGenerator jgen, ISerializer.SerializationServices services)
			throws Exception {
		// toString drops seconds that are zero, so 10:15:00 is written as "10:15", a form that
		// parse accepts.
		jgen.writeString(value.toString());
	}

	@Override
	public LocalTime deserialize(JsonParser p, IDeserializer.DeserializationServices services) throws Exception {
		return LocalTime.parse(p.getText());
	}

}
