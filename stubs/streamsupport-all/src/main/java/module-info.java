/**
 * Stand-in for the module streamsupport_all, which no registry serves: it hands on the served
 * module streamsupport (packages java8.util.*) under the name the serialization library requires.
 */
module streamsupport_all {
    requires transitive streamsupport;
}
