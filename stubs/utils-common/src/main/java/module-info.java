/**
 * Stand-in for the module com.e1c.g5rt.utils.common, which no registry serves: the few common
 * helpers that the serialization library calls.
 */
module com.e1c.g5rt.utils.common {
    exports com.e1c.g5rt.utils.common;
    exports com.e1c.g5rt.utils.common.collections;
}
