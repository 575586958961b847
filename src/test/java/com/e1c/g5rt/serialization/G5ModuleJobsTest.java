/*
 * Exercises each job of G5Module through a module built as a caller builds it and registered on an
 * ObjectMapper. The jobs covered are building and installing, typed round trips of plain, generic
 * and declared values, and untyped writing and reading. They also cover types in a non-G5 domain
 * X, annotated bean properties, plain-mapper support for Java classes, a caller's own G5
 * registrations and filters, and the exceptions a caller meets. Most tests write a value, compare
 * the exact JSON, then read it back and compare with equals or assertSame.
 */
package com.e1c.g5rt.serialization;

import static com.e1c.g5rt.serialization.Fixture.COLOR;
import static com.e1c.g5rt.serialization.Fixture.MARK;
import static com.e1c.g5rt.serialization.Fixture.MONEY;
import static com.e1c.g5rt.serialization.Fixture.MONEY_TYPE;
import static com.e1c.g5rt.serialization.Fixture.Money;
import static com.e1c.g5rt.serialization.Fixture.builder;
import static com.e1c.g5rt.serialization.Fixture.mapper;
import static com.e1c.g5rt.serialization.Fixture.parser;
import static com.e1c.g5rt.serialization.Fixture.readTyped;
import static com.e1c.g5rt.serialization.Fixture.roundTrip;
import static com.e1c.g5rt.serialization.Fixture.type;
import static com.e1c.g5rt.serialization.Fixture.write;
import static com.e1c.g5rt.serialization.Fixture.writeTyped;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.serialization.exceptions.SerializationLoopException;
import com.e1c.g5rt.serialization.exceptions.support.deserializers.DeserializerForClassNotFoundException;
import com.e1c.g5rt.serialization.exceptions.support.deserializers.DeserializerForTypeNotFoundException;
import com.e1c.g5rt.serialization.exceptions.support.serializers.SerializerForValueNotFoundException;
import com.e1c.g5rt.serialization.internal.jackson.Handlers;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.BooleanG5Type;
import com.e1c.g5rt.types.base.ClosedRangeG5Type;
import com.e1c.g5rt.types.base.KeyAndValueG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.base.RangeG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.collections.ArrayG5Type;
import com.e1c.g5rt.types.collections.MapG5Type;
import com.e1c.g5rt.types.collections.ReadableArrayG5Type;
import com.e1c.g5rt.types.collections.ReadableMapG5Type;
import com.e1c.g5rt.types.collections.ReadableSetG5Type;
import com.e1c.g5rt.types.collections.SetG5Type;
import com.e1c.g5rt.types.collections.impl.G5Array;
import com.e1c.g5rt.types.collections.impl.G5KeyAndValue;
import com.e1c.g5rt.types.collections.impl.G5Map;
import com.e1c.g5rt.types.collections.impl.G5ReadableArray;
import com.e1c.g5rt.types.collections.impl.G5ReadableMap;
import com.e1c.g5rt.types.collections.impl.G5ReadableSet;
import com.e1c.g5rt.types.collections.impl.G5Set;
import com.e1c.g5rt.types.pattern.G5Pattern;
import com.e1c.g5rt.types.struct.G5Structure;
import com.e1c.g5rt.types.vals.ClosedRange;
import com.e1c.g5rt.types.vals.G5Annotation;
import com.e1c.g5rt.types.vals.G5Version;
import com.e1c.g5rt.types.vals.IG5TypeHolder;
import com.e1c.g5rt.types.vals.Range;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.exc.InvalidFormatException;
import com.fasterxml.jackson.databind.exc.MismatchedInputException;
import com.fasterxml.jackson.databind.exc.ValueInstantiationException;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import java8.util.function.Consumer;
import org.junit.jupiter.api.Test;
import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeParseException;

/**
 * One test for each job of the module, through G5Module as a caller builds and registers it.
 */
class G5ModuleJobsTest {
    /**
     * A domain other than G5, id "X". Type ids in it are written as system.X followed by any
     * namespaces and the name.
     */
    private static final SerializationTypeDomain DOMAIN = new SerializationTypeDomain("X");
    private static final Set<SerializationTypeDomain> X = Set.of(DOMAIN);
    /**
     * The G5 domain set is taken from the provider itself, so hasSerializer is asked about the
     * same domains the std types were registered under.
     */
    private static final Set<SerializationTypeDomain> G5 = G5TypesSerializationSupportProvider.TYPE_DOMAINS;

    @Test
    void job01BuildsAndInstallsTheModule() throws Exception {
        // Registers types in domain X in four ways: a built provider, a single Consumer, a list of
        // Consumers and the plain builder chain. Each assertion below shows one of them took
        // effect.
        SystemSerializationType provided = new SystemSerializationType(DOMAIN, "Provided");
        SystemSerializationType byCustomizer = new SystemSerializationType(DOMAIN, "ByCustomizer");
        List<Consumer<G5Module.Builder>> customizers = List.of(
            b -> b.registerDummyType(byCustomizer, Boolean.class, Boolean.TRUE),
            b -> b.registerSupportForJavaType(Money.class, MONEY));
        // The type filter drops std.String, so hasSerializer for "text" in G5 is false while
        // Number support stays.
        G5Module module = G5Module.of(new G5Module.Dependencies(name -> null, type -> null))
            .withStdLib()
            .with(new SystemTypesSerializationSupportProvider.Builder().add(provided, Money.class, MONEY).build())
            .with((Consumer<G5Module.Builder>) b -> b.registerSupportForType(MONEY_TYPE, Money.class, MONEY))
            .with(customizers)
            .withTypeFilter(type -> type != StringG5Type.INSTANCE)
            .build();
        ObjectMapper mapper = mapper(module);

        // Registering the module installs its Handlers as the mapper's handler instantiator.
        assertInstanceOf(Handlers.class, mapper.getSerializationConfig().getHandlerInstantiator());
        // Money was registered as a Java type, so the plain mapper writes and reads it without any
        // type wrapper.
        assertEquals("\"7c\"", mapper.writeValueAsString(new Money(7)));
        assertEquals(new Money(7), mapper.readValue("\"7c\"", Money.class));
        // Money in X comes from the built provider, Boolean.TRUE in X from the customizer list,
        // and Money in G5 from the single Consumer's MONEY_TYPE.
        assertTrue(module.hasSerializer(new Money(1), X));
        assertTrue(module.hasSerializer(Boolean.TRUE, X));
        assertTrue(module.hasSerializer(new Money(1), G5));
        assertTrue(module.hasSerializer(BigDecimal.ONE, G5));
        assertFalse(module.hasSerializer("text", G5));
    }

    @Test
    void job02PlainKindsRoundTrip() throws Exception {
        G5Module module = builder().build();
        // One value of each plain kind, from booleans and byte strings through dates, zones and
        // durations to patterns and types themselves. Each must read back equal to what was
        // written; the assert message names the failing class.
        List<Object> values = List.of(true, ByteString.copyFrom(new byte[] {0, 1, -2}), new BigDecimal("1.5"),
            "abc", UUID.randomUUID(), G5Version.tryParse("8.3.21"), Instant.parse("2020-01-02T03:04:05Z"),
            LocalDate.of(2020, 1, 2), LocalDateTime.of(2020, 1, 2, 3, 4, 5), LocalTime.of(3, 4, 5),
            ZoneId.of("Europe/Paris"), Duration.ofMillis(1500), new G5Pattern("a+b?"), StringG5Type.INSTANCE,
            type(ArrayG5Type.INSTANCE, StringG5Type.INSTANCE));
        for (Object value : values) {
            assertEquals(value, roundTrip(module, value), () -> value.getClass().getName());
        }

        assertEquals("{\"type\":\"std.String\",\"value\":\"abc\"}", writeTyped(module, "abc"));
        // BigDecimal.equals also compares scale, so these show that reading drops zeros after the
        // point: "100.00" becomes 100 and "1.500" becomes 1.5 with scale 1.
        assertEquals(new BigDecimal("100"), readTyped(module, "{\"type\":\"std.Number\",\"value\":\"100.00\"}"));
        assertEquals(new BigDecimal("1.5"), readTyped(module, "{\"type\":\"std.Number\",\"value\":\"1.500\"}"));
        // Undefined is written as its type alone, with no value field. Reading it returns the very
        // singleton, which assertSame checks.
        assertEquals("{\"type\":\"std.Undefined\"}", writeTyped(module, UndefinedG5Type.UndefinedValue.INSTANCE));
        assertSame(UndefinedG5Type.UndefinedValue.INSTANCE, readTyped(module, "{\"type\":\"std.Undefined\"}"));
    }

    @Test
    void job03GenericKindsRoundTripIntoTheKindTheirTypeNames() throws Exception {
        G5Module module = builder().build();
        // Nested generic values: the map has a string key and a BigDecimal key. Its values are a
        // readable array holding a set and a readable set of strings, and the map itself sits
        // inside an array of objects.
        Map<Object, Object> entries = new LinkedHashMap<>();
        entries.put("a", G5ReadableArray.wrap(type(ReadableArrayG5Type.INSTANCE, ObjectG5Type.INSTANCE),
            List.of(G5Set.wrap(type(SetG5Type.INSTANCE, NumberG5Type.INSTANCE), new LinkedHashSet<>(List.of(BigDecimal.ONE))))));
        entries.put(BigDecimal.TEN, G5ReadableSet.wrap(type(ReadableSetG5Type.INSTANCE, StringG5Type.INSTANCE),
            new LinkedHashSet<>(List.of("x", "y"))));
        // Round-trip equality of each value shows it comes back as the wrapper kind its type
        // names: mutable or readable, array, set or map. The list also has a key-and-value pair, a
        // range with no upper bound and a closed range from 1 to 10.
        List<Object> values = List.of(
            G5Array.wrap(type(ArrayG5Type.INSTANCE, ObjectG5Type.INSTANCE), List.of("s", BigDecimal.ONE,
                G5Map.wrap(type(MapG5Type.INSTANCE, ObjectG5Type.INSTANCE, ObjectG5Type.INSTANCE), entries))),
            G5ReadableMap.wrap(type(ReadableMapG5Type.INSTANCE, StringG5Type.INSTANCE, BooleanG5Type.INSTANCE),
                Map.of("k", true)),
            new G5KeyAndValue<>(type(KeyAndValueG5Type.INSTANCE, StringG5Type.INSTANCE, NumberG5Type.INSTANCE),
                "key", BigDecimal.ONE),
            Range.create(type(RangeG5Type.INSTANCE, NumberG5Type.INSTANCE), BigDecimal.ONE, null),
            ClosedRange.create(type(ClosedRangeG5Type.INSTANCE, NumberG5Type.INSTANCE), BigDecimal.ONE, BigDecimal.TEN));
        for (Object value : values) {
            assertEquals(value, roundTrip(module, value), () -> value.getClass().getName());
        }
    }

    @Test
    void job04DeclaredTypesRoundTrip() throws Exception {
        G5Module module = builder().build();
        // Fields are set by position in the layout: 0 is x, 1 is test.label and 2 is any.
        G5Structure point = G5Structure.builder(Fixture.POINT_LAYOUT)
            .setField(Fixture.POINT_LAYOUT.fields().get(0), new BigDecimal("1.5"))
            .setField(Fixture.POINT_LAYOUT.fields().get(1), "label")
            .setField(Fixture.POINT_LAYOUT.fields().get(2), true)
            .build();
        G5Structure single = G5Structure.builder(Fixture.SINGLE_LAYOUT)
            .setField(Fixture.SINGLE_LAYOUT.fields().get(0), "abc").build();
        G5Structure empty = G5Structure.builder(Fixture.EMPTY_LAYOUT).build();

        // An enum item is written as its index, here 2 for the third item. Reading the index gives
        // back the same item instance.
        assertEquals("{\"type\":\"test.Color\",\"value\":2}", writeTyped(module, COLOR.getItems().get(2)));
        assertSame(COLOR.getItems().get(2), readTyped(module, "{\"type\":\"test.Color\",\"value\":2}"));
        assertEquals(MARK.createValue(), roundTrip(module, MARK.createValue()));
        // A structure with no fields is written with value 0. One with a single field is written
        // as that field's bare value, here "abc".
        assertEquals("{\"type\":\"test.Empty\",\"value\":0}", writeTyped(module, empty));
        assertEquals(empty, roundTrip(module, empty));
        assertEquals("{\"type\":\"test.Single\",\"value\":\"abc\"}", writeTyped(module, single));
        assertEquals(single, roundTrip(module, single));
        // Field names in std are written without their namespace, as "x" and "any"; test.label
        // keeps its prefix. x allows only numbers and is written bare as "1.5", while label
        // (string or number) and any (object) are each wrapped with their type.
        String pointJson = "{\"type\":\"test.Point\",\"value\":{\"x\":\"1.5\","
            + "\"test.label\":{\"type\":\"std.String\",\"value\":\"label\"},"
            + "\"any\":{\"type\":\"std.Boolean\",\"value\":true}}}";
        assertEquals(pointJson, writeTyped(module, point));
        // Reading also accepts the full name "std.x" in place of "x".
        assertEquals(point, readTyped(module, pointJson.replace("\"x\"", "\"std.x\"")));
    }

    /**
     * Field read with the untyped deserializer, so the JSON holds only the item index and no type
     * wrapper.
     */
    public static final class UntypedBean {
        @JsonDeserialize(using = G5Module.DeserializeUntypedValue.class)
        public Fixture.JavaColor color;
    }

    /**
     * Mix-in that puts the untyped deserializer on the class itself, so it applies to a root value
     * that has no property.
     */
    @JsonDeserialize(using = G5Module.DeserializeUntypedValue.class)
    interface UntypedMixIn {
    }

    @Test
    void job05UntypedValues() throws Exception {
        G5Module module = builder().build();
        // Untyped writing omits the wrapper: the number 1.5 is written as the string "1.5", and
        // Undefined in the G5 domain as 0.
        assertEquals("\"1.5\"", write(module, g -> module.serializeUntypedG5Value(new BigDecimal("1.5"), g)));
        assertEquals("0", write(module, g -> module.serializeUntypedValue(UndefinedG5Type.UndefinedValue.INSTANCE, G5, g)));
        // Untyped reading needs the type from the caller. Here the number type reads "1.5" back as
        // BigDecimal 1.5.
        assertEquals(new BigDecimal("1.5"), module.deserializeUntypedG5Value(NumberG5Type.INSTANCE, parser(module, "\"1.5\"")));

        // deserializeUntypedValue is given a parser already moved onto its first token, unlike the
        // fresh parser at the call above.
        JsonParser parser = parser(module, "\"abc\"");
        parser.nextToken();
        assertEquals("abc", module.deserializeUntypedValue(
            new G5TypesSerializationSupportProvider.G5SerializableTypeWrapper(StringG5Type.INSTANCE), parser));
        // The property's declared class JavaColor selects the type, so index 1 reads as GREEN.
        assertEquals(Fixture.JavaColor.GREEN, mapper(module).readValue("{\"color\":1}", UntypedBean.class).color);
        // A root value has no property; the deserializer stays usable and reports the missing class.
        ObjectMapper rootMapper = mapper(module).addMixIn(Fixture.JavaColor.class, UntypedMixIn.class);
        assertEquals("Undefined class", assertThrows(IllegalStateException.class,
            () -> rootMapper.readValue("1", Fixture.JavaColor.class)).getMessage());
    }

    @Test
    void job06OtherTypeDomains() throws Exception {
        // Nested namespaces a then b under domain X give the id system.X.a.b.Money, checked right
        // after writing.
        SystemSerializationType money = new SystemSerializationType(DOMAIN,
            new SystemSerializationType.Namespace(new SystemSerializationType.Namespace("a"), "b"), "Money");
        SystemSerializationType integer = new SystemSerializationType(DOMAIN, "Integer");
        SystemSerializationType pojo = new SystemSerializationType(DOMAIN, "Pojo");
        SystemSerializationType writeOnly = new SystemSerializationType(DOMAIN, "WriteOnly");
        SystemSerializationType readOnly = new SystemSerializationType(DOMAIN, "ReadOnly");
        SystemSerializationType none = new SystemSerializationType(DOMAIN, "None");
        // Each register method is used once in domain X: exact type, base type for any Number,
        // POJO type, write-only serializer, read-only deserializer and dummy type.
        G5Module module = builder()
            .registerSupportForType(money, Money.class, MONEY)
            .registerSupportForBaseType(integer, Number.class, new ISerializationSupport<Number>() {
                @Override
                public void serialize(Number value, com.fasterxml.jackson.core.JsonGenerator generator,
                                      ISerializer.SerializationServices services) throws Exception {
                    generator.writeString(value.toString());
                }

                @Override
                public Number deserialize(JsonParser parser, IDeserializer.DeserializationServices services)
                        throws Exception {
                    // The base-type support reads back as BigInteger, so BigInteger.TEN
                    // round-trips equal.
                    return new BigInteger(parser.getText());
                }
            })
            .registerSupportForPojoType(pojo, Pojo.class)
            .registerSerializerForType(writeOnly, StringBuilder.class, (value, g, services) -> g.writeString(value.toString()))
            .registerDeserializerForType(readOnly, CharSequence.class, (parser, services) -> parser.getText())
            .registerDummyType(none, Boolean.class, Boolean.FALSE)
            .build();

        String moneyJson = write(module, g -> module.serializeTypedValue(new Money(5), X, g));
        assertEquals("{\"type\":\"system.X.a.b.Money\",\"value\":\"5c\"}", moneyJson);
        // Each value is written typed in domain X and read back through the same domain. The JSON
        // is the failure message.
        List<Object> values = List.of(new Money(5), BigInteger.TEN, new Pojo("p", 2), Boolean.FALSE);
        for (Object value : values) {
            String json = write(module, g -> module.serializeTypedValue(value, X, g));
            assertEquals(value, module.deserializeTypedValue(parser(module, json), X), json);
        }
        // StringBuilder has only a serializer, so it is checked on writing alone.
        assertEquals("{\"type\":\"system.X.WriteOnly\",\"value\":\"w\"}",
            write(module, g -> module.serializeTypedValue(new StringBuilder("w"), X, g)));
        // CharSequence has only a deserializer; its id reads "r" back as a String.
        assertEquals("r", module.deserializeTypedValue(
            parser(module, "{\"type\":\"system.X.ReadOnly\",\"value\":\"r\"}"), X));
        // Money was registered only in X, so there is a serializer for it there but none in G5.
        assertTrue(module.hasSerializer(new Money(1), X));
        assertFalse(module.hasSerializer(new Money(1), G5));
    }

    public record Pojo(String name, int size) {
    }

    /**
     * Bean whose properties use the module's serializers. typed is wrapped with its G5 type;
     * inDomainX may use types from X, named by id in AllowedTypeDomains; untyped is written and
     * read without a wrapper.
     */
    public static final class Bean {
        @JsonSerialize(using = G5Module.SerializeTypedValue.class)
        @JsonDeserialize(using = G5Module.DeserializeTypedValue.class)
        public Object typed;

        @JsonSerialize(using = G5Module.SerializeTypedValue.class)
        @AllowedTypeDomains("X")
        public Object inDomainX;

        @JsonSerialize(using = G5Module.SerializeUntypedValue.class)
        @JsonDeserialize(using = G5Module.DeserializeUntypedValue.class)
        public BigDecimal untyped;
    }

    @Test
    void job07BeanProperties() throws Exception {
        // Money is registered only in X, so inDomainX can write it through the annotation's domain
        // list.
        G5Module module = builder()
            .registerSupportForType(new SystemSerializationType(DOMAIN, "Money"), Money.class, MONEY)
            .build();
        ObjectMapper mapper = mapper(module);
        Bean bean = new Bean();
        bean.typed = "abc";
        bean.inDomainX = new Money(3);
        bean.untyped = new BigDecimal("1.5");

        // Exact property output: the string wrapped as std.String, Money wrapped as system.X.Money
        // with value "3c", and the number bare as "1.5".
        String json = mapper.writeValueAsString(bean);
        assertEquals("{\"typed\":{\"type\":\"std.String\",\"value\":\"abc\"},"
            + "\"inDomainX\":{\"type\":\"system.X.Money\",\"value\":\"3c\"},\"untyped\":\"1.5\"}", json);
        // The JSON read back leaves out inDomainX, which carries only a serializer.
        Bean read = mapper.readValue("{\"typed\":{\"type\":\"std.String\",\"value\":\"abc\"},\"untyped\":\"1.5\"}",
            Bean.class);
        assertEquals("abc", read.typed);
        assertEquals(new BigDecimal("1.5"), read.untyped);
    }

    @Test
    void job08AnonymousJavaTypes() throws Exception {
        // These registrations reach the plain mapper with no annotations. Money is written as
        // "7c", even inside a list, and Pojo is matched by a predicate on its class.
        G5Module module = builder()
            .registerSupportForJavaType(Money.class, MONEY)
            .registerSerializerForAnonymousTypeByPredicate(cls -> cls == Pojo.class,
                (Pojo value, com.fasterxml.jackson.core.JsonGenerator g, ISerializer.SerializationServices services)
                    -> g.writeString(value.name()))
            .registerDeserializerForAnonymousTypeByPredicate(cls -> cls == Pojo.class,
                (parser, services) -> new Pojo(parser.getText(), 0))
            .build();
        ObjectMapper mapper = mapper(module);

        assertEquals("[\"7c\"]", mapper.writeValueAsString(List.of(new Money(7))));
        assertEquals(new Money(7), mapper.readValue("\"7c\"", Money.class));
        // The predicate serializer writes only the name and the deserializer sets size to 0, so
        // Pojo("p", 1) reads back as Pojo("p", 0).
        assertEquals("\"p\"", mapper.writeValueAsString(new Pojo("p", 1)));
        assertEquals(new Pojo("p", 0), mapper.readValue("\"p\"", Pojo.class));
        // A G5 enum item cannot go through the plain mapper. The message names
        // G5Module.SerializeTypedValue as the way to write it.
        JsonMappingException refused = assertThrows(JsonMappingException.class,
            () -> mapper.writeValueAsString(COLOR.getItems().get(0)));
        assertTrue(refused.getMessage().contains("G5Module.SerializeTypedValue"), refused.getMessage());
    }

    /**
     * The caller's own holder of a G5 type, registered by predicate.
     */
    public record Stamp(String text) implements IG5TypeHolder {
        @Override
        public IG5Type getG5Type() {
            return Fixture.MONEY_TYPE;
        }
    }

    /**
     * Annotation field read untyped; its type is registered as a POJO class type in the test
     * below.
     */
    public static final class Marked {
        @JsonDeserialize(using = G5Module.DeserializeUntypedValue.class)
        public G5Annotation mark;
    }

    @Test
    void job09CallersOwnG5Registrations() throws Exception {
        // Registers a caller's own G5 types: Money under test.Money, None as a dummy type mapped
        // to one instance, and Mark as a POJO class of G5Annotation.
        G5Module module = builder()
            .registerSupportForType(MONEY_TYPE, Money.class, MONEY)
            .registerDummyType(Fixture.NONE_TYPE, Fixture.None.class, Fixture.None.INSTANCE)
            .registerPojoClassType(MARK, G5Annotation.class)
            .build();
        assertEquals("{\"type\":\"test.Money\",\"value\":\"5c\"}", writeTyped(module, new Money(5)));
        assertEquals(new Money(5), roundTrip(module, new Money(5)));
        // A dummy type reads back as the same registered instance, not as a new object.
        assertSame(Fixture.None.INSTANCE, roundTrip(module, Fixture.None.INSTANCE));
        // An empty string for the mark reads as a value equal to MARK.createValue().
        assertEquals(MARK.createValue(), mapper(module).readValue("{\"mark\":\"\"}", Marked.class).mark);

        ISerializationSupport<Stamp> stamps = new ISerializationSupport<>() {
            @Override
            public void serialize(Stamp value, com.fasterxml.jackson.core.JsonGenerator g,
                                  ISerializer.SerializationServices services) throws Exception {
                g.writeString(value.text());
            }

            @Override
            public Stamp deserialize(JsonParser parser, IDeserializer.DeserializationServices services) throws Exception {
                return new Stamp(parser.getText());
            }
        };
        // Support chosen by predicate: a spec that is MONEY_TYPE and a class Stamp can be assigned
        // from. A Stamp reports MONEY_TYPE as its G5 type.
        G5Module byPredicate = builder()
            .registerSupportForTypesByPredicate(spec -> spec == MONEY_TYPE, Stamp.class::isAssignableFrom, stamps)
            .build();
        assertEquals(new Stamp("s"), roundTrip(byPredicate, new Stamp("s")));

        // The filter drops MONEY_TYPE, so its registration has no effect on writing or reading.
        // std.String still round-trips.
        G5Module filtered = builder()
            .registerSupportForType(MONEY_TYPE, Money.class, MONEY)
            .withTypeFilter(type -> type != MONEY_TYPE)
            .build();
        assertThrows(SerializerForValueNotFoundException.class, () -> writeTyped(filtered, new Money(5)));
        assertThrows(DeserializerForTypeNotFoundException.class,
            () -> readTyped(filtered, "{\"type\":\"test.Money\",\"value\":\"5c\"}"));
        assertEquals("abc", roundTrip(filtered, "abc"));
    }

    /**
     * No support exists for StringBuilder in this module, so reading this property fails on its
     * class.
     */
    public static final class ByClass {
        @JsonDeserialize(using = G5Module.DeserializeUntypedValue.class)
        public StringBuilder text;
    }

    @Test
    void job10ErrorsACallerSees() throws Exception {
        G5Module module = builder().build();

        // A plain Object has no serializer in X, and the message ends by naming the domain.
        SerializerForValueNotFoundException noSerializer = assertThrows(SerializerForValueNotFoundException.class,
            () -> write(module, g -> module.serializeTypedValue(new Object(), X, g)));
        assertTrue(noSerializer.getMessage().endsWith(" in type domain X"), noSerializer.getMessage());
        // An unknown id fails with an exception that exposes the id read from the JSON.
        DeserializerForTypeNotFoundException noType = assertThrows(DeserializerForTypeNotFoundException.class,
            () -> readTyped(module, "{\"type\":\"test.Nope\",\"value\":1}"));
        assertEquals("test.Nope", noType.getTypeId());
        // The missing class is the cause of the Jackson exception the mapper throws.
        JsonMappingException noClass = assertThrows(JsonMappingException.class,
            () -> mapper(module).readValue("{\"text\":\"t\"}", ByClass.class));
        assertInstanceOf(DeserializerForClassNotFoundException.class, noClass.getCause());

        // The array is added to its own item list, so writing it would never end. The module
        // throws SerializationLoopException instead.
        List<Object> items = new ArrayList<>();
        G5Array<Object> loop = G5Array.wrap(type(ArrayG5Type.INSTANCE, ObjectG5Type.INSTANCE), items);
        items.add(loop);
        assertThrows(SerializationLoopException.class, () -> writeTyped(module, loop));

        // A top-level array where a typed object is expected is a mismatch. A std.Type value
        // naming an unknown type is a bad format.
        assertThrows(MismatchedInputException.class, () -> readTyped(module, "[1]"));
        assertThrows(InvalidFormatException.class,
            () -> readTyped(module, "{\"type\":\"std.Type\",\"value\":\"test.Nope\"}"));
        ValueInstantiationException failed = assertThrows(ValueInstantiationException.class,
            () -> readTyped(module, "{\"type\":\"std.Date\",\"value\":\"not a date\"}"));
        assertEquals(1, failed.getLocation().getLineNr());
        assertInstanceOf(DateTimeParseException.class, failed.getCause());
    }
}
