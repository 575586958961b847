/*
 * Holds a fixed registry of system serialization types and answers lookups for serializers,
 * deserializers and placeholder (dummy) values. A Builder records each type under its signature
 * string and its Java class, together with a serializer, deserializer or dummy value, and build()
 * turns these into immutable maps for the private constructor. Each lookup resolves a runtime
 * class or a type name to an ISerializationType and rejects the type when its domain is not in the
 * allowed set. It then prefers a real serializer or deserializer over a dummy value and returns
 * null when neither exists.
 */
package com.e1c.g5rt.serialization;

import com.e1c.g5rt.serialization.internal.Mapping;
import com.google.common.collect.ImmutableMap;

import java.util.Map;
import java.util.Set;

public class SystemTypesSerializationSupportProvider implements ISerializationSupportProvider {
  
  public static final class Builder {
    /**
     * Keyed by getTypeSignature(). Every add method writes here, so two types with equal
     * signatures, or one type registered twice, make build() throw IllegalArgumentException,
     * because ImmutableMap.Builder rejects duplicate keys.
     */
    private final ImmutableMap.Builder<String, ISerializationType> typeByNames = ImmutableMap.builder();
    private final ImmutableMap.Builder<ISerializationType, ISerializer<?>> serializers = ImmutableMap.builder();
    private final ImmutableMap.Builder<ISerializationType, IDeserializer<?>> deserializers = ImmutableMap.builder();
    private final ImmutableMap.Builder<ISerializationType, Object> typeToDummyValues = ImmutableMap.builder();
    /**
     * Class-to-type lookup: exact classes go in through Mapping.Builder.add, base-type entries
     * through addByPredicate.
     */
    private final Mapping.Builder<Class<?>, ISerializationType> typeByClass = new Mapping.Builder<>();
    /**
     * Like typeByNames, this accepts one entry per type, so a type needing both directions must
     * use add or addByBaseType, not addSerializer followed by addDeserializer.
     */
    private final ImmutableMap.Builder<ISerializationType, Class<?>> classesByType = ImmutableMap.builder();
    
    /**
     * The one support object is registered as both the serializer and the deserializer.
     */
    public <IT> Builder add(
        ISerializationType type,
        Class<? extends IT> cls,
        ISerializationSupport<? extends IT> serializationSupport
    ) {
      return add(type, cls, serializationSupport, serializationSupport);
    }
    
    public <IT> Builder addByBaseType(
        ISerializationType type,
        Class<? extends IT> cls,
        ISerializationSupport<? extends IT> serializationSupport
    ) {
      return addByBaseType(type, cls, serializationSupport, serializationSupport);
    }
    
    public <IT> Builder add(
        ISerializationType type,
        Class<? extends IT> cls,
        ISerializer<? extends IT> serializer,
        IDeserializer<? extends IT> deserializer
    ) {
      String typeFullName = type.getTypeSignature();
      typeByNames.put(typeFullName, type);
      serializers.put(type, serializer);
      deserializers.put(type, deserializer);
      typeByClass.add(cls, type);
      classesByType.put(type, cls);
      return this;
    }
    
    public <IT> Builder addByBaseType(
        ISerializationType type,
        Class<? extends IT> cls,
        ISerializer<? extends IT> serializer,
        IDeserializer<? extends IT> deserializer
    ) {
      String typeFullName = type.getTypeSignature();
      typeByNames.put(typeFullName, type);
      serializers.put(type, serializer);
      deserializers.put(type, deserializer);
      // cls::isAssignableFrom holds for cls and for every subclass or implementor; with cls =
      // Number.class, a lookup for Integer.class satisfies it.
      typeByClass.addByPredicate(cls::isAssignableFrom, type);
      classesByType.put(type, cls);
      return this;
    }
    
    /**
     * Serializer only: lookupSerializer finds it, but the deserializer lookups find neither a
     * deserializer nor a dummy for this type and return null.
     */
    public <IT> Builder addSerializer(
        ISerializationType type,
        Class<? extends IT> cls,
        ISerializer<? extends IT> serializer
    ) {
      String typeFullName = type.getTypeSignature();
      typeByNames.put(typeFullName, type);
      serializers.put(type, serializer);
      typeByClass.add(cls, type);
      classesByType.put(type, cls);
      return this;
    }
    
    public <IT> Builder addDeserializer(
        ISerializationType type,
        Class<? extends IT> cls,
        IDeserializer<? extends IT> deserializer
    ) {
      String typeFullName = type.getTypeSignature();
      typeByNames.put(typeFullName, type);
      deserializers.put(type, deserializer);
      typeByClass.add(cls, type);
      classesByType.put(type, cls);
      return this;
    }
    
    /**
     * Stores no serializer or deserializer, so each successful lookup for this type yields
     * LookupResult.dummyValue; a null dummyValue makes ImmutableMap.Builder.put throw
     * NullPointerException.
     */
    public <IT> Builder addDummyType(
        ISerializationType type,
        Class<? extends IT> cls,
        IT dummyValue
    ) {
      String typeFullName = type.getTypeSignature();
      typeByNames.put(typeFullName, type);
      typeToDummyValues.put(type, dummyValue);
      typeByClass.add(cls, type);
      classesByType.put(type, cls);
      return this;
    }
    
    public SystemTypesSerializationSupportProvider build() {
      return new SystemTypesSerializationSupportProvider(
          typeByNames.build(),
          serializers.build(),
          deserializers.build(),
          typeToDummyValues.build(),
          typeByClass.build(),
          classesByType.build()
      );
    }
  }
  
  private final Map<String, ISerializationType> typeByNames;
  private final Map<ISerializationType, ISerializer<?>> serializers;
  private final Map<ISerializationType, IDeserializer<?>> deserializers;
  private final Mapping<Class<?>, ISerializationType> typesByClass;
  private final Map<ISerializationType, Class<?>> classesByType;
  
  private final Map<ISerializationType, Object> typeToDummyValues;
  
  private SystemTypesSerializationSupportProvider(
      Map<String, ISerializationType> typeByNames,
      Map<ISerializationType, ISerializer<?>> serializers,
      Map<ISerializationType, IDeserializer<?>> deserializers,
      Map<ISerializationType, Object> typeToDummyValues,
      Mapping<Class<?>, ISerializationType> typesByClass,
      Map<ISerializationType, Class<?>> classesByType
  ) {
    this.typeByNames = typeByNames;
    this.typeToDummyValues = typeToDummyValues;
    this.serializers = serializers;
    this.deserializers = deserializers;
    this.typesByClass = typesByClass;
    this.classesByType = classesByType;
  }
  
  /**
   * Matches by the runtime class of value, so value must be non-null. Example: with Integer
   * registered through addDummyType in an allowed domain, serializers has no entry, so the dummy
   * result comes back; with that domain excluded the result is null.
   */
  @Override
  public <VALUE> LookupResult<ISerializer<? extends VALUE>> lookupSerializer(
      VALUE value,
      Set<SerializationTypeDomain> allowedTypeDomains
  ) {
    Class<?> cls = value.getClass();
    ISerializationType serializationType = typesByClass.get(cls);
    if (serializationType == null)
      return null;
    
    if (!allowedTypeDomains.contains(serializationType.getTypeDomain()))
      return null;
    
    @SuppressWarnings("unchecked")
    ISerializer<? extends VALUE> serializer = (ISerializer<? extends VALUE>) serializers.get(serializationType);
    if (serializer != null)
      return LookupResult.found(serializationType, cls, serializer);
    
    Object dummyValue = typeToDummyValues.get(serializationType);
    if (dummyValue != null)
      return LookupResult.dummyValue(serializationType, cls, dummyValue);
    
    return null;
  }
  
  /**
   * Takes the type object directly and applies no domain filter; cls is null when the type was
   * never registered.
   */
  @Override
  public LookupResult<IDeserializer<?>> lookupDeserializer(
      ISerializationType type
  ) {
    Class<?> cls = classesByType.get(type);
    IDeserializer<?> deserializer = deserializers.get(type);
    if (deserializer != null)
      return LookupResult.found(type, cls, deserializer);
    Object dummyValue = typeToDummyValues.get(type);
    if (dummyValue != null)
      return LookupResult.dummyValue(type, cls, dummyValue);
    return null;
  }
  
  /**
   * typeName must equal a registered getTypeSignature() exactly.
   */
  @Override
  public LookupResult<IDeserializer<?>> lookupDeserializer(
      String typeName,
      Set<SerializationTypeDomain> allowedTypeDomains,
      ISupportProvideServices services
  ) {
    ISerializationType serializableType = typeByNames.get(typeName);
    if (serializableType == null)
      return null;
    
    if (!allowedTypeDomains.contains(serializableType.getTypeDomain()))
      return null;
    
    Class<?> cls = classesByType.get(serializableType);
    IDeserializer<?> deserializer = deserializers.get(serializableType);
    if (deserializer != null)
      return LookupResult.found(serializableType, cls, deserializer);
    
    Object dummyValue = typeToDummyValues.get(serializableType);
    if (dummyValue != null)
      return LookupResult.dummyValue(serializableType, cls, dummyValue);
    
    return null;
  }
  
  /**
   * The class put in the result is the requested cls rather than the registered one, which differs
   * for entries added through addByBaseType.
   */
  @Override
  public <VALUE> LookupResult<IDeserializer<? extends VALUE>> lookupDeserializer(
      Class<? extends VALUE> cls,
      Set<SerializationTypeDomain> allowedTypeDomains
  ){
    ISerializationType serializationType = typesByClass.get(cls);
    if (serializationType == null)
      return null;
    
    if (!allowedTypeDomains.contains(serializationType.getTypeDomain()))
      return null;
    
    @SuppressWarnings("unchecked")
    IDeserializer<? extends VALUE> deserializer = (IDeserializer<? extends VALUE>) deserializers.get(serializationType);
    if (deserializer != null)
      return LookupResult.found(serializationType, cls, deserializer);
    
    Object dummyValue = typeToDummyValues.get(serializationType);
    if (dummyValue != null)
      return LookupResult.dummyValue(serializationType, cls, dummyValue);
    
    return null;
  }
}
