/*
 * Writes values to a Jackson JsonGenerator, choosing a serializer for each one through
 * SerializationSupport. Each public entry point builds a fresh SerializationServices with its own
 * loop-guard stack and hands that object to serializers, so nested values written through it share
 * the stack of one top-level call. doSerialize pushes a value before its serializer runs and pops
 * it afterwards, which is how a value reached again while it is still being written is detected.
 * Every checked failure leaves the public methods as an unchecked throw.
 */
package com.e1c.g5rt.serialization.internal;

import com.e1c.g5rt.serialization.ISerializationSupportProvider;
import com.e1c.g5rt.serialization.ISerializationType;
import com.e1c.g5rt.serialization.ISerializer;
import com.e1c.g5rt.serialization.SerializationTypeDomain;
import com.e1c.g5rt.serialization.exceptions.SerializationLoopException;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutEx;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutExProvider;
import com.e1c.g5rt.utils.common.G5Exceptions;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

public final class SerializationEngine {

    /**
     * Tracks the values currently being serialized, innermost last; loopGuard holds their identity
     * hash codes for a fast membership check, and the deque supplies the path reported in the loop
     * exception.
     */
    private static final class SerializationStack {
        private final Deque<Object> stack = new ArrayDeque<>();
        private final Set<Integer> loopGuard = new HashSet<>();

        /**
         * Throws SerializationLoopException when the value's identity hash code is already
         * recorded, before anything is pushed, so the stack is left unchanged on that path.
         */
        public void add(Object value) throws IOException {
            Integer identity = System.identityHashCode(value);
            if (loopGuard.contains(identity)) {
                throw new SerializationLoopException(stack);
            }
            stack.add(value);
            loopGuard.add(identity);
        }

        /**
         * Must pair with a successful add; it pops the innermost value and forgets its identity,
         * so the same object can be written again later as a sibling rather than a descendant.
         */
        public void removeLast() {
            Object value = stack.removeLast();
            Integer identity = System.identityHashCode(value);
            loopGuard.remove(identity);
        }
    }

    private static final class SerializationServices implements ISerializer.SerializationServices {

        private final SerializationStack stack = new SerializationStack();
        private final IStructureLayoutExProvider structureLayoutProvider;
        private final SerializationSupport support;

        SerializationServices(IStructureLayoutExProvider structureLayoutProvider, SerializationSupport support) {
            this.structureLayoutProvider = structureLayoutProvider;
            this.support = support;
        }

        /**
         * Writes an object with a "type" field holding the type signature and, unless the lookup
         * result is dummy, a "value" field holding the serialized value.
         */
        @Override
        public void serializeTypedValue(Object value,
                                        JsonGenerator generator,
                                        Set<SerializationTypeDomain> allowedTypeDomains
        ) throws Exception {
            ISerializationSupportProvider.LookupResult<ISerializer<?>> lookupResult = support.lookupSerializer(value, allowedTypeDomains);
            ISerializationType type = lookupResult.getType();
            generator.writeStartObject();
            generator.writeStringField("type", type.getTypeSignature());
            if (!lookupResult.isDummy()) {
                generator.writeFieldName("value");
                doSerialize(value, generator, lookupResult);
            }
            generator.writeEndObject();
        }

        /**
         * Writes the bare value with no type wrapper; a dummy lookup result becomes the number 0.
         * A failed lookup throws from SerializationSupport before anything is written.
         */
        @Override
        public void serializeUntypedValue(Object value, JsonGenerator generator, Set<SerializationTypeDomain> allowedTypeDomains) throws Exception {
            ISerializationSupportProvider.LookupResult<ISerializer<?>> lookupResult = support.lookupSerializer(value, allowedTypeDomains);
            if (!lookupResult.isDummy()) {
                doSerialize(value, generator, lookupResult);
            } else {
                generator.writeNumber(0);
            }
        }

        private void doSerialize(Object value, JsonGenerator generator, ISerializationSupportProvider.LookupResult<ISerializer<?>> lookupResult) throws Exception {
            @SuppressWarnings("unchecked")
            ISerializer<Object> serializer = (ISerializer<Object>) lookupResult.getIt();
            // Serialization loop guard start
            stack.add(value);
            // The finally block pops the value even when the serializer throws. An object whose
            // field refers back to itself throws here on the second visit, while a list holding
            // the same object twice writes it twice.
            try {
                serializer.serialize(value, generator, this);
            } finally {
                stack.removeLast();
            }
        }

        @Override
        public IStructureLayoutEx findLayout(IG5StructuralType type) {
            return structureLayoutProvider.findLayout(type);
        }

    }

    private final IStructureLayoutExProvider structureLayoutProvider;
    private final SerializationSupport support;

    public SerializationEngine(IStructureLayoutExProvider structureLayoutProvider, SerializationSupport support) {
        this.structureLayoutProvider = structureLayoutProvider;
        this.support = support;
    }

    /**
     * Runs the given serializer directly with no lookup; the top value itself is not pushed on the
     * loop stack, only the values beneath it that go through services.
     */
    public <VALUE> void serialize(VALUE value, JsonGenerator generator, ISerializer<? super VALUE> serializer) {
        SerializationServices services = new SerializationServices(structureLayoutProvider, support);
        try {
            serializer.serialize(value, generator, services);
        } catch (Exception e) {
            // These methods declare no checked exceptions, so the value returned here must be
            // unchecked for this throw to compile; lookup and loop failures leave this way as
            // well.
            throw G5Exceptions.throwAsUnchecked(e);
        }
    }

    public void serializeTypedValue(Object value,
                                    Set<SerializationTypeDomain> allowedTypeDomains,
                                    JsonGenerator generator) {
        SerializationServices services = new SerializationServices(structureLayoutProvider, support);
        try {
            services.serializeTypedValue(value, generator, allowedTypeDomains);
        } catch (Exception e) {
            throw G5Exceptions.throwAsUnchecked(e);
        }
    }

    public void serializeTypedG5Value(Object value, JsonGenerator generator) {
        SerializationServices services = new SerializationServices(structureLayoutProvider, support);
        try {
            services.serializeTypedG5Value(value, generator);
        } catch (Exception e) {
            throw G5Exceptions.throwAsUnchecked(e);
        }
    }

    public void serializeUntypedValue(Object value,
                                      Set<SerializationTypeDomain> allowedTypeDomains,
                                      JsonGenerator generator) {
        SerializationServices services = new SerializationServices(structureLayoutProvider, support);
        try {
            services.serializeUntypedValue(value, generator, allowedTypeDomains);
        } catch (Exception e) {
            throw G5Exceptions.throwAsUnchecked(e);
        }
    }

    public void serializeUntypedG5Value(Object value, JsonGenerator generator) {
        SerializationServices services = new SerializationServices(structureLayoutProvider, support);
        try {
            services.serializeUntypedG5Value(value, generator);
        } catch (Exception e) {
            throw G5Exceptions.throwAsUnchecked(e);
        }
    }

}
