/*
 * Stores byte strings as Base64 text in a JSON string and decodes that text into a new ByteString
 * when reading.
 */
package com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary;

import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.serialization.IDeserializer;
import com.e1c.g5rt.serialization.ISerializationSupport;
import com.e1c.g5rt.serialization.ISerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

public final class StdBytesSerializationSupport
	implements ISerializationSupport<ByteString> {

    @SuppressWarnings("hiding")
    public static final StdBytesSerializationSupport INSTANCE =
            new StdBytesSerializationSupport();
	

    private StdBytesSerializationSupport() {    
    }
	
	@Override
	public void serialize(ByteString value, JsonGenerator generator,
			ISerializer.SerializationServices services) throws Exception {
		generator.writeString(value.toBase64String());
	}

    @Override
    public ByteString deserialize(JsonParser parser,
            IDeserializer.DeserializationServices services) throws Exception {
        // The whole JSON string text is decoded, so the read side must see exactly the Base64 form
        // that toBase64String produced in serialize.
        return ByteString.copyFromBase64String(parser.getText());
    }
}
