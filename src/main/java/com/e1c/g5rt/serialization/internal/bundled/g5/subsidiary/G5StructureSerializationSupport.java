/*
 * Converts structure values to and from JSON according to the layout that the services provide for
 * the structure's type. A layout with one field is written as that field's bare value. A layout
 * with several fields is written as a JSON object keyed by field name, and an empty layout as the
 * number 0. Deserialization resolves the same layout from the expected structural type, mirrors
 * these three shapes and fills a builder. For each field, canUseUntypedValue decides whether the
 * value needs embedded type information.
 */
package com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary;

import com.e1c.g5rt.serialization.IDeserializer;
import com.e1c.g5rt.serialization.ISerializationSupport;
import com.e1c.g5rt.serialization.ISerializer;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.struct.G5Structure;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.struct.layout.IStructureLayout;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutEx;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.NamespaceUtils;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class G5StructureSerializationSupport
	implements ISerializationSupport<G5Structure> {

	@SuppressWarnings("hiding")
	public static final G5StructureSerializationSupport INSTANCE =
			new G5StructureSerializationSupport();

	private G5StructureSerializationSupport() {
	}
	
	@Override
	public void serialize(G5Structure structure, JsonGenerator generator,
			ISerializer.SerializationServices services) throws Exception {
	    IStructureLayoutEx layout = services.getLayout(structure.getG5Type());
		// With a single field no object wrapper or field name is written, so the value alone
		// stands for the whole structure.
		if (layout.fields().size() == 1) {
			IStructureLayoutEx.Field field = layout.fields().get(0);
			Object fieldValue = structure.getFieldValue(field);
			
			if (canUseUntypedValue(field)) {
			    services.serializeUntypedG5Value(fieldValue, generator);
			} else {
			    services.serializeTypedG5Value(fieldValue, generator);
			}
		} else if (layout.fields().size() > 1) {
			generator.writeStartObject();
			
			for (IStructureLayoutEx.Field field : layout.fields()) {
			    // Fields in the standard namespace use their short English name and all others use
			    // the full name; deserialize tells the two apart through
			    // NamespaceUtils.parseFullName.
			    if (field.names().getNamespace().equals(NamespaceUtils.STD_NAMESPACE)) {
			        generator.writeFieldName(field.names().en().getName());
			    } else {
			        generator.writeFieldName(field.names().en().getFullName());
			    }
				Object fieldValue = structure.getFieldValue(field);
				
                if (canUseUntypedValue(field)) {
                    services.serializeUntypedG5Value(fieldValue, generator);
                } else {
                    services.serializeTypedG5Value(fieldValue, generator);
                }
			}
			
			generator.writeEndObject();
		} else {
			// An empty layout still emits one token so the structure fills a value slot;
			// deserialize reads nothing for an empty layout and builds from the empty builder.
			generator.writeNumber(0);
		}
	}

	@Override
	public G5Structure deserialize(JsonParser parser,
			IDeserializer.DeserializationServices services) throws Exception {
		IG5StructuralType type = services.getExpectedG5Type(IG5StructuralType.class);
		IStructureLayoutEx layout = services.getLayout(type);
		@SuppressWarnings({ "rawtypes", "unchecked" })
		G5Structure.Builder builder = (G5Structure.Builder) G5Structure.builder(layout);

		if (layout.fields().size() == 1) {
			IStructureLayoutEx.Field field = layout.fields().get(0);
			if (canUseUntypedValue(field)) {
			    // The single final type is known from the layout, so it is passed to the reader
			    // instead of being read from the JSON.
			    IG5Type fieldType = field.types().iterator().next();
			    Object fieldValue = services.deserializeUntypedG5Value(fieldType, parser);
	            builder.setField(field, fieldValue);
	        } else {
	            Object fieldValue = services.deserializeTypedG5Value(parser);
	            builder.setField(field, fieldValue);
	        }
		} else if (layout.fields().size() > 1) {
			services.assertCurrentTokenIs(JsonToken.START_OBJECT);

			// Fields may come in any order. The loop ends at the first token that is not a field
			// name, and the check after the loop requires that token to be END_OBJECT.
			while (parser.nextToken() == JsonToken.FIELD_NAME) {
				String fieldName = parser.getCurrentName();

                // A qualified full name is looked up as is, while a plain name is taken to be in
                // the standard namespace, matching how serialize writes names.
                Name parsedFieldName = NamespaceUtils.parseFullName(fieldName);
				IStructureLayoutEx.Field field;
                if (parsedFieldName instanceof QName) {
                    field = layout.getField((QName)parsedFieldName);
                } else {
                    field = layout.getField(QNames.inStd(parsedFieldName.getName()));
                }
                
				// Moves from the field name onto the first token of the field value, where the
				// value readers start. They leave the parser on the value's last token, so the
				// loop's next call reaches the following field name or END_OBJECT.
				parser.nextToken();
				if (canUseUntypedValue(field)) {
	                IG5Type fieldType = field.types().iterator().next();
                    Object fieldValue = services.deserializeUntypedG5Value(fieldType, parser);
	                builder.setField(field, fieldValue);
	            } else {
	                Object fieldValue = services.deserializeTypedG5Value(parser);
	                builder.setField(field, fieldValue);
	            }
			}

			services.assertCurrentTokenIs(JsonToken.END_OBJECT);
		}
		return (G5Structure) builder.build();
	}
	
	/**
	 * A value can be written untyped only when the field allows exactly one type and that type is
	 * final, so the reader can take the type from the layout. A field with two allowed types, or
	 * with one non-final type, uses the typed form.
	 */
	private static boolean canUseUntypedValue(IStructureLayout.Field field) {
	    if (field.types().size() != 1)
	        return false;
	    
	    return field.types().iterator().next().getSpec().isFinal();
	}
}
