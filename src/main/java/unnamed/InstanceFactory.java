/*
 * Keeps one lazily built object per class, created through its no-argument constructor even when
 * that constructor is private, and returns the same object on later calls.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public final class InstanceFactory
{
    private static Map<String, Object> instances = new HashMap<String, Object>();

    // Caches one instance per class, created through its no-arg constructor
    public static synchronized <T> T getInstance(Class<T> elem)
    {
        // The key joins hashCode and simple name, e.g. 12345 and Foo give 12345Foo.
        Object instance = instances.get(elem.hashCode() + elem.getSimpleName());

        if (instance == null)
        {
            try
            {
                Constructor<T> declaredConstructor = elem.getDeclaredConstructor();
                declaredConstructor.setAccessible(true);
                instance = declaredConstructor.newInstance();
                instances.put(elem.hashCode() + elem.getSimpleName(), instance);
            }
            catch (InstantiationException | IllegalAccessException | IllegalArgumentException | NoSuchMethodException | InvocationTargetException e)
            {
                // On failure nothing is stored and null is returned, so the next call tries again.
                Logger.logException();
            }
        }

        return (T) instance;
    }
}
