/**
 * Stand-in for the module com.e1c.g5rt.bytes, which no registry serves: an immutable string of
 * bytes with its Base64 form.
 */
module com.e1c.g5rt.bytes {
    exports com.e1c.g5rt.bytes;
}
