/*
 * Stores local dates as the ISO-8601 text produced by LocalDate.toString and parses that text back
 * with LocalDate.parse. The JSON value is therefore a string holding year, month and day, with no
 * time or zone.
 */
package com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary;

import com.e1c.g5rt.serialization.IDeserializer;
import com.e1c.g5rt.serialization.ISerializationSupport;
import com.e1c.g5rt.serialization.ISerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import org.threeten.bp.LocalDate;

public final class StdDateSerializationSupport
	implements ISerializationSupport<LocalDate> {

	@SuppressWarnings("hiding")
	public static final StdDateSerializationSupport INSTANCE =
			new StdDateSerializationSupport();

	private StdDateSerializationSupport() {
	}
	
    @Override
    public void serialize(LocalDate date, JsonGenerator generator, ISerializer.SerializationServices services)
            throws Exception {
        generator.writeString(date.toString());
    }

    @Override
	public LocalDate deserialize(JsonParser parser, IDeserializer.DeserializationServices services)
			throws Exception {
        // Text that is not in ISO local date form makes parse throw a DateTimeParseException.
        return LocalDate.parse(parser.getText());
	}
}
