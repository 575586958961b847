/*
 * Stores durations as a JSON integer count of milliseconds and rebuilds them with
 * Duration.ofMillis.
 */
package com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary;

import com.e1c.g5rt.serialization.IDeserializer;
import com.e1c.g5rt.serialization.ISerializationSupport;
import com.e1c.g5rt.serialization.ISerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import org.threeten.bp.Duration;

public final class StdDurationSerializationSupport
	implements ISerializationSupport<Duration> {

	@SuppressWarnings("hiding")
	public static final StdDurationSerializationSupport INSTANCE =
			new StdDurationSerializationSupport();

	private StdDurationSerializationSupport() {
	}
	
    @Override
    public void serialize(Duration duration, JsonGenerator generator, ISerializer.SerializationServices services)
            throws Exception {
        // Anything finer than a millisecond is dropped, so a duration of 1.5 milliseconds is
        // written as 1 and read back as exactly 1 millisecond. toMillis throws ArithmeticException
        // when the value exceeds a long.
        generator.writeNumber(duration.toMillis());
    }

    @Override
	public Duration deserialize(JsonParser parser, IDeserializer.DeserializationServices services)
			throws Exception {
        return Duration.ofMillis(parser.getLongValue());
	}
}
