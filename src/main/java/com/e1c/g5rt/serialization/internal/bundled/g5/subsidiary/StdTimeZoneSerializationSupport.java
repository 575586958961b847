/*
 * Stores a threetenbp ZoneId as its identifier string and resolves it back through ZoneId.of.
 */
package com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary;

import com.e1c.g5rt.serialization.IDeserializer;
import com.e1c.g5rt.serialization.ISerializationSupport;
import com.e1c.g5rt.serialization.ISerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import org.threeten.bp.ZoneId;

public final class StdTimeZoneSerializationSupport implements ISerializationSupport<ZoneId> {

	public static final StdTimeZoneSerializationSupport INSTANCE = new StdTimeZoneSerializationSupport();

	private StdTimeZoneSerializationSupport() {
	}

	@Override
	public void serialize(ZoneId value, JsonGenerator jgen, ISerializer.SerializationServices services) throws Exception {
		// Both region IDs such as "Europe/Paris" and offset IDs such as "+03:00" round-trip
		// through getId and of.
		jgen.writeString(value.getId());
	}

	@Override
	public ZoneId deserialize(JsonParser p, IDeserializer.DeserializationServices services) throws Exception {
		// An identifier that ZoneId.of cannot resolve raises a DateTimeException.
		return ZoneId.of(p.getText());
	}

}
