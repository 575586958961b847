/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types;

import com.e1c.g5rt.types.base.BooleanG5Type;
import com.e1c.g5rt.types.base.BytesG5Type;
import com.e1c.g5rt.types.base.ClosedRangeG5Type;
import com.e1c.g5rt.types.base.DateG5Type;
import com.e1c.g5rt.types.base.DateTimeG5Type;
import com.e1c.g5rt.types.base.DurationG5Type;
import com.e1c.g5rt.types.base.InstantG5Type;
import com.e1c.g5rt.types.base.KeyAndValueG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.base.PatternG5Type;
import com.e1c.g5rt.types.base.RangeG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.TimeG5Type;
import com.e1c.g5rt.types.base.TimeZoneG5Type;
import com.e1c.g5rt.types.base.TypeG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.base.UuidG5Type;
import com.e1c.g5rt.types.base.VersionG5Type;
import com.e1c.g5rt.types.collections.ArrayG5Type;
import com.e1c.g5rt.types.collections.MapG5Type;
import com.e1c.g5rt.types.collections.ReadableArrayG5Type;
import com.e1c.g5rt.types.collections.ReadableMapG5Type;
import com.e1c.g5rt.types.collections.ReadableSetG5Type;
import com.e1c.g5rt.types.collections.SetG5Type;
import com.e1c.g5rt.types.serv.ITypeSpecByQNameProvider;
import com.e1c.g5rt.types.serv.TypeResolveException;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.NamespaceUtils;
import com.e1c.g5rt.types.utils.QName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Reads the names that {@link IG5Type#serializeByName()} writes: a full name, followed for a
 * generic type by its arguments in angle brackets, separated by commas, each argument being types
 * joined by "|".
 */
final class TypeNames {
    private static final Map<QName, G5TypeSpec> STD_SPECS = Stream.of(
            BooleanG5Type.INSTANCE, BytesG5Type.INSTANCE, NumberG5Type.INSTANCE, StringG5Type.INSTANCE,
            UuidG5Type.INSTANCE, VersionG5Type.INSTANCE, TypeG5Type.INSTANCE, InstantG5Type.INSTANCE,
            DateG5Type.INSTANCE, DateTimeG5Type.INSTANCE, TimeG5Type.INSTANCE, TimeZoneG5Type.INSTANCE,
            DurationG5Type.INSTANCE, PatternG5Type.INSTANCE, ObjectG5Type.INSTANCE, UndefinedG5Type.INSTANCE,
            RangeG5Type.INSTANCE, ClosedRangeG5Type.INSTANCE, KeyAndValueG5Type.INSTANCE,
            ArrayG5Type.INSTANCE, ReadableArrayG5Type.INSTANCE, SetG5Type.INSTANCE, ReadableSetG5Type.INSTANCE,
            MapG5Type.INSTANCE, ReadableMapG5Type.INSTANCE)
        .collect(Collectors.toUnmodifiableMap(G5TypeSpec::getQName, Function.identity()));

    private final String text;
    private final ITypeSpecByQNameProvider provider;
    private int pos;

    private TypeNames(String text, ITypeSpecByQNameProvider provider) {
        this.text = text;
        this.provider = provider;
    }

    static IG5Type parse(String text, ITypeSpecByQNameProvider provider) throws TypeResolveException {
        TypeNames names = new TypeNames(text, provider);
        IG5Type type = names.type();
        if (names.pos != text.length()) {
            throw names.error("end of name");
        }
        return type;
    }

    private IG5Type type() throws TypeResolveException {
        int start = pos;
        while (pos < text.length() && "<>,|".indexOf(text.charAt(pos)) < 0) {
            pos++;
        }
        Name name = NamespaceUtils.parseFullName(text.substring(start, pos));
        if (!(name instanceof QName)) {
            throw error("a name with a namespace");
        }
        G5TypeSpec spec = STD_SPECS.get(name);
        if (spec == null) {
            spec = provider.getTypeSpec((QName) name);
        }
        if (spec == null) {
            throw new TypeResolveException("Unknown type " + name + " in '" + text + "'");
        }
        if (!at('<')) {
            if (spec instanceof G5SimpleType) {
                return (G5SimpleType) spec;
            }
            throw error("type arguments of " + name);
        }
        if (!(spec instanceof G5GenTypeSpec) || ((G5GenTypeSpec) spec).genParamsCount() == 0) {
            throw error("no type arguments for " + name);
        }
        List<G5TypeSet> args = new ArrayList<>();
        do {
            pos++;
            args.add(typeSet());
        } while (at(','));
        if (!at('>') || args.size() != ((G5GenTypeSpec) spec).genParamsCount()) {
            throw error(((G5GenTypeSpec) spec).genParamsCount() + " type arguments for " + name);
        }
        pos++;
        return ((G5GenTypeSpec) spec).specialize(args);
    }

    private G5TypeSet typeSet() throws TypeResolveException {
        List<IG5Type> types = new ArrayList<>();
        types.add(type());
        while (at('|')) {
            pos++;
            types.add(type());
        }
        return new G5TypeSet(types);
    }

    private boolean at(char c) {
        return pos < text.length() && text.charAt(pos) == c;
    }

    private TypeResolveException error(String expected) {
        return new TypeResolveException("Expected " + expected + " at " + pos + " in type name '" + text + "'");
    }
}
