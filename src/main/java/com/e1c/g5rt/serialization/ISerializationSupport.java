/*
 * One object that both serializes and deserializes values of IT.
 */
package com.e1c.g5rt.serialization;

public interface ISerializationSupport<IT> extends ISerializer<IT>, IDeserializer<IT> {
}
