/*
 * Maps enum items to JSON numbers by their ordinal and back. Deserialization first finds the list
 * of possible items. It prefers the items of the expected G5 enum type and otherwise uses the
 * constants of an expected Java enum class. It then picks the item at the parsed index.
 */
package com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary;

import com.e1c.g5rt.serialization.IDeserializer;
import com.e1c.g5rt.serialization.ISerializationSupport;
import com.e1c.g5rt.serialization.ISerializer;
import com.e1c.g5rt.types.G5EnumType;
import com.e1c.g5rt.types.vals.IG5EnumItem;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.Arrays;
import java.util.List;

public final class G5EnumItemSerializationSupport
	implements ISerializationSupport<IG5EnumItem> {

    @SuppressWarnings("hiding")
    public static final G5EnumItemSerializationSupport INSTANCE =
            new G5EnumItemSerializationSupport();

    private G5EnumItemSerializationSupport() {
    }

    @Override
    public void serialize(IG5EnumItem value, JsonGenerator generator,
            ISerializer.SerializationServices services) throws Exception {
        // The ordinal is written as the item's position, so reading back relies on the resolved
        // item list having the same order.
        generator.writeNumber(value.ordinal());        
    }

    @Override
    public IG5EnumItem deserialize(JsonParser parser,
            IDeserializer.DeserializationServices services) throws Exception {
        List<? extends IG5EnumItem> items = resolveEnumItems(services);

        // An index outside 0 to size minus one is rejected below, for example 3 for an enum with
        // three items.
        int index = parser.getValueAsInt();
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        throw new IllegalStateException(
                "Wrong item index " + index + " for enum "
                        + items.get(0).getG5Type());
    }

    private List<? extends IG5EnumItem> resolveEnumItems(
            IDeserializer.DeserializationServices services) throws JsonMappingException {
        // A G5 enum type takes precedence over the expected Java class; the class is consulted
        // only when no such type is expected.
        G5EnumType enumType = services.getExpectedG5Type(G5EnumType.class);
        if (enumType != null)
            return enumType.getItems();
        
        Class<?> expectedClass = services.getExpectedClass();
        if (expectedClass != null) {
            if (!expectedClass.isEnum())
                throw new IllegalStateException(
                        "Class " + expectedClass.getName() + " is not enum");

            // The constants array is cast to IG5EnumItem[], so the enum class must implement
            // IG5EnumItem.
            return Arrays.asList(
                    (IG5EnumItem[]) expectedClass.getEnumConstants());
        }
        // Reached when neither an expected G5 enum type nor an expected class is available.
        throw new IllegalStateException();
    }
}
