/*
 * Fills a G5Module builder with the (de)serialization handlers for the G5 standard library. Each
 * fixed library type is paired with its Java value class and a singleton handler. Type families
 * (type descriptors, enumerations, annotations, structures) are instead matched by a predicate
 * over the G5 type spec and one over the Java class. The undefined type gets a dummy registration
 * holding its single value rather than a handler. A final Java-only registration for IG5TypeHolder
 * throws on both writing and reading, naming the G5Module entry points to use instead.
 */
package com.e1c.g5rt.serialization.internal.bundled.g5;

import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.serialization.G5Module;
import com.e1c.g5rt.serialization.IDeserializer;
import com.e1c.g5rt.serialization.ISerializer;
import com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary.G5AnnotationSerializationSupport;
import com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary.G5EnumItemSerializationSupport;
import com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary.G5StructureSerializationSupport;
import com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary.StdArraySerializationSupport;
import com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary.StdBooleanSerializationSupport;
import com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary.StdBytesSerializationSupport;
import com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary.StdClosedRangeSerializationSupport;
import com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary.StdDateSerializationSupport;
import com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary.StdDateTimeSerializationSupport;
import com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary.StdDurationSerializationSupport;
import com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary.StdInstantSerializationSupport;
import com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary.StdKeyAndValueSerializationSupport;
import com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary.StdMapSerializationSupport;
import com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary.StdNumberSerializationSupport;
import com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary.StdPatternSerializationSupport;
import com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary.StdRangeSerializationSupport;
import com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary.StdSetSerializationSupport;
import com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary.StdStringSerializationSupport;
import com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary.StdTimeSerializationSupport;
import com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary.StdTimeZoneSerializationSupport;
import com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary.StdTypeSerializationSupport;
import com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary.StdUuidSerializationSupport;
import com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary.StdVersionSerializationSupport;
import com.e1c.g5rt.types.G5AnnotationType;
import com.e1c.g5rt.types.G5EnumType;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.BooleanG5Type;
import com.e1c.g5rt.types.base.BytesG5Type;
import com.e1c.g5rt.types.base.ClosedRangeG5Type;
import com.e1c.g5rt.types.base.DateG5Type;
import com.e1c.g5rt.types.base.DateTimeG5Type;
import com.e1c.g5rt.types.base.DurationG5Type;
import com.e1c.g5rt.types.base.InstantG5Type;
import com.e1c.g5rt.types.base.KeyAndValueG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.PatternG5Type;
import com.e1c.g5rt.types.base.RangeG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.TimeG5Type;
import com.e1c.g5rt.types.base.TimeZoneG5Type;
import com.e1c.g5rt.types.base.TypeG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.base.UuidG5Type;
import com.e1c.g5rt.types.base.VersionG5Type;
import com.e1c.g5rt.types.collections.ArrayG5Type;
import com.e1c.g5rt.types.collections.MapG5Type;
import com.e1c.g5rt.types.collections.ReadableArrayG5Type;
import com.e1c.g5rt.types.collections.ReadableMapG5Type;
import com.e1c.g5rt.types.collections.ReadableSetG5Type;
import com.e1c.g5rt.types.collections.SetG5Type;
import com.e1c.g5rt.types.collections.iface.IG5Array;
import com.e1c.g5rt.types.collections.iface.IG5Map;
import com.e1c.g5rt.types.collections.iface.IG5ReadableArray;
import com.e1c.g5rt.types.collections.iface.IG5ReadableMap;
import com.e1c.g5rt.types.collections.iface.IG5ReadableSet;
import com.e1c.g5rt.types.collections.iface.IG5Set;
import com.e1c.g5rt.types.collections.impl.G5KeyAndValue;
import com.e1c.g5rt.types.pattern.G5Pattern;
import com.e1c.g5rt.types.struct.G5Structure;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.vals.ClosedRange;
import com.e1c.g5rt.types.vals.G5Annotation;
import com.e1c.g5rt.types.vals.G5Version;
import com.e1c.g5rt.types.vals.IG5EnumItem;
import com.e1c.g5rt.types.vals.IG5TypeHolder;
import com.e1c.g5rt.types.vals.Range;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.math.BigDecimal;
import java.util.UUID;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;

/**
 * (De)Сериализация библиотечных типов G5
 */
public final class G5StdLibSerializationSupport {
  /**
   * Private so no instance can be created outside; all the work is in the static apply method.
   */
  private G5StdLibSerializationSupport(){}

  /***
   * Регистрация всех поддерживаемых библиотечных типов g5 и их (де)сериализации
   *
   * @param builder билдер, к которому идёт регистрация
   */
  public static void apply(G5Module.Builder builder) {
    // Every register call returns a builder that the next call is made on, so the whole
    // registration is one expression. The array, set and map handlers are each shared by the
    // read-only and mutable variants, so StdArraySerializationSupport serves both IG5ReadableArray
    // and IG5Array. The type-descriptor predicate accepts TypeG5Type itself or any spec whose
    // getBaseSpecs() contains it, and the class predicate accepts any class IG5Type is assignable
    // from, so IG5Type subclasses match too. The enum, annotation and structure entries work the
    // same way, with instanceof on the spec and assignability on the Java class.
    builder
      .registerDummyType(UndefinedG5Type.INSTANCE,
        UndefinedG5Type.UndefinedValue.class,
        UndefinedG5Type.UndefinedValue.INSTANCE)
      .registerSupportForType(
        BooleanG5Type.INSTANCE,
        Boolean.class,
        StdBooleanSerializationSupport.INSTANCE)
      .registerSupportForType(
        BytesG5Type.INSTANCE,
        ByteString.class,
        StdBytesSerializationSupport.INSTANCE)
      .registerSupportForType(
        NumberG5Type.INSTANCE,
        BigDecimal.class,
        StdNumberSerializationSupport.INSTANCE)
      .registerSupportForType(
        StringG5Type.INSTANCE,
        String.class,
        StdStringSerializationSupport.INSTANCE)
      .registerSupportForType(
        UuidG5Type.INSTANCE,
        UUID.class,
        StdUuidSerializationSupport.INSTANCE)
      .registerSupportForType(
        VersionG5Type.INSTANCE,
        G5Version.class,
        StdVersionSerializationSupport.INSTANCE)
      .registerSupportForType(
        RangeG5Type.INSTANCE,
        Range.class,
        StdRangeSerializationSupport.INSTANCE)
      .registerSupportForType(
        ClosedRangeG5Type.INSTANCE,
        ClosedRange.class,
        StdClosedRangeSerializationSupport.INSTANCE)
      .registerSupportForTypesByPredicate(
        (G5TypeSpec type) -> type == TypeG5Type.INSTANCE || type.getBaseSpecs().contains(TypeG5Type.INSTANCE),
        IG5Type.class::isAssignableFrom,
        StdTypeSerializationSupport.INSTANCE)
      .registerSupportForType(
        InstantG5Type.INSTANCE,
        Instant.class,
        StdInstantSerializationSupport.INSTANCE)
      .registerSupportForType(
        DateG5Type.INSTANCE,
        LocalDate.class,
        StdDateSerializationSupport.INSTANCE)
      .registerSupportForType(
        DateTimeG5Type.INSTANCE,
        LocalDateTime.class,
        StdDateTimeSerializationSupport.INSTANCE)
      .registerSupportForType(
        TimeG5Type.INSTANCE,
        LocalTime.class,
        StdTimeSerializationSupport.INSTANCE)
      .registerSupportForType(
        TimeZoneG5Type.INSTANCE,
        ZoneId.class,
        StdTimeZoneSerializationSupport.INSTANCE)
      .registerSupportForType(
        DurationG5Type.INSTANCE,
        Duration.class,
        StdDurationSerializationSupport.INSTANCE)
      .registerSupportForType(
        ReadableArrayG5Type.INSTANCE,
        IG5ReadableArray.class,
        StdArraySerializationSupport.INSTANCE)
      .registerSupportForType(
        ArrayG5Type.INSTANCE,
        IG5Array.class,
        StdArraySerializationSupport.INSTANCE)
      .registerSupportForType(
        ReadableSetG5Type.INSTANCE,
        IG5ReadableSet.class,
        StdSetSerializationSupport.INSTANCE)
      .registerSupportForType(
        SetG5Type.INSTANCE,
        IG5Set.class,
        StdSetSerializationSupport.INSTANCE)
      .registerSupportForType(
        KeyAndValueG5Type.INSTANCE,
        G5KeyAndValue.class,
        StdKeyAndValueSerializationSupport.INSTANCE)
      .registerSupportForType(
        ReadableMapG5Type.INSTANCE,
        IG5ReadableMap.class,
        StdMapSerializationSupport.INSTANCE)
      .registerSupportForType(
        MapG5Type.INSTANCE,
        IG5Map.class,
        StdMapSerializationSupport.INSTANCE)
      .registerSupportForType(
        PatternG5Type.INSTANCE,
        G5Pattern.class,
        StdPatternSerializationSupport.INSTANCE)
      .registerSupportForTypesByPredicate(
        (G5TypeSpec type) -> type instanceof G5EnumType,
        IG5EnumItem.class::isAssignableFrom,
        G5EnumItemSerializationSupport.INSTANCE)
      .registerSupportForTypesByPredicate(
        (G5TypeSpec type) -> type instanceof G5AnnotationType,
        G5Annotation.class::isAssignableFrom,
        G5AnnotationSerializationSupport.INSTANCE)
      .registerSupportForTypesByPredicate(
        (G5TypeSpec type) -> type instanceof IG5StructuralType,
        G5Structure.class::isAssignableFrom,
        G5StructureSerializationSupport.INSTANCE)

      .registerSupportForJavaType(
        IG5TypeHolder.class,
        (IG5TypeHolder value, JsonGenerator generator, ISerializer.SerializationServices services) -> {
          // Writing any IG5TypeHolder through this registration always ends in
          // IllegalStateException, whatever the value; the message directs callers to
          // G5Module.SerializeTypedValue or SerializeUntypedValue, attached to the bean property
          // with @JsonSerialize. The lambda never returns normally, so the generator receives no
          // output from it before the exception.
          throw new IllegalStateException("Use G5Module.SerializeTypedValue or G5Module.SerializeUntypedValue" +
            " with @JsonSerialize in jackson bean mapping");
        },
        (JsonParser parser, IDeserializer.DeserializationServices services) -> {
          // Reading mirrors writing: any IG5TypeHolder read through this registration throws,
          // naming DeserializeTypedValue or DeserializeUntypedValue with @JsonDeserialize as the
          // way to read it, and the parser is left unread.
          throw new IllegalStateException("Use G5Module.DeserializeTypedValue or G5Module.DeserializeUntypedValue" +
            " with @JsonDeserialize in jackson bean mapping");
        });
  }
}
