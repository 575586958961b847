/*
 * Drives JSON deserialization of typed and untyped values for the G5 runtime. Each public entry
 * point creates a fresh DeserializationServices bound to the parser, so every call starts with an
 * empty frame stack. Failures are routed through processException to
 * G5Exceptions.throwAsUnchecked. DeserializationServices finds a deserializer or dummy value
 * through SerializationSupport, pushes a frame naming the expected type and class, and passes
 * itself to the deserializer, which can call back into it for nested values. The frames let
 * getExpectedClass and the error helpers report what the innermost running deserializer expects.
 */
package com.e1c.g5rt.serialization.internal;

import com.e1c.g5rt.serialization.IDeserializer;
import com.e1c.g5rt.serialization.ISerializationSupportProvider;
import com.e1c.g5rt.serialization.ISerializationType;
import com.e1c.g5rt.serialization.SerializationTypeDomain;
import com.e1c.g5rt.serialization.internal.bundled.g5.G5TypesResolver;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.serv.ITypeSpecByQNameProvider;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutEx;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutExProvider;
import com.e1c.g5rt.utils.common.G5Exceptions;
import com.e1c.g5rt.utils.common.LangAlias;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.exc.InvalidFormatException;
import com.fasterxml.jackson.databind.exc.InvalidTypeIdException;
import com.fasterxml.jackson.databind.exc.MismatchedInputException;
import com.fasterxml.jackson.databind.exc.ValueInstantiationException;
import com.fasterxml.jackson.databind.type.SimpleType;

import java.io.IOException;
import java.util.Deque;
import java.util.LinkedList;
import java.util.Set;

public final class DeserializationEngine {
  private final G5TypesResolver typesResolver;
  private final IStructureLayoutExProvider structureLayoutProvider;
  private final SerializationSupport support;
  
  public DeserializationEngine(
      G5TypesResolver typesResolver,
      IStructureLayoutExProvider structureLayoutProvider,
      SerializationSupport support
  ) {
    this.typesResolver = typesResolver;
    this.structureLayoutProvider = structureLayoutProvider;
    this.support = support;
  }
  
  public <ANY> ANY deserializeTypedValue(JsonParser parser, Set<SerializationTypeDomain> allowedTypeDomains) {
    DeserializationServices services = new DeserializationServices(typesResolver, structureLayoutProvider, support,
        parser);
    try {
      return services.deserializeTypedValue(parser, allowedTypeDomains);
    } catch (Exception e) {
      throw G5Exceptions.throwAsUnchecked(processException(parser, e));
    }
  }
  
  public <ANY> ANY deserializeTypedG5Value(JsonParser parser) {
    DeserializationServices services = new DeserializationServices(typesResolver, structureLayoutProvider, support,
        parser);
    try {
      return services.deserializeTypedG5Value(parser);
    } catch (Exception e) {
      throw G5Exceptions.throwAsUnchecked(processException(parser, e));
    }
  }
  
  /**
   * Runs the given deserializer directly, without a lookup or a frame, so inside it
   * getExpectedClass reports Object.class and getExpectedSerializationType null until a nested
   * lookup pushes a frame.
   */
  public Object deserialize(JsonParser parser, IDeserializer<?> deserializer) {
    DeserializationServices services = new DeserializationServices(typesResolver, structureLayoutProvider, support,
        parser);
    try {
      return deserializer.deserialize(parser, services);
    } catch (Exception e) {
      throw G5Exceptions.throwAsUnchecked(processException(parser, e));
    }
  }
  
  public <ANY> ANY deserializeUntypedValue(ISerializationType type, JsonParser parser) {
    DeserializationServices services = new DeserializationServices(typesResolver, structureLayoutProvider, support,
        parser);
    try {
      return services.deserializeUntypedValue(type, parser);
    } catch (Exception e) {
      throw G5Exceptions.throwAsUnchecked(processException(parser, e));
    }
  }
  
  public <VALUE> VALUE deserializeUntypedValue(Class<? extends VALUE> cls, JsonParser parser) {
    DeserializationServices services = new DeserializationServices(typesResolver, structureLayoutProvider, support,
        parser);
    try {
      return services.deserializeUntypedG5Value(cls, parser);
    } catch (Exception e) {
      throw G5Exceptions.throwAsUnchecked(processException(parser, e));
    }
  }
  
  /**
   * JsonProcessingException subtypes, such as DeserializerForTypeNotFoundException, pass through
   * unchanged; any other exception is wrapped in a ValueInstantiationException targeting Object,
   * reusing its message and keeping it as the cause.
   */
  private Exception processException(JsonParser parser, Exception e) {
    if (e instanceof JsonProcessingException)
      return e;
    return ValueInstantiationException.from(
        parser,
        e.getMessage(),
        SimpleType.constructUnsafe(Object.class),
        e
    );
  }
  
  /**
   * Per-call services handed to every deserializer, holding the parser used for error locations
   * and the stack of frames for nested deserializations.
   */
  private static final class DeserializationServices implements IDeserializer.DeserializationServices {
    private final DeserializationStack stack = new DeserializationStack();
    private final G5TypesResolver typesResolver;
    private final IStructureLayoutExProvider structureLayoutProvider;
    private final SerializationSupport support;
    private final JsonParser parser;
    
    public DeserializationServices(
        G5TypesResolver typesResolver,
        IStructureLayoutExProvider structureLayoutProvider,
        SerializationSupport support,
        JsonParser parser
    ) {
      this.typesResolver = typesResolver;
      this.structureLayoutProvider = structureLayoutProvider;
      this.support = support;
      this.parser = parser;
    }
    
    @Override
    public ISerializationType getExpectedSerializationType() {
      return stack.getLastType();
    }
    
    @Override
    public Class<?> getExpectedClass() {
      // Falls back to Object.class when no frame is pushed or the innermost frame was pushed with
      // a null class.
      Class<?> cls = stack.getLastTypeClass();
      if (cls != null)
        return cls;
      return Object.class;
    }
    
    @Override
    public JsonMappingException weirdStringException(String value, String msg) {
      return weirdStringException(getExpectedClass(), value, msg);
    }
    
    @Override
    public JsonMappingException weirdStringException(Class<?> cls, String value, String msg) {
      // Builds the exception without throwing it; callers must throw the result themselves, as
      // assertCurrentTokenIsField does.
      return InvalidFormatException.from(parser, msg, value, cls);
    }
    
    /**
     * The expected class is taken from the running deserializer's frame, as getExpectedClass
     * reports it.
     */
    @Override
    public JsonMappingException invalidJavaTypeException(Class<?> actual) {
      return invalidJavaTypeException(getExpectedClass(), actual);
    }
    
    @Override
    public JsonMappingException invalidJavaTypeException(Class<?> expected, Class<?> actual) {
      // The Jackson type passed is the actual class, and the type id is the actual class name.
      return InvalidTypeIdException.from(
          parser,
          "Expected type is " + expected.getName() + ", but actual is " + actual.getName(),
          SimpleType.constructUnsafe(actual),
          actual.getName()
      );
    }
    
    @Override
    public JsonMappingException invalidG5TypeException(IG5Type actual) {
      return InvalidTypeIdException.from(
          parser,
          "Expected type is " + getExpectedG5Type() + ", but actual is " + actual,
          SimpleType.constructUnsafe(getExpectedClass()),
          actual.getSignature(LangAlias.English)
      );
    }
    
    @Override
    public void assertCurrentTokenIs(JsonToken expected) throws JsonMappingException {
      // Checks the token the parser is already on and never advances it.
      if (parser.getCurrentToken() != expected) {
        String msg = String.format("Unexpected current token (%s), expected %s", parser.getCurrentToken(), expected);
        throw MismatchedInputException.from(parser, Object.class, msg);
      }
    }
    
    @Override
    public void assertNextTokenIs(JsonToken expected) throws IOException {
      // Advances one token before checking, so a failure leaves the parser on the unexpected
      // token.
      JsonToken nextToken = parser.nextToken();
      if (nextToken != expected) {
        String msg = String.format("Unexpected next token (%s), expected %s", nextToken, expected);
        throw MismatchedInputException.from(parser, Object.class, msg);
      }
    }
    
    @Override
    public void assertCurrentTokenIsField(String expectedFieldName) throws IOException {
      // The token check runs first, so the name comparison runs only when the parser is on a field
      // name.
      assertCurrentTokenIs(JsonToken.FIELD_NAME);
      String currentName = parser.getCurrentName();
      if (!currentName.equals(expectedFieldName)) {
        throw weirdStringException(currentName,
            "Expected field name is '" + expectedFieldName + "', but actual is '" + currentName + "'");
      }
    }
    
    @Override
    public void assertNextTokenIsField(String expectedFieldName) throws IOException {
      // Advances exactly one token, so the caller must leave the parser one token before the
      // expected field name.
      parser.nextToken();
      assertCurrentTokenIsField(expectedFieldName);
    }
    
    @Override
    public <ANY> ANY deserializeTypedValue(JsonParser parser, Set<SerializationTypeDomain> allowedTypeDomains) throws Exception {
      // Reads the wrapper form with a "type" field holding a string id and a "value" field holding
      // the payload. The parser must sit one token before the "type" name, such as on the
      // wrapper's START_OBJECT. For {"type":"X","value":5} the steps are START_OBJECT, then the
      // "type" name, then "X", then the lookup, then the "value" name, then 5.
      assertNextTokenIsField("type");
      assertNextTokenIs(JsonToken.VALUE_STRING);
      String typeId = parser.getText();
      ISerializationSupportProvider.LookupResult<IDeserializer<?>> lookupResult = support.lookupDeserializer(typeId,
          allowedTypeDomains, typesResolver);
      
      // A dummy result runs no deserializer: the parser moves on by one token and the stored dummy
      // value is returned as is.
      if (lookupResult.isDummy()) {
        //skip value
        parser.nextToken();
        @SuppressWarnings("unchecked")
        ANY result = (ANY) lookupResult.getDummyValue();
        return result;
      }
      
      assertNextTokenIsField("value");
      // Moves onto the payload's first token, where the deserializer starts.
      parser.nextToken();
      ANY result = doDeserialize(parser, lookupResult);
      // If the deserializer ends on the payload's last token, this lands on the wrapper's
      // END_OBJECT.
      parser.nextToken();
      return result;
    }
    
    @Override
    public ITypeSpecByQNameProvider typeProvider() {
      return support.getSupportServices().typeProvider();
    }
    
    @Override
    public IG5Type resolveG5Type(String typeName) {
      return support.getSupportServices().resolveG5Type(typeName);
    }
    
    @Override
    public <ANY> ANY deserializeUntypedValue(ISerializationType type, JsonParser parser) throws Exception {
      // Lookup by type with no domain filter and no type/value wrapper; the parser must already be
      // on the payload's first token.
      ISerializationSupportProvider.LookupResult<IDeserializer<?>> lookupResult = support.lookupDeserializer(type);
      return doDeserialize(parser, lookupResult);
    }
    
    @Override
    public <IT> IT deserializeUntypedValue(
        Class<IT> cls,
        JsonParser parser,
        Set<SerializationTypeDomain> allowedTypeDomains
    ) throws Exception {
      // The raw cast adapts the class-typed lookup result to the wildcard form that doDeserialize
      // takes.
      ISerializationSupportProvider.LookupResult<IDeserializer<?>> lookupResult = (ISerializationSupportProvider.LookupResult) support.lookupDeserializer(cls,
          allowedTypeDomains);
      return doDeserialize(parser, lookupResult);
    }
    
    private <ANY> ANY doDeserialize(
        JsonParser parser,
        ISerializationSupportProvider.LookupResult<IDeserializer<?>> lookupResult
    ) throws Exception {
      // A dummy result pushes no frame and leaves the parser where it is.
      if (lookupResult.isDummy()) {
        @SuppressWarnings("unchecked")
        ANY result = (ANY) lookupResult.getDummyValue();
        return result;
      }
      
      ISerializationType type = lookupResult.getType();
      Class<?> cls = lookupResult.getCls();
      
      IDeserializer<?> deserializer = lookupResult.getIt();
      // Pushing before the call lets the deserializer, and any error helper it calls, see this
      // type. The finally pops the frame even when deserialization throws: for an outer A with a
      // nested B, the stack is [A, B] during B and [A] again afterwards.
      stack.add(type, cls);
      try {
        @SuppressWarnings("unchecked")
        ANY result = (ANY) deserializer.deserialize(parser, this);
        return result;
      } finally {
        stack.removeLast();
      }
    }
    
    @Override
    public IStructureLayoutEx findLayout(IG5StructuralType type) {
      return structureLayoutProvider.findLayout(type);
    }
  }
  
  /**
   * LIFO stack kept at the tail of a LinkedList: add appends, peekLast reads the innermost frame,
   * and pollLast removes it, returning null rather than throwing when empty.
   */
  private static final class DeserializationStack {
    private final Deque<Frame> stack = new LinkedList<>();
    
    public void add(ISerializationType type, Class<?> typeClass) {
      stack.add(new Frame(type, typeClass));
    }
    
    public ISerializationType getLastType() {
      Frame lastFrame = stack.peekLast();
      if (lastFrame != null)
        return lastFrame.type;
      return null;
    }
    
    public Class<?> getLastTypeClass() {
      Frame lastFrame = stack.peekLast();
      if (lastFrame != null)
        return lastFrame.typeClass;
      return null;
    }
    
    public void removeLast() {
      stack.pollLast();
    }
  }
  
  /**
   * Expected serialization type plus its Java class, which the lookup may leave null.
   */
  private static final class Frame {
    private final ISerializationType type;
    private final Class<?> typeClass;
    
    private Frame(ISerializationType type, Class<?> typeClass) {
      this.type = type;
      this.typeClass = typeClass;
    }
  }
}
