/*
 * Writes a key-value pair as an object with a "key" field followed by a "value" field, each in
 * typed form. Reading turns that object back into a G5KeyAndValue of the expected generic type.
 * Unlike the structure and range readers, this reader requires the fields in exactly that order.
 */
package com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary;

import com.e1c.g5rt.serialization.IDeserializer;
import com.e1c.g5rt.serialization.ISerializationSupport;
import com.e1c.g5rt.serialization.ISerializer;
import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.collections.impl.G5KeyAndValue;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class StdKeyAndValueSerializationSupport<KEY, VALUE>
	implements ISerializationSupport<G5KeyAndValue<KEY, VALUE>> {

	@SuppressWarnings("hiding")
	public static final StdKeyAndValueSerializationSupport<?, ?> INSTANCE =
			new StdKeyAndValueSerializationSupport<Object, Object>();
	
	private static final String KEY = "key";
	private static final String VALUE = "value";

	private StdKeyAndValueSerializationSupport() {
	}
	
	@Override
	public void serialize(G5KeyAndValue<KEY, VALUE> keyAndValue, JsonGenerator generator,
			ISerializer.SerializationServices services) throws Exception {
		generator.writeStartObject();

		generator.writeFieldName(KEY);
        services.serializeTypedG5Value(keyAndValue.getKey(), generator);
				
		generator.writeFieldName(VALUE);
        services.serializeTypedG5Value(keyAndValue.getValue(), generator);
		
		generator.writeEndObject();
	}

	@Override
	public G5KeyAndValue<KEY, VALUE> deserialize(JsonParser parser,
			IDeserializer.DeserializationServices services) throws Exception {
		services.assertCurrentTokenIs(JsonToken.START_OBJECT);
		services.assertNextTokenIsField(KEY);
		// Moves from the key field name onto the first token of the key value, where the typed
		// reader starts.
		parser.nextToken();

        KEY key = services.deserializeTypedG5Value(parser);

		// The key reader leaves the parser on the key's last token, so the next token must be the
		// value field name. A pair written with the value before the key fails here.
		services.assertNextTokenIsField(VALUE);
        parser.nextToken();
		VALUE value = services.deserializeTypedG5Value(parser);

		services.assertNextTokenIs(JsonToken.END_OBJECT);

		return new G5KeyAndValue<>(
		        (G5GenType)services.getExpectedG5Type(),
		        key, value);
	}
}
