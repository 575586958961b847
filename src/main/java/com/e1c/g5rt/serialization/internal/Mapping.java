/*
 * Resolves a value of type IT for a key of type ARG, first by exact match in an immutable map and
 * then by the first matching predicate in the order added, and caches each non-null result in a
 * concurrent map. Builder collects both kinds of entries and build produces the Mapping; after
 * that the map and list never change, so only the cache grows.
 */
package com.e1c.g5rt.serialization.internal;

import com.e1c.annotations.Nullable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import java8.util.function.Predicate;

@SuppressWarnings("SuspiciousMethodCalls")
public final class Mapping<ARG, IT> {

    /**
     * Entries go into Guava immutable builders, so null keys or values are rejected and a key
     * added twice makes build throw.
     */
    public static final class Builder<ARG, IT> {
        private final ImmutableMap.Builder<ARG, IT> byArgs = ImmutableMap.builder();
        private final ImmutableList.Builder<ByPredicate<ARG, IT>> byArgPredicates = ImmutableList.builder();

        public Builder<ARG, IT> add(ARG arg, IT it) {
            byArgs.put(arg, it);
            return this;
        }

        /**
         * Predicates keep the order they were added in, and that order decides which one wins when
         * several match.
         */
        public Builder<ARG, IT> addByPredicate(Predicate<ARG> predicate, IT it) {
            byArgPredicates.add(new ByPredicate<>(predicate, it));
            return this;
        }

        public Mapping<ARG, IT> build() {
            return new Mapping<>(byArgs.build(), byArgPredicates.build());
        }
    }

    public static class ByPredicate<ARG, IT> {
        private final Predicate<ARG> predicate;
        private final IT it;

        private ByPredicate(Predicate<ARG> predicate, IT it) {
            this.predicate = predicate;
            this.it = it;
        }

        public Predicate<ARG> getPredicate() {
            return predicate;
        }

        public IT getIt() {
            return it;
        }
    }

    private final Map<ARG, IT> byArgs;
    private final List<ByPredicate<ARG, IT>> byArgPredicates;

    private final ConcurrentHashMap<ARG, IT> cache = new ConcurrentHashMap<>();

    Mapping(Map<ARG, IT> byArgs, List<ByPredicate<ARG, IT>> byArgPredicates) {
        this.byArgs = byArgs;
        this.byArgPredicates = byArgPredicates;
    }

    public Map<ARG, IT> getMappingsByArgs() {
        return byArgs;
    }

    public List<ByPredicate<ARG, IT>> getMappingsByArgPredicates() {
        return byArgPredicates;
    }

    /**
     * Returns the mapped value or null. A cache hit returns without locking; on a miss the cache
     * is checked again under the lock, so two threads missing on the same key resolve it once.
     * Nulls are never cached, so an unmapped key repeats the full search on every call.
     */
    @Nullable
    public IT get(ARG arg) {
        IT result = cache.get(arg);
        if (result != null) {
            return result;
        }
        // Cache miss: look up again under the lock, then resolve and cache
        synchronized (this) {
            result = cache.get(arg);
            if (result != null) {
                return result;
            }
            IT it = findIt(arg);
            if (it != null) {
                cache.putIfAbsent(arg, it);
                return it;
            }
            return null;
        }
    }

    @Nullable
    private IT findIt(ARG arg) {
        // An exact key beats any predicate: if A was added for key k and a predicate that accepts
        // k maps to B, get(k) returns A.
        IT foundByType = byArgs.get(arg);
        if (foundByType != null) {
            return foundByType;
        }
        return findItByPredicate(arg);
    }

    @Nullable
    private IT findItByPredicate(ARG arg) {
        for (ByPredicate<ARG, IT> target : byArgPredicates) {
            if (target.predicate.test(arg)) {
                return target.it;
            }
        }
        return null;
    }

}
