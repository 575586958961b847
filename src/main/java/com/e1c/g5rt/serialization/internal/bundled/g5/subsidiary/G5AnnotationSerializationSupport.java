/*
 * Writes every annotation value as an empty JSON string and ignores its contents. Reading never
 * looks at the parser's token. It rebuilds the value only from the annotation type that the
 * deserialization services expect, so that type must be known from context.
 */
package com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary;

import com.e1c.g5rt.serialization.IDeserializer;
import com.e1c.g5rt.serialization.ISerializationSupport;
import com.e1c.g5rt.serialization.ISerializer;
import com.e1c.g5rt.types.G5AnnotationType;
import com.e1c.g5rt.types.vals.G5Annotation;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

public final class G5AnnotationSerializationSupport
		implements ISerializationSupport<G5Annotation> {

	@SuppressWarnings("hiding")
	public static final G5AnnotationSerializationSupport INSTANCE =
			new G5AnnotationSerializationSupport();
	
	@Override
	public void serialize(G5Annotation value, JsonGenerator generator,
			ISerializer.SerializationServices services) throws Exception {
		generator.writeString("");
	}

	@Override
	public G5Annotation deserialize(JsonParser parser,
			IDeserializer.DeserializationServices services) throws Exception {
	    // The expected type must be a G5AnnotationType; any other type fails here with a
	    // ClassCastException.
	    G5AnnotationType type = (G5AnnotationType)services.getExpectedG5Type();
		return type.createValue();
	}
}
