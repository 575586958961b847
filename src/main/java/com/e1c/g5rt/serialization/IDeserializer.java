package com.e1c.g5rt.serialization;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.serv.ITypeSpecByQNameProvider;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutExProvider;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;

/**
 * Reads one value. The parser must already be positioned on the value's first token; deserialize
 * does not advance to it.
 */
public interface IDeserializer<IT> {
    /**
     * Converts JSON into an object.
     *
     * @param parser parser which <b>current token</b> represents the object described by JSON
     * @return the deserialized object
     */
    IT deserialize(
            JsonParser parser,
            IDeserializer.DeserializationServices deserializationServices) throws Exception;

    /**
     * Provides various services for deserialization routines.
     */
    interface DeserializationServices
        extends IStructureLayoutExProvider {
        /**
         * Provides access to binary type resolution infrastructure.
         *
         * @see ITypeSpecByQNameProvider
         * @return the type provider
         */
        ITypeSpecByQNameProvider typeProvider();

        /**
         * Resolves G5 type from its signature.
         *
         * @param typeName the type signature
         * @return the resolved type or null if type was not found
         */
        @Nullable
        IG5Type resolveG5Type(String typeName);

        /**
         * Deserializes untyped G5 value of the given G5 type.
         *
         * @param type expected type of value
         * @param jp parser which <b>current token</b> represents value to deserialize
         * @return deserialized value
         */
        default <ANY> ANY deserializeUntypedG5Value(
                IG5Type type,
                JsonParser jp) throws Exception {
            // Wrapping routes the lookup to the G5 provider, which accepts only this wrapper class
            // for the G5 domain.
            return deserializeUntypedValue(new G5TypesSerializationSupportProvider.G5SerializableTypeWrapper(type), jp);
        }

        /**
         * Deserializes untyped value of the given serialization type.
         *
         * @param type expected type of value
         * @param jp parser which <b>current token</b> represents value to deserialize
         * @return deserialized value
         */
        <ANY> ANY deserializeUntypedValue(
                ISerializationType type,
                JsonParser jp) throws Exception;

        /**
         * Deserializes untyped G5 value of the given java type.
         *
         * @param javaType expected java type of value
         * @param jp parser which <b>current token</b> represents value to deserialize
         * @return deserialized value
         */
        default <IT> IT deserializeUntypedG5Value(
                Class<IT> javaType,
                JsonParser jp) throws Exception {
            // Restricts resolution to the G5 domain alone, so other domains' deserializers for
            // javaType are not considered.
            return deserializeUntypedValue(javaType, jp,
                    Collections.singleton(G5TypesSerializationSupportProvider.TYPE_DOMAIN));
        }

        /**
         * Deserializes untyped value of the given java type.
         *
         * @param javaType expected java type of value
         * @param jp parser which <b>current token</b> represents value to deserialize
         * @param serializationTypeDomains domains which are default for this part of serialized data
         * @return deserialized value
         */
        <IT> IT deserializeUntypedValue(
                Class<IT> javaType,
                JsonParser jp,
                Set<SerializationTypeDomain> serializationTypeDomains) throws Exception;

        /**
         * Deserializes typed G5 value. This method will try to read reference to G5 type from serialized data and
         * resolve it.
         *
         * @param jp parser which <b>current token</b> represents value to deserialize
         * @return deserialized value
         * @see #deserializeTypedValue(JsonParser, Set)
         */
        default <ANY> ANY deserializeTypedG5Value(JsonParser jp) throws Exception {
            // Only type references from the G5 domain are resolved. References from other domains
            // are not resolved through this call.
            return deserializeTypedValue(jp, Collections.singleton(G5TypesSerializationSupportProvider.TYPE_DOMAIN));
        }

        /**
         * Deserializes typed value. This method will try to read reference to type from serialized data and
         * resolve it.
         *
         * @param jp parser which <b>current token</b> represents value to deserialize
         * @param typeDomains domains to be used for type resolution
         * @return deserialized value
         */
        <ANY> ANY deserializeTypedValue(
                JsonParser jp,
                Set<SerializationTypeDomain> typeDomains) throws Exception;

        // region Parser methods.

        void assertCurrentTokenIs(JsonToken token) throws JsonMappingException;
        /**
         * The "Next" variants advance the parser before checking; the "Current" variants do not
         * move it.
         */
        void assertNextTokenIs(JsonToken token) throws IOException;

        void assertCurrentTokenIsField(String name) throws IOException;
        void assertNextTokenIsField(String name) throws IOException;

        // endregion

        // region Exceptions

        JsonMappingException weirdStringException(
                String value,
                String msg);

        /**
         * These factories return the exception instead of throwing it, so callers write "throw
         * services.…".
         */
        JsonMappingException weirdStringException(
                Class<?> cls,
                String value,
                String msg);

        JsonMappingException invalidJavaTypeException(Class<?> actualCls);

        JsonMappingException invalidJavaTypeException(
                Class<?> expectedCls,
                Class<?> actualCls);

        JsonMappingException invalidG5TypeException(IG5Type expectedType);

        // endregion

        // region Expected type methods

        /**
         * When present, returns non-null value.
         *
         * @return type hint or null if no hint was given
         */
        @Nullable
        ISerializationType getExpectedSerializationType();

        /**
         * When present, returns non-null value.
         *
         * @return type hint or null if no hint was given
         */
        @Nullable
        default IG5Type getExpectedG5Type() {
            final ISerializationType expectedType = getExpectedSerializationType();
            if (expectedType == null) {
                return null;
            }

            // A hint from another domain is a state error here. Callers that may receive non-G5
            // hints should use getExpectedSerializationType.
            if (expectedType instanceof G5TypesSerializationSupportProvider.G5SerializableTypeWrapper) {
                return ((G5TypesSerializationSupportProvider.G5SerializableTypeWrapper) expectedType).getWrapperType();
            } else {
                throw new IllegalStateException("Type " + expectedType.getTypeSignature() + " is not a G5 type");
            }
        }

        /**
         * When present, may or may not be given. If given, assignable to the class value.
         *
         * @param expectedTypeClass the class to check
         * @param <TYPE> the expected type
         * @return type hint or null if no hint was given
         */
        @Nullable
        default <TYPE extends IG5Type> TYPE getExpectedG5Type(Class<TYPE> expectedTypeClass) throws JsonMappingException {
            final IG5Type result = getExpectedG5Type();
            if (result == null) {
                return null;
            }

            // The check uses the hint's runtime class. For example, asking for G5GenType when the
            // hint is a G5SimpleType throws.
            if (expectedTypeClass.isAssignableFrom(result.getClass())) {
                @SuppressWarnings("unchecked") final TYPE typeResult = (TYPE) result;
                return typeResult;
            }

            throw invalidJavaTypeException(expectedTypeClass, result.getClass());
        }

        /**
         * Expected class of value. Can be Object.class when there are no guarantees.
         *
         * @return see above
         */
        Class<?> getExpectedClass();

        // endregion
    }
}
