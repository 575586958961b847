/*
 * Jackson processing exception raised when a value has no serializer within the allowed type
 * domains. Its message names the value, its class and the formatted domains.
 */
package com.e1c.g5rt.serialization.exceptions.support.serializers;

import com.e1c.g5rt.serialization.SerializationTypeDomain;
import com.e1c.g5rt.serialization.internal.SerializationSupport;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.Set;

public final class SerializerForValueNotFoundException extends JsonProcessingException {
  private final Object value;
  private final Set<SerializationTypeDomain> allowedTypeDomains;
  
  public SerializerForValueNotFoundException(Object value, Set<SerializationTypeDomain> allowedTypeDomains) {
    // value must be non-null, since toString and getClass are both called on it here; an exception
    // thrown by toString escapes from this constructor.
    super("There is no serializer for value " + value.toString() + " of class " +
        value.getClass().getName() + SerializationSupport.formatTypeDomains(
        allowedTypeDomains));
    this.value = value;
    this.allowedTypeDomains = allowedTypeDomains;
  }
  
  public Object getValue() {
    return value;
  }
  
  public Set<SerializationTypeDomain> getAllowedTypeDomains() {
    return allowedTypeDomains;
  }
}
