/*
 * Writes one value as JSON through a Jackson generator. SerializationServices lets a serializer
 * write nested values either typed or untyped, within chosen type domains.
 */
package com.e1c.g5rt.serialization;

import com.e1c.g5rt.types.struct.layout.IStructureLayoutExProvider;
import com.fasterxml.jackson.core.JsonGenerator;

import java.util.Collections;
import java.util.Set;

public interface ISerializer<IT> {
    /**
     * The domain set that the G5 default methods below pass; it contains only the G5 domain.
     */
    Set<SerializationTypeDomain> SERIALIZATION_TYPE_DOMAINS =
        Collections.singleton(G5TypesSerializationSupportProvider.TYPE_DOMAIN);

    void serialize(
            IT value,
            JsonGenerator jg,
            SerializationServices services) throws Exception;

    interface SerializationServices extends IStructureLayoutExProvider {
        /**
         * Each G5 default method only fixes typeDomains to SERIALIZATION_TYPE_DOMAINS and
         * delegates to its general counterpart. This mirrors the typed and untyped pair in the
         * deserialization services.
         */
        default void serializeTypedG5Value(Object value, JsonGenerator jg) throws Exception {
            serializeTypedValue(value, jg, ISerializer.SERIALIZATION_TYPE_DOMAINS);
        }
        void serializeTypedValue(Object value, JsonGenerator jg, Set<SerializationTypeDomain> typeDomains) throws Exception;

        default void serializeUntypedG5Value(Object value, JsonGenerator jg) throws Exception {
            serializeUntypedValue(value, jg, ISerializer.SERIALIZATION_TYPE_DOMAINS);
        }
        void serializeUntypedValue(Object value, JsonGenerator jg, Set<SerializationTypeDomain> typeDomains) throws Exception;
    }
}
