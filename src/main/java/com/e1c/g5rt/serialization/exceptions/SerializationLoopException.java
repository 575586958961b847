/*
 * Jackson processing exception for a reference loop met while serializing G5 values; it keeps the
 * collection of objects passed in as the stack.
 */
package com.e1c.g5rt.serialization.exceptions;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.Collection;

public final class SerializationLoopException extends JsonProcessingException {
  
  private final Collection<Object> stack;
  
  public SerializationLoopException(Collection<Object> stack) {
    super("Reference loop while serialize G5 values");
    this.stack = stack;
  }
  
  public Collection<Object> getStack() {
    return stack;
  }
}
