/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types;

import com.e1c.g5rt.types.base.TypeG5Type;
import com.e1c.g5rt.types.serv.ITypeSpecByQNameProvider;
import com.e1c.g5rt.types.serv.TypeResolveException;
import com.e1c.g5rt.types.vals.IG5TypeHolder;
import com.e1c.g5rt.utils.common.LangAlias;

/**
 * A type: a simple spec, or a generic spec with its arguments. A type is itself a value of type
 * Type.
 */
public interface IG5Type extends IG5TypeHolder {
    G5TypeSpec getSpec();

    /**
     * The name that {@link #deserializeByName} reads back, for example "std.Map<std.String,std.Number>".
     */
    String serializeByName();

    boolean isStd();

    default String getSignature(LangAlias alias) {
        return serializeByName();
    }

    @Override
    default IG5Type getG5Type() {
        return TypeG5Type.INSTANCE;
    }

    /**
     * Std names resolve by themselves; any other name is asked of the provider.
     */
    static IG5Type deserializeByName(String name, ITypeSpecByQNameProvider provider) throws TypeResolveException {
        return TypeNames.parse(name, provider);
    }
}
