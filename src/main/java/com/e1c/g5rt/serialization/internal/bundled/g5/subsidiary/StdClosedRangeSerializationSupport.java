/*
 * Writes a closed range as an object with "from" and "to" bounds, each serialized with its own
 * type information. Reading turns that object back into a ClosedRange of the expected generic
 * type.
 */
package com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary;

import com.e1c.g5rt.serialization.IDeserializer;
import com.e1c.g5rt.serialization.ISerializationSupport;
import com.e1c.g5rt.serialization.ISerializer;
import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.vals.ClosedRange;
import com.e1c.g5rt.types.vals.Range;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class StdClosedRangeSerializationSupport
	implements ISerializationSupport<Range> {

	@SuppressWarnings("hiding")
	public static final StdClosedRangeSerializationSupport INSTANCE =
			new StdClosedRangeSerializationSupport();

	private StdClosedRangeSerializationSupport() {
	}
	
    @Override
    public void serialize(Range range, JsonGenerator generator, ISerializer.SerializationServices services)
            throws Exception {
        generator.writeStartObject();
        
        generator.writeFieldName("from");
        services.serializeTypedG5Value(range.getFrom(), generator);

        generator.writeFieldName("to");
        services.serializeTypedG5Value(range.getTo(), generator);

        generator.writeEndObject();
    }

    @Override
	public Range deserialize(JsonParser parser, IDeserializer.DeserializationServices services)
			throws Exception {
        Comparable from = null;
        Comparable to = null;
        
		// The first nextToken moves from the START_OBJECT token onto the first field, so the
		// object start is not asserted separately. Fields may appear in either order, and a
		// repeated name overwrites the earlier bound.
		while (parser.nextToken() == JsonToken.FIELD_NAME) {
			String name = parser.getCurrentName();
			
			switch (name) {
			case "from":
			    parser.nextToken();
			    from = services.deserializeTypedG5Value(parser);
			    break;
            case "to":
                parser.nextToken();
                to = services.deserializeTypedG5Value(parser);
            break;
			default:
                // Any field other than from or to aborts deserialization.
                throw new IllegalArgumentException();
            }
		}

		services.assertCurrentTokenIs(JsonToken.END_OBJECT);

		G5GenType type = (G5GenType)services.getExpectedG5Type();
		// A bound missing from the JSON reaches ClosedRange.create as null.
		return ClosedRange.create(type, from, to);
	}
}
