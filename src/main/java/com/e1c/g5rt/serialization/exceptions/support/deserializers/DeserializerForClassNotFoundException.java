/*
 * Jackson processing exception raised when a class has no deserializer within the allowed type
 * domains. The message combines the class name with the output of
 * SerializationSupport.formatTypeDomains, and getters return both inputs.
 */
package com.e1c.g5rt.serialization.exceptions.support.deserializers;

import com.e1c.g5rt.serialization.SerializationTypeDomain;
import com.e1c.g5rt.serialization.internal.SerializationSupport;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.Set;

public final class DeserializerForClassNotFoundException extends JsonProcessingException {
  private final Class<?> cls;
  private final Set<SerializationTypeDomain> allowedTypeDomains;
  
  public DeserializerForClassNotFoundException(Class<?> cls, Set<SerializationTypeDomain> allowedTypeDomains) {
    // cls must be non-null, because getName is called on it while the message is built.
    super("There is no deserializer for value " + cls.getName() + SerializationSupport.formatTypeDomains(
        allowedTypeDomains));
    this.cls = cls;
    this.allowedTypeDomains = allowedTypeDomains;
  }
  
  public Class<?> getCls() {
    return cls;
  }
  
  public Set<SerializationTypeDomain> getAllowedTypeDomains() {
    return allowedTypeDomains;
  }
}
