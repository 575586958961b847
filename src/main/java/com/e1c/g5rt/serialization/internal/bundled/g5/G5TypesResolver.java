/*
 * Resolves G5 types from their names for serialization handlers, exposes the type provider it
 * resolves against, and caches resolved standard types in a concurrent map.
 */
package com.e1c.g5rt.serialization.internal.bundled.g5;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.serialization.ISerializationSupportProvider;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.serv.ITypeSpecByQNameProvider;
import com.e1c.g5rt.types.serv.TypeResolveException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Внут.реализация явного резолва G5-типа по имени, с кешированием
 */
public final class G5TypesResolver implements ISerializationSupportProvider.ISupportProvideServices {
  /**
   * Keyed by each type's serializeByName() result, which need not equal the name asked for.
   */
  private final Map<String, IG5Type> typeByNames = new ConcurrentHashMap<>();
  private final ITypeSpecByQNameProvider typeProvider;

  public G5TypesResolver(ITypeSpecByQNameProvider typeProvider) {
    this.typeProvider = typeProvider;
  }

  @Override
  public ITypeSpecByQNameProvider typeProvider() {
    return typeProvider;
  }

  @Nullable
  @Override
  public IG5Type resolveG5Type(String typeName) {
    IG5Type res = typeByNames.get(typeName);
    if (res != null){
      return res;
    }

    // A miss takes the lock and re-reads, so a standard type cached by another thread meanwhile is
    // reused rather than parsed again.
    synchronized (this){
      res = typeByNames.get(typeName);
      if (res == null) {
        try {
          res = IG5Type.deserializeByName(typeName, typeProvider);
        }
        catch (TypeResolveException ignored) {
           // Unresolvable names give null and are not cached, so each such call parses again.
           return null;
        }

        // Non-standard types are returned but parsed anew on every call.
        if (res.isStd()) { // кешируем только стандартные типы
          typeByNames.put(res.serializeByName(), res);
        }
      }

      return res;
    }
  }
}
