/*
 * Converts G5 maps to and from JSON shaped as {"items":[{"key":…,"value":…},…]}, with one array
 * element per entry. serialize walks the map once and passes each key and value to
 * services.serializeTypedG5Value. deserialize reads that layout into an inner G5Map and then wraps
 * it according to the expected G5 type supplied by the services. The parser must already be on the
 * opening brace.
 */
package com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary;

import com.e1c.g5rt.serialization.IDeserializer;
import com.e1c.g5rt.serialization.ISerializationSupport;
import com.e1c.g5rt.serialization.ISerializer;
import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.collections.MapG5Type;
import com.e1c.g5rt.types.collections.ReadableMapG5Type;
import com.e1c.g5rt.types.collections.iface.IG5ReadableMap;
import com.e1c.g5rt.types.collections.impl.G5Map;
import com.e1c.g5rt.types.collections.impl.G5ReadableMap;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class StdMapSerializationSupport<KEY, VALUE, MAP extends IG5ReadableMap<KEY, VALUE>>
		implements
			ISerializationSupport<MAP> {

	/**
	 * The class holds no state, so one wildcard-typed instance serves every key, value and map
	 * type.
	 */
	public static final StdMapSerializationSupport<?, ?, ?> INSTANCE = new StdMapSerializationSupport<>();

	private StdMapSerializationSupport() {
	}

	private static final String ITEMS = "items";
	private static final String KEY = "key";
	private static final String VALUE = "value";

	@SuppressWarnings("resource")
	@Override
	public void serialize(MAP value, JsonGenerator jgen, ISerializer.SerializationServices services) throws Exception {
		jgen.writeStartObject();
		{
			// An empty map still writes the array, giving {"items":[]}.
			jgen.writeArrayFieldStart(ITEMS);
			for (final var e : value) {
				jgen.writeStartObject();
				{
					jgen.writeFieldName(KEY);
					services.serializeTypedG5Value(e.getKey(), jgen);
					jgen.writeFieldName(VALUE);
					services.serializeTypedG5Value(e.getValue(), jgen);
				}
				jgen.writeEndObject();
			}
			jgen.writeEndArray();
		}
		jgen.writeEndObject();
	}

	@SuppressWarnings("unchecked")
	@Override
	public MAP deserialize(JsonParser p, IDeserializer.DeserializationServices services) throws Exception {
		// These asserts require the exact prefix that serialize writes, so any other leading field
		// fails here.
		services.assertCurrentTokenIs(JsonToken.START_OBJECT);
		services.assertNextTokenIsField(ITEMS);
		services.assertNextTokenIs(JsonToken.START_ARRAY);
		{
			// Moves onto the first entry's START_OBJECT, or straight onto END_ARRAY for an empty
			// list, in which case the outer loop never runs.
			p.nextToken();
			var map = G5Map.initInner(10);
			while (p.getCurrentToken() != JsonToken.END_ARRAY) {
				KEY key = null;
				VALUE value = null;
				// Only "key" and "value" are read; other field names are passed over, and a field
				// that is absent stays null when the entry is stored.
				while (p.nextToken() == JsonToken.FIELD_NAME) {
					switch (p.getCurrentName()) {
					case KEY:
						p.nextToken();
						key = services.deserializeTypedG5Value(p);
						break;
					case VALUE:
						p.nextToken();
						value = services.deserializeTypedG5Value(p);
						break;
					default:
						break;
					}
				}
				services.assertCurrentTokenIs(JsonToken.END_OBJECT);
				map.put(key, value);
				// Steps past this entry's END_OBJECT onto the next entry or onto the closing
				// END_ARRAY.
				p.nextToken();
			}
			services.assertNextTokenIs(JsonToken.END_OBJECT);
			var expectedG5Type = (G5GenType<MAP>) services.getExpectedG5Type();
			// The spec of the expected type picks the wrapper: MapG5Type gives a G5Map,
			// ReadableMapG5Type gives a G5ReadableMap, and any other spec is rejected.
			if (expectedG5Type.getSpec() instanceof MapG5Type) {
				return (MAP) G5Map.wrap((G5GenType<G5Map<KEY, VALUE>>) expectedG5Type, map);
			} else if (expectedG5Type.getSpec() instanceof ReadableMapG5Type) {
				return (MAP) G5ReadableMap.wrap((G5GenType<G5ReadableMap<KEY, VALUE>>) expectedG5Type, map);
			} else {
				throw services.invalidG5TypeException(expectedG5Type);
			}

		}
	}

}
