/*
 * Read at runtime by Environment.registerController, and inherited by subclasses; each message
 * named here maps to that controller, and a later registration of the same message replaces the
 * earlier one.
 */
package cn.brivovia.genericframework.basic;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The messages a BaseController answers. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface RegisterMessages {
    String[] value();
}
