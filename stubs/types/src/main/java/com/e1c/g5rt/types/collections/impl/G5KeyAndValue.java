/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types.collections.impl;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.vals.IG5TypeHolder;

import java.util.Objects;

public final class G5KeyAndValue<K, V> implements IG5TypeHolder {
    private final G5GenType<?> type;
    private final K key;
    private final V value;

    public G5KeyAndValue(G5GenType<?> type, K key, V value) {
        this.type = type;
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }

    @Override
    public G5GenType<?> getG5Type() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof G5KeyAndValue)) {
            return false;
        }
        G5KeyAndValue<?, ?> that = (G5KeyAndValue<?, ?>) o;
        return type.equals(that.type) && Objects.equals(key, that.key) && Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, key, value);
    }
}
