package com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary;

import com.e1c.g5rt.serialization.IDeserializer;
import com.e1c.g5rt.serialization.ISerializationSupport;
import com.e1c.g5rt.serialization.ISerializer;
import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.vals.Range;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class StdRangeSerializationSupport implements ISerializationSupport<Range> {

	public static final StdRangeSerializationSupport INSTANCE = new StdRangeSerializationSupport();

	private StdRangeSerializationSupport() {
	}

	/**
	 * Field names shared by both directions; the object written for a range contains only the
	 * bounds that are set.
	 */
	static final String FROM = "from";
	static final String TO = "to";

	@Override
	public void serialize(Range value, JsonGenerator jgen, ISerializer.SerializationServices services) throws Exception {
		jgen.writeStartObject();
		{
			// A null bound is omitted rather than written as null, so a range with only a lower
			// bound becomes {"from":…}.
			if (value.getFrom() != null) {
				jgen.writeFieldName(FROM);
				services.serializeTypedG5Value(value.getFrom(), jgen);
			}
			if (value.getTo() != null) {
				jgen.writeFieldName(TO);
				services.serializeTypedG5Value(value.getTo(), jgen);
			}
		}
		jgen.writeEndObject();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Range deserialize(JsonParser p, IDeserializer.DeserializationServices services) throws Exception {
		// A bound whose field is absent stays null, which mirrors how serialize omits it.
		Comparable<Object> from = null;
		Comparable<Object> to = null;
		// Starts from the object's opening token, so the first nextToken lands on a field name, or
		// on END_OBJECT when the range has no bounds.
		while (p.nextToken() == JsonToken.FIELD_NAME) {
			switch (p.getCurrentName()) {
			case FROM:
				p.nextToken();
				from = services.deserializeTypedG5Value(p);
				break;
			case TO:
				p.nextToken();
				to = services.deserializeTypedG5Value(p);
				break;
			default:
				// Any field other than "from" or "to" makes deserialization fail.
				throw new IllegalArgumentException();
			}
		}
		services.assertCurrentTokenIs(JsonToken.END_OBJECT);
		var expectedG5Type = (G5GenType<Range>) services.getExpectedG5Type();
		// The expected G5 type from the services is passed together with both bounds to
		// Range.create.
		return Range.create(expectedG5Type, from, to);
	}

}
