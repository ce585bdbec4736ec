/*
 * Stand-in for the UC web view SDK's com.uc.webview.export.internal.utility.ReflectionUtil: calls
 * into the loaded U3 core's classes by reflection.
 */
package com.uc.webview.export.internal.utility;

import com.uc.webview.export.internal.SDKFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionUtil {
    private ReflectionUtil() {
    }

    /** The class loader of the loaded core; null while none is loaded. */
    public static ClassLoader getCoreClassLoader() {
        return SDKFactory.sClassLoader;
    }

    /** A new instance of the named class (the core's loader first), or null when it can't be made. */
    public static Object newInstance(String className) {
        try {
            ClassLoader loader = getCoreClassLoader();
            Class<?> cls = loader != null ? Class.forName(className, true, loader) : Class.forName(className);
            return cls.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Log.e("ReflectionUtil", "newInstance " + className, e);
            return null;
        }
    }

    /** Calls the method; what the method throws comes out as a RuntimeException with its message. */
    public static Object invoke(Object target, Class<?> cls, Method method, Object[] args) {
        try {
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause() == null ? e : e.getCause();
            throw new RuntimeException(cause.getMessage(), cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /** Calls the static method of that name and parameter types. */
    public static Object invoke(Class<?> cls, String name, Class<?>[] types, Object[] args) {
        try {
            return invoke(null, cls, cls.getMethod(name, types), args);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }
}
