/*
 * Jackson processing exception for a type id with no deserializer; the id goes into the message
 * and stays readable.
 */
package com.e1c.g5rt.serialization.exceptions.support.deserializers;

import com.fasterxml.jackson.core.JsonProcessingException;

public final class DeserializerForTypeNotFoundException extends JsonProcessingException {
  private final String typeId;
  
  public DeserializerForTypeNotFoundException(String typeId) {
    super("There is no deserializer for type " + typeId);
    this.typeId = typeId;
  }
  
  public String getTypeId() {
    return typeId;
  }
}
