/*
 * Writes a G5 array as an object with a single "items" field that holds the elements in index
 * order, each in typed form. Reading expects exactly that shape and collects the elements into a
 * list. It then wraps the list as a mutable or a read-only array, depending on the spec of the
 * expected generic type.
 */
package com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary;

import com.e1c.g5rt.serialization.IDeserializer;
import com.e1c.g5rt.serialization.ISerializationSupport;
import com.e1c.g5rt.serialization.ISerializer;
import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.collections.ArrayG5Type;
import com.e1c.g5rt.types.collections.ReadableArrayG5Type;
import com.e1c.g5rt.types.collections.iface.IG5ReadableArray;
import com.e1c.g5rt.types.collections.impl.G5Array;
import com.e1c.g5rt.types.collections.impl.G5ReadableArray;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.util.ArrayList;
import java.util.List;

public final class StdArraySerializationSupport<VALUE, ARRAY extends IG5ReadableArray<VALUE>>
		implements ISerializationSupport<ARRAY> {

	/**
	 * One stateless instance serves every element and array type, hence the wildcard type
	 * arguments.
	 */
	@SuppressWarnings("hiding")
	public static final StdArraySerializationSupport<?, ?> INSTANCE =
	        new StdArraySerializationSupport<Object, IG5ReadableArray<Object>>();

	private static final String ITEMS = "items";

	private StdArraySerializationSupport() {
	}
	
	@Override
	public void serialize(ARRAY array, JsonGenerator generator,
			ISerializer.SerializationServices services) throws Exception {
		generator.writeStartObject();
		generator.writeArrayFieldStart(ITEMS);

		for (int i = 0; i < array.size(); i++) {
		    Object element = array.get(i);
	        services.serializeTypedG5Value(element, generator);
		}

		generator.writeEndArray();
		generator.writeEndObject();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
	public ARRAY deserialize(JsonParser parser, IDeserializer.DeserializationServices services)
			throws Exception {
		services.assertCurrentTokenIs(JsonToken.START_OBJECT);
		services.assertNextTokenIsField(ITEMS);
		services.assertNextTokenIs(JsonToken.START_ARRAY);
		// Advances past START_ARRAY onto the first element. For an empty array it lands directly
		// on END_ARRAY, and the loop does not run.
		parser.nextToken();
		
		List<VALUE> array = new ArrayList<>(10);
		while (parser.getCurrentToken() != JsonToken.END_ARRAY) {
		    array.add(services.deserializeTypedG5Value(parser));
			// Each element reader stops on the element's last token, so this step reaches the next
			// element or END_ARRAY.
			parser.nextToken();
		}

		services.assertNextTokenIs(JsonToken.END_OBJECT);
		
		G5GenType type = (G5GenType)services.getExpectedG5Type();
		if (type.getSpec() instanceof ArrayG5Type)
		    return (ARRAY)(IG5ReadableArray)G5Array.wrap(type, array);
		if (type.getSpec() instanceof ReadableArrayG5Type)
		    return (ARRAY)(IG5ReadableArray)G5ReadableArray.wrap(type, array);
		
		// Any other spec means the expected type is neither kind of array, and it is reported as
		// an invalid type.
		throw services.invalidG5TypeException(type);
	}
}
