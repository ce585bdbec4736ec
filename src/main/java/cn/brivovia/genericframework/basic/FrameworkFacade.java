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
        // Set first, so that controllers made below already find it.
        this.mEnvironment = environment;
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
                    } catch (Exception | LinkageError e) {
                        // A controller that is not in this build (or fails to load) is left out.
                        Log.e(TAG, "cannot register controller " + className, e);
                    }
                }
            }
        }
    }

    public Environment getEnvironment() {
        return this.mEnvironment;
    }
}
