/*
 * Checks that G5TypesResolver resolves names built only from std types without calling its
 * provider, and that repeated calls for such names return the same instance. For any other name it
 * expects the provider to be asked on every call, and an unresolvable name gives null rather than
 * an exception.
 */
package com.e1c.g5rt.serialization.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.e1c.g5rt.serialization.internal.bundled.g5.G5TypesResolver;
import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.collections.MapG5Type;
import com.e1c.g5rt.types.utils.QName;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class G5TypesResolverTest {
    @Test
    void resolvesStdNamesAloneCachesThemAndAsksTheProviderForOthersEachTime() {
        G5SimpleType own = new G5SimpleType(new QName(List.of("test"), "Own"), true);
        AtomicInteger asked = new AtomicInteger();
        // Counts the provider's calls, and answers only for test.Own.
        G5TypesResolver resolver = new G5TypesResolver(name -> {
            asked.incrementAndGet();
            return name.equals(own.getQName()) ? own : null;
        });
        // std.Map<std.String,std.String|std.Undefined>: every part is std, so resolving its name
        // must not reach the provider.
        G5GenType<?> map = MapG5Type.INSTANCE.specialize(List.of(G5TypeSet.of(StringG5Type.INSTANCE),
            G5TypeSet.typeSetUndef(StringG5Type.INSTANCE)));

        assertEquals(map, resolver.resolveG5Type(map.serializeByName()));
        // Identity, not just equality, shows that a std name resolves to a cached instance.
        assertSame(resolver.resolveG5Type(map.serializeByName()), resolver.resolveG5Type(map.serializeByName()));
        assertEquals(0, asked.get());
        assertSame(own, resolver.resolveG5Type("test.Own"));
        assertSame(own, resolver.resolveG5Type("test.Own"));
        // Two lookups of test.Own cost two provider calls, so results from the provider are not
        // cached.
        assertEquals(2, asked.get());
        assertNull(resolver.resolveG5Type("test.Nope"));
        // A Map name with one argument, where the map above has two, also gives null rather than
        // an exception.
        assertNull(resolver.resolveG5Type("std.Map<std.String>"));
    }
}
