/*
 * Base for reflective wrappers around classes reached through one shared class loader. The
 * constructor resolves that loader once into a static field and loads the named class. getField,
 * newInstance2 and invoke2 then work on that class, reporting failures through Assertions and
 * returning null if execution continues. insertInterface and ProxyHandler together implement a
 * listener interface at run time. The handler names the interface and the one method it reacts to,
 * and insertInterface builds a Proxy around it and passes it to the target's setter.
 */
package unnamed;

import com.uc.webview.export.internal.utility.ReflectionUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ReflectedClass {
	
	protected Class clazz;

	private String className;
	
	/**
	 * Shared by every subclass and set by the first constructor that runs. insertInterface also
	 * loads through it, so a wrapper must be constructed first; otherwise the load fails inside
	 * its catch.
	 */
	protected static ClassLoader loader = null;
	
	public final Class getClazz() {
		return clazz;
	}
	
	public ReflectedClass(String name) {
		if (loader == null) {
			loader = ReflectionUtil.getCoreClassLoader();
			if (loader == null) {
				// As a fallback, a known class is instantiated through ReflectionUtil and the
				// loader that defined it is taken.
				loader = ReflectionUtil.newInstance("com.UCMobile.Apollo.util.CPU").getClass().getClassLoader();
				Assertions.assertNotNull(loader);
			}
		}
		
		this.className = name;
		try {
			// On ClassNotFoundException, clazz stays null, which the assertNotNull calls in the
			// other methods check.
			clazz = loader.loadClass(className);
		} catch (ClassNotFoundException e) {
			Assertions.failWithMessage(e.toString());
		}
	}
	
	final Field getField(String fieldname) {
		Assertions.assertNotNull(clazz);
		Field field = null;
		try {
			field = clazz.getField(fieldname);
		} catch (Throwable e) {
			Assertions.failWithMessage("newInstance : " + className);
		}
		return field; 
	}
	
	public final Object newInstance2(Class[] paramts, Object[] params) {
		Assertions.assertNotNull(clazz);
		Object instance = null;
		try {
			Constructor ctor = clazz.getConstructor(paramts);
			instance = ctor.newInstance(params);
		} catch (Throwable e) {
			Assertions.failWithMessage("newInstance : " + className);
		}
		return instance;
	}

	public final Object invoke3(Object instance, String methodname) {
		// Null parameter types and arguments select and call a no-argument public method.
		return invoke2(instance, methodname, null, null);
	}
	
	public final Object invoke2(Object instance, String methodname, Class[] paramts, Object[] params) {
		Assertions.assertNotNull(clazz);
		Object o = null;
		try {
			// getMethod finds only public methods, inherited ones included; for a static method
			// the instance may be null.
			Method m = clazz.getMethod(methodname, paramts);
			o = m.invoke(instance, params);
		} catch (Throwable e) {
			Assertions.failWithMessage("invork : " + methodname);
		}
		return o;
	}
	
	public static void insertInterface(Object instance, String setListener, ProxyHandler handler) {
		Assertions.assertNotNull(instance);
		String interfaceName = handler.interfaceName;
		try {
			Class listenerClazz = loader.loadClass(interfaceName);
			
			Object proxy = Proxy.newProxyInstance(listenerClazz.getClassLoader(), new Class[]{listenerClazz}, handler);
			if (proxy != null) {
				// The setter is looked up on the instance's runtime class with the interface as
				// its exact parameter type.
				instance.getClass().getMethod(setListener, listenerClazz).invoke(instance, proxy); 
			}
		} catch (Throwable e) {
			Assertions.failWithMessage("insertInterface : " + setListener);
		}
	}
	
	public abstract class ProxyHandler implements InvocationHandler {

		/**
		 * A plain sentinel object, returned for unmatched methods and whenever handle throws.
		 */
		Object defaultResult = new Object();
		String interfaceName;
		
		private String methodName;
		
		public ProxyHandler(String interfaceName, String method){
			methodName = method;
			this.interfaceName = interfaceName;
		}
		
		public Object handle(Object[] args) {
			return defaultResult;
		}
		
		@Override
		public final Object invoke(Object proxy, Method method, Object[] args) {
			Assertions.assertNotEmpty(methodName);

			Object result = defaultResult;
			try {
				// Only the configured method name is dispatched. Any other proxied call, such as
				// toString or hashCode, gets defaultResult, and throwables from handle are
				// swallowed and also yield defaultResult.
				if (method != null && method.getName().equals(methodName)) {
					result = handle(args);
				}
			} catch (Throwable e) {
				
			}
			
			return result;
		}

	}
}
