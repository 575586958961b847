/*
 * Converts G5 sets to and from JSON shaped as {"items":[…]}, with one array element per member.
 * serialize iterates the set and writes each member through services.serializeTypedG5Value.
 * deserialize collects the members into an inner G5Set and then wraps it according to the spec of
 * the expected G5 type.
 */
package com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary;

import com.e1c.g5rt.serialization.IDeserializer;
import com.e1c.g5rt.serialization.ISerializationSupport;
import com.e1c.g5rt.serialization.ISerializer;
import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.collections.ReadableSetG5Type;
import com.e1c.g5rt.types.collections.SetG5Type;
import com.e1c.g5rt.types.collections.iface.IG5ReadableSet;
import com.e1c.g5rt.types.collections.impl.G5ReadableSet;
import com.e1c.g5rt.types.collections.impl.G5Set;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class StdSetSerializationSupport<VALUE, SET extends IG5ReadableSet<VALUE>>
		implements
			ISerializationSupport<SET> {

	public static final StdSetSerializationSupport<?, ?> INSTANCE = new StdSetSerializationSupport<>();

	private StdSetSerializationSupport() {
	}

	private static final String ITEMS = "items";

	@Override
	public void serialize(SET value, JsonGenerator jgen, ISerializer.SerializationServices services) throws Exception {
		jgen.writeStartObject();
		{
			// An empty set still writes the array, giving {"items":[]}.
			jgen.writeArrayFieldStart(ITEMS);
			for (final var e : value) {
				services.serializeTypedG5Value(e, jgen);
			}
			jgen.writeEndArray();
		}
		jgen.writeEndObject();
	}

	@SuppressWarnings("unchecked")
	@Override
	public SET deserialize(JsonParser p, IDeserializer.DeserializationServices services) throws Exception {
		// These asserts require exactly the prefix that serialize writes.
		services.assertCurrentTokenIs(JsonToken.START_OBJECT);
		services.assertNextTokenIsField(ITEMS);
		services.assertNextTokenIs(JsonToken.START_ARRAY);
		{
			// Moves onto the first member's first token, or onto END_ARRAY when the set is empty.
			p.nextToken();
			var set = G5Set.initInner(10);
			while (p.getCurrentToken() != JsonToken.END_ARRAY) {
				var value = (VALUE) services.deserializeTypedG5Value(p);
				set.add(value);
				// Advances past the last token of the member just read.
				p.nextToken();
			}
			services.assertNextTokenIs(JsonToken.END_OBJECT);
			var expectedG5Type = (G5GenType<SET>) services.getExpectedG5Type();
			// A SetG5Type spec yields a G5Set, a ReadableSetG5Type spec yields a G5ReadableSet,
			// and any other spec is rejected through invalidG5TypeException.
			if (expectedG5Type.getSpec() instanceof SetG5Type) {
				return (SET) G5Set.wrap((G5GenType<G5Set<VALUE>>) expectedG5Type, set);
			} else if (expectedG5Type.getSpec() instanceof ReadableSetG5Type) {
				return (SET) G5ReadableSet.wrap((G5GenType<G5ReadableSet<VALUE>>) expectedG5Type, set);
			} else {
				throw services.invalidG5TypeException(expectedG5Type);
			}

		}
	}

}
