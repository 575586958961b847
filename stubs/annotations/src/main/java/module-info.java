/**
 * Stand-in for the module com.e1c.jcip.annotations, which no registry serves: the nullness
 * annotations that the serialization library puts on its code.
 */
module com.e1c.jcip.annotations {
    exports com.e1c.annotations;
}
