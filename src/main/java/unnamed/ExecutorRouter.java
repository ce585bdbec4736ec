package unnamed;

import android.os.Bundle;
import android.util.Log;

import cn.brivovia.genericframework.basic.FrameworkFacade;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes a command bundle to a BusinessHandler named by its class. The handlers run in the app's one
 * process, so each is made once (its getInstance() when it has one) and called directly; the
 * handler's reply bundle is returned, and a later answer goes to the callback.
 */
public final class ExecutorRouter {
    private static final String TAG = "ExecutorRouter";
    private static final ExecutorRouter INSTANCE = new ExecutorRouter();

    private final Map<Class<?>, BusinessHandler> handlers = new HashMap<Class<?>, BusinessHandler>();

    public static ExecutorRouter getInstance() {
        return INSTANCE;
    }

    /** True once the app's framework is up, so that the handlers can be reached. */
    public boolean isRunning() {
        return FrameworkFacade.getInstance().getEnvironment() != null;
    }

    public Bundle execute(Class<?> handlerClass, Bundle bundle) {
        return execute(handlerClass, null, bundle);
    }

    /** Calls the handler; null when it cannot be made (as when its process is unreachable). */
    public Bundle execute(Class<?> handlerClass, BusinessCallback callback, Bundle bundle) {
        BusinessHandler handler = getHandler(handlerClass);
        if (handler == null) {
            return null;
        }
        return handler.handleBusiness(bundle != null ? bundle : new Bundle(), callback);
    }

    public Bundle dispatch(Class<?> handlerClass, BusinessCallback callback, Bundle bundle) {
        return execute(handlerClass, callback, bundle);
    }

    public Bundle route(Class<?> handlerClass, BusinessCallback callback, Bundle bundle) {
        return execute(handlerClass, callback, bundle);
    }

    private synchronized BusinessHandler getHandler(Class<?> handlerClass) {
        BusinessHandler handler = this.handlers.get(handlerClass);
        if (handler == null) {
            try {
                Object instance;
                try {
                    instance = handlerClass.getMethod("getInstance").invoke(null);
                } catch (NoSuchMethodException e) {
                    instance = handlerClass.newInstance();
                }
                handler = (BusinessHandler) instance;
                this.handlers.put(handlerClass, handler);
            } catch (Exception e) {
                Log.e(TAG, "cannot make handler " + handlerClass.getName(), e);
                return null;
            }
        }
        return handler;
    }
}
