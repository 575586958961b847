/**
 * Stand-in for the module com.e1c.g5rt.types, which no registry serves: a small working type
 * system with the std types, names, resolving by name, values and structures that the
 * serialization library uses.
 */
module com.e1c.g5rt.types {
    requires transitive com.e1c.g5rt.utils.common;

    exports com.e1c.g5rt.types;
    exports com.e1c.g5rt.types.base;
    exports com.e1c.g5rt.types.collections;
    exports com.e1c.g5rt.types.collections.iface;
    exports com.e1c.g5rt.types.collections.impl;
    exports com.e1c.g5rt.types.pattern;
    exports com.e1c.g5rt.types.serv;
    exports com.e1c.g5rt.types.struct;
    exports com.e1c.g5rt.types.struct.layout;
    exports com.e1c.g5rt.types.utils;
    exports com.e1c.g5rt.types.vals;
}
