/**
 * Publishes the serialization API and its exception packages. It re-exports Jackson and the G5
 * runtime modules that appear in that API, and keeps Guava, threetenbp, streamsupport and the UUID
 * library for internal use only.
 */
module com.e1c.g5rt.serialization {
    requires transitive com.e1c.g5rt.bytes;
    requires transitive com.e1c.g5rt.types;
    requires transitive com.e1c.g5rt.utils.common;
    requires transitive com.e1c.jcip.annotations;
    requires transitive com.fasterxml.jackson.core;
    requires transitive com.fasterxml.jackson.databind;

    requires com.google.common;
    requires org.threeten.bp;
    requires streamsupport_all;
    requires fast.uuid;

    exports com.e1c.g5rt.serialization;
    exports com.e1c.g5rt.serialization.exceptions;
    exports com.e1c.g5rt.serialization.exceptions.support.deserializers;
    exports com.e1c.g5rt.serialization.exceptions.support.serializers;
}
