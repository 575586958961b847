/*
 * Passes whole-object writing and reading to the Jackson codec bound to the generator or parser,
 * so the object is mapped by ordinary bean rules, while the stored class picks the read target.
 */
package com.e1c.g5rt.serialization.internal.bundled;

import com.e1c.g5rt.serialization.IDeserializer;
import com.e1c.g5rt.serialization.ISerializationSupport;
import com.e1c.g5rt.serialization.ISerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

/***
 * Пассивная поддержка (де)сериализации обычного pojo
 */
public final class PojoSerializationSupport<IT> implements ISerializationSupport<IT> {

  private final Class<? extends IT> cls;

  /***
   * @param cls трансформируемый класс
   */
  public PojoSerializationSupport(Class<? extends IT> cls) {
    this.cls = cls;
  }

  @Override
  public void serialize(IT value, JsonGenerator generator, ISerializer.SerializationServices services) throws Exception {
    generator.getCodec().writeValue(generator, value);
  }

  @Override
  public IT deserialize(JsonParser parser, IDeserializer.DeserializationServices services) throws Exception {
    // Reading needs cls because the parser's tokens alone name no Java type; writing instead takes
    // the type from the value itself.
    return parser.getCodec().readValue(parser, cls);
  }

}
