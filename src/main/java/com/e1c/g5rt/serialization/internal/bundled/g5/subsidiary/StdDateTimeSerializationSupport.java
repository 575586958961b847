/*
 * Stores local date-times as ISO-8601 strings without any offset or zone, written by
 * LocalDateTime.toString and read back by LocalDateTime.parse.
 */
package com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary;

import com.e1c.g5rt.serialization.IDeserializer;
import com.e1c.g5rt.serialization.ISerializationSupport;
import com.e1c.g5rt.serialization.ISerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import org.threeten.bp.LocalDateTime;

public final class StdDateTimeSerializationSupport
	implements ISerializationSupport<LocalDateTime> {

	@SuppressWarnings("hiding")
	public static final StdDateTimeSerializationSupport INSTANCE =
			new StdDateTimeSerializationSupport();

	private StdDateTimeSerializationSupport() {
	}
	
    @Override
    public void serialize(LocalDateTime dateTime, JsonGenerator generator, ISerializer.SerializationServices services)
            throws Exception {
        // When seconds and fractions are zero, toString omits them and writes only hours and
        // minutes. Parse accepts that shorter form, so the round trip still gives an equal value.
        generator.writeString(dateTime.toString());
    }

    @Override
	public LocalDateTime deserialize(JsonParser parser, IDeserializer.DeserializationServices services)
			throws Exception {
        return LocalDateTime.parse(parser.getText());
	}
}
