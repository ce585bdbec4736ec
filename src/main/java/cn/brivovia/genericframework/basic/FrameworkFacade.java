package cn.brivovia.genericframework.basic;

import android.content.Context;
import android.util.Log;

import cn.brivovia.genericframework.module.IModuleManifest;

/**
 * The framework's entry: start() builds the Environment and registers each module's controllers.
 */
public class FrameworkFacade {
    private static final String TAG = "FrameworkFacade";
    private static FrameworkFacade sInstance;

    private Environment mEnvironment;

    public static synchronized FrameworkFacade getInstance() {
        if (sInstance == null) {
            sInstance = new FrameworkFacade();
        }
        return sInstance;
    }

    /** Builds a new Environment and registers the controllers of every manifest in it. */
    public void start(Context context, IModuleManifest[] manifests) {
        Environment environment = new Environment(context);
        if (manifests != null) {
            for (IModuleManifest manifest : manifests) {
                String host = manifest.getDefaultHostActivity();
                if (host != null) {
                    try {
                        environment.setDefaultHostActivity(Class.forName(host));
                    } catch (ClassNotFoundException e) {
                        Log.e(TAG, "no host activity " + host, e);
                    }
                }
                for (String className : manifest.getControllers()) {
                    try {
                        BaseController controller = (BaseController) Class.forName(className).newInstance();
                        environment.registerController(controller);
                    } catch (Exception e) {
                        Log.e(TAG, "cannot register controller " + className, e);
                    }
                }
            }
        }
        this.mEnvironment = environment;
    }

    public Environment getEnvironment() {
        return this.mEnvironment;
    }
}
