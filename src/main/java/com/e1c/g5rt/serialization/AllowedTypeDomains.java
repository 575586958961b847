package com.e1c.g5rt.serialization;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the serialization type domains, by id, that a bean property written with
 * {@link G5Module.SerializeTypedValue} may use instead of the G5 domain alone.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface AllowedTypeDomains {
    String[] value();
}
