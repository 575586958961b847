/*
 * Stand-in for com.e1c.g5rt.utils.common, which no registry serves.
 */
package com.e1c.g5rt.utils.common;

public final class G5Exceptions {
    private G5Exceptions() {
    }

    /**
     * Throws the given exception itself, checked ones included, without wrapping it. The return
     * type only lets callers write {@code throw G5Exceptions.throwAsUnchecked(e)}; it never returns.
     */
    public static RuntimeException throwAsUnchecked(Throwable exception) {
        throw G5Exceptions.<RuntimeException>sneakyThrow(exception);
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> E sneakyThrow(Throwable exception) throws E {
        throw (E) exception;
    }
}
