/*
 * Stand-in for com.e1c.g5rt.utils.common, which no registry serves.
 */
package com.e1c.g5rt.utils.common.collections;

import java.util.ArrayList;
import java.util.List;

public final class G5Lists {
    private G5Lists() {
    }

    /**
     * A new list with the items of first, then those of second.
     */
    public static <T> List<T> concat(List<? extends T> first, List<? extends T> second) {
        List<T> result = new ArrayList<>(first.size() + second.size());
        result.addAll(first);
        result.addAll(second);
        return result;
    }
}
