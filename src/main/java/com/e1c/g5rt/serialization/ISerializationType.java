/*
 * Identifies a serialization type by its domain and textual signature.
 */
package com.e1c.g5rt.serialization;

public interface ISerializationType {
    SerializationTypeDomain getTypeDomain();
    String getTypeSignature();
}
