package cn.brivovia.genericframework.basic;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The notifications a controller or a page listens to. A controller is registered for them when
 * its module starts; a page (BaseFragment) from onCreate to onDestroy.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface RegisterNotifications {
    String[] value();
}
