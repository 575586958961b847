/*
 * Stores instants as ISO-8601 UTC strings from Instant.toString and parses them back with
 * Instant.parse.
 */
package com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary;

import com.e1c.g5rt.serialization.IDeserializer;
import com.e1c.g5rt.serialization.ISerializationSupport;
import com.e1c.g5rt.serialization.ISerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import org.threeten.bp.Instant;

public final class StdInstantSerializationSupport
	implements ISerializationSupport<Instant> {

	@SuppressWarnings("hiding")
	public static final StdInstantSerializationSupport INSTANCE =
			new StdInstantSerializationSupport();

	private StdInstantSerializationSupport() {
	}
	
    @Override
    public void serialize(Instant instant, JsonGenerator generator, ISerializer.SerializationServices services)
            throws Exception {
        // toString prints the seconds and as many fractional digits as needed, always in UTC with
        // a trailing Z, so nanosecond precision survives the round trip.
        generator.writeString(instant.toString());
    }

    @Override
	public Instant deserialize(JsonParser parser, IDeserializer.DeserializationServices services)
			throws Exception {
	    // parse expects that UTC form, and text of any other shape throws a
	    // DateTimeParseException.
	    return Instant.parse(parser.getText());
	}
}
