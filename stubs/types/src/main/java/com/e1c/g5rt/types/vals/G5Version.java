/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.vals;

import java.util.Arrays;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * A version of dot-separated numbers, such as 8.3.21.
 */
public final class G5Version {
    private static final Pattern FORMAT = Pattern.compile("\\d{1,9}(\\.\\d{1,9})*");

    private final int[] parts;

    private G5Version(int[] parts) {
        this.parts = parts;
    }

    /**
     * @return the version, or null for text that is no version
     */
    public static G5Version tryParse(String text) {
        if (!FORMAT.matcher(text).matches()) {
            return null;
        }
        return new G5Version(Arrays.stream(text.split("\\.")).mapToInt(Integer::parseInt).toArray());
    }

    @Override
    public String toString() {
        return Arrays.stream(parts).mapToObj(Integer::toString).collect(Collectors.joining("."));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof G5Version && Arrays.equals(parts, ((G5Version) o).parts);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(parts);
    }
}
