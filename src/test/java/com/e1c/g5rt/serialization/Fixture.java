/*
 * Declares a caller's own test types and hands them to a module as the spec and layout lookups of
 * Dependencies. These are a simple Money type, a None type, a three-item Color enum, a Mark
 * annotation and three structures with their layouts. A plain Java Money value comes with its JSON
 * support. The static helpers build a module with std types, register it on a fresh ObjectMapper,
 * and write or read typed values through that mapper's generators and parsers. roundTrip chains
 * writeTyped into readTyped on one module.
 */
package com.e1c.g5rt.serialization;

import com.e1c.g5rt.types.G5AnnotationType;
import com.e1c.g5rt.types.G5EnumType;
import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.G5GenTypeSpec;
import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutEx;
import com.e1c.g5rt.types.struct.layout.StructureLayout;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.vals.IG5EnumItem;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * A caller's own declared types, with the providers it hands to {@link G5Module.Dependencies},
 * and helpers that write and read through a module as a caller does.
 */
final class Fixture {
    /**
     * A plain Java value of the caller's, written as its number of cents followed by "c".
     */
    static final class Money {
        /**
         * Amount in cents. equals and hashCode use only this field, so a value read back compares
         * equal to the one written.
         */
        final long cents;

        Money(long cents) {
            this.cents = cents;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Money && ((Money) o).cents == cents;
        }

        @Override
        public int hashCode() {
            return Long.hashCode(cents);
        }
    }

    /**
     * Writes the cents as a string with a trailing c. Reads by deleting every c and parsing the
     * rest: 7 cents becomes "7c", and "7c" becomes 7 again.
     */
    static final ISerializationSupport<Money> MONEY = new ISerializationSupport<>() {
        @Override
        public void serialize(Money value, JsonGenerator generator, ISerializer.SerializationServices services)
                throws Exception {
            generator.writeString(value.cents + "c");
        }

        @Override
        public Money deserialize(JsonParser parser, IDeserializer.DeserializationServices services) throws Exception {
            return new Money(Long.parseLong(parser.getText().replace("c", "")));
        }
    };

    /**
     * Implements IG5StructuralType so that instances can key LAYOUTS, the layout lookup handed to
     * Dependencies. The name is placed in the test namespace.
     */
    static final class StructType extends G5SimpleType implements IG5StructuralType {
        StructType(String name) {
            super(test(name), true);
        }
    }

    /**
     * Java enum whose items all report COLOR as their type. The jobs test reads index 1 into GREEN
     * through the untyped deserializer.
     */
    enum JavaColor implements IG5EnumItem {
        RED, GREEN;

        @Override
        public G5EnumType getG5Type() {
            return COLOR;
        }
    }

    static final class None {
        static final None INSTANCE = new None();
    }

    static final G5SimpleType NONE_TYPE = new G5SimpleType(test("None"), true);
    static final G5SimpleType MONEY_TYPE = new G5SimpleType(test("Money"), true);
    /**
     * Three items, indices 0 to 2. The checks read index 2 and refuse 3 and -1.
     */
    static final G5EnumType COLOR = new G5EnumType(test("Color"), "Red", "Green", "Blue");
    static final G5AnnotationType MARK = new G5AnnotationType(test("Mark"));
    static final StructType EMPTY = new StructType("Empty");
    static final StructType SINGLE = new StructType("Single");
    static final StructType POINT = new StructType("Point");
    static final StructureLayout EMPTY_LAYOUT = new StructureLayout(EMPTY, List.of());
    static final StructureLayout SINGLE_LAYOUT = new StructureLayout(SINGLE,
        List.of(StructureLayout.field(QNames.inStd("name"), StringG5Type.INSTANCE)));
    /**
     * Point has three fields: std.x allows only numbers, test.label allows a string or a number,
     * and std.any allows any object. The jobs test expects x written bare and the other two each
     * wrapped with its type.
     */
    static final StructureLayout POINT_LAYOUT = new StructureLayout(POINT, List.of(
        StructureLayout.field(QNames.inStd("x"), NumberG5Type.INSTANCE),
        StructureLayout.field(test("label"), StringG5Type.INSTANCE, NumberG5Type.INSTANCE),
        StructureLayout.field(QNames.inStd("any"), ObjectG5Type.INSTANCE)));

    /**
     * Keyed by qualified name so that SPECS::get answers name lookups, with null for a name not
     * declared here. toMap throws on a duplicate key, so each listed spec needs its own name.
     */
    private static final Map<QName, G5TypeSpec> SPECS = Arrays.asList(NONE_TYPE, MONEY_TYPE, COLOR, MARK, EMPTY, SINGLE, POINT).stream()
        .collect(Collectors.toMap(G5TypeSpec::getQName, spec -> spec));
    private static final Map<IG5StructuralType, IStructureLayoutEx> LAYOUTS =
        Map.of(EMPTY, EMPTY_LAYOUT, SINGLE, SINGLE_LAYOUT, POINT, POINT_LAYOUT);

    private Fixture() {
    }

    /**
     * Places a name in the one-part namespace test, so test("Money") is the type written as
     * test.Money.
     */
    static QName test(String name) {
        return new QName(List.of("test"), name);
    }

    static G5Module.Builder builder() {
        // Each call starts from G5Module.of with new Dependencies and adds std types. Tests can
        // register more on it before build without touching another test's builder.
        return G5Module.of(new G5Module.Dependencies(SPECS::get, LAYOUTS::get)).withStdLib();
    }

    static ObjectMapper mapper(G5Module module) {
        // A new mapper on each call, with the module registered, so generators and parsers carry
        // the module's handlers.
        return new ObjectMapper().registerModule(module);
    }

    static G5GenType<?> type(G5GenTypeSpec spec, IG5Type... args) {
        // Wraps each argument in its own G5TypeSet and specializes the generic spec with them in
        // order. type(ArrayG5Type.INSTANCE, StringG5Type.INSTANCE) is the array of strings that
        // the checks name std.Array<std.String>.
        return spec.specialize(Arrays.stream(args).map(G5TypeSet::of).collect(Collectors.toList()));
    }

    static String write(G5Module module, JsonWriter writer) throws Exception {
        StringWriter out = new StringWriter();
        // The generator is closed before the writer is read, which flushes anything it buffered.
        // Reading out earlier could return partial JSON.
        try (JsonGenerator generator = mapper(module).getFactory().createGenerator(out)) {
            writer.write(generator);
        }
        return out.toString();
    }

    static String writeTyped(G5Module module, Object value) throws Exception {
        return write(module, generator -> module.serializeTypedG5Value(value, generator));
    }

    static JsonParser parser(G5Module module, String json) throws Exception {
        // The parser is returned unadvanced. deserializeTypedG5Value takes it from before the
        // first token, while deserializeUntypedValue in the jobs test is first moved onto it with
        // nextToken.
        return mapper(module).getFactory().createParser(json);
    }

    static Object readTyped(G5Module module, String json) throws Exception {
        return module.deserializeTypedG5Value(parser(module, json));
    }

    static Object roundTrip(G5Module module, Object value) throws Exception {
        // Writes in the module's typed form and reads that JSON back with the same module, so a
        // test can compare the result with the input.
        return readTyped(module, writeTyped(module, value));
    }

    interface JsonWriter {
        void write(JsonGenerator generator) throws Exception;
    }
}
