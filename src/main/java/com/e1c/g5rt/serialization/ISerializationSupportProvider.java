/*
 * Contract for finding a serializer for a value, or a deserializer by serialization type, by type
 * name or by Java class. Most lookups are restricted to a set of allowed domains. A null result
 * means the provider does not handle the request, so a caller can try other providers. Results are
 * LookupResult objects carrying the serialization type, the Java class, and either the
 * (de)serializer or a dummy value.
 */
package com.e1c.g5rt.serialization;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.serv.ITypeSpecByQNameProvider;

import java.util.Set;

public interface ISerializationSupportProvider {
    @Nullable
    <VALUE> LookupResult<ISerializer<? extends VALUE>> lookupSerializer(
            VALUE value,
            Set<SerializationTypeDomain> allowedTypeDomains);

    @Nullable
    LookupResult<IDeserializer<?>> lookupDeserializer(ISerializationType type);

    @Nullable
    LookupResult<IDeserializer<?>> lookupDeserializer(
            String typeName,
            Set<SerializationTypeDomain> allowedTypeDomains,
            ISupportProvideServices services);

    @Nullable
    <VALUE> LookupResult<IDeserializer<? extends VALUE>> lookupDeserializer(
            Class<? extends VALUE> cls,
            Set<SerializationTypeDomain> allowedTypeDomains);

    /**
     * Services the name-based lookup uses to turn a type name into a G5 type; a null result means
     * the name is unknown.
     */
    interface ISupportProvideServices {
        ITypeSpecByQNameProvider typeProvider();

        @Nullable
        IG5Type resolveG5Type(String typeName);
    }

    /**
     * Built only by its two factories. found sets it with isDummy false and dummyValue null, while
     * dummyValue sets isDummy true and leaves it null, so callers check isDummy before calling
     * getIt.
     */
    final class LookupResult<IT> {
        private final ISerializationType type;
        @Nullable
        private final Class<?> cls;

        private final IT it;

        private final boolean isDummy;
        @Nullable
        private final Object dummyValue;

        private LookupResult(
                ISerializationType type,
                Class<?> cls,
                IT it,
                boolean isDummy,
                Object dummyValue) {
            this.type = type;
            this.cls = cls;
            this.it = it;
            this.isDummy = isDummy;
            this.dummyValue = dummyValue;
        }

        public ISerializationType getType() {
            return type;
        }

        public Class<?> getCls() {
            return cls;
        }

        @Nullable
        public IT getIt() {
            return it;
        }

        public boolean isDummy() {
            return isDummy;
        }

        @Nullable
        public Object getDummyValue() {
            return dummyValue;
        }

        public static <IT> LookupResult<IT> found(
                ISerializationType type,
                Class<?> cls,
                IT it) {

            return new LookupResult<>(type, cls, it, false, null);
        }

        public static <IT> LookupResult<IT> dummyValue(
                ISerializationType type,
                Class<?> cls,
                Object dummyValue) {

            return new LookupResult<>(type, cls, null, true, dummyValue);
        }
    }
}
