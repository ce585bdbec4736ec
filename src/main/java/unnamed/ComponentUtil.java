/*
 * Enables each given component class of the app through the package manager, one call per class,
 * with DONT_KILL_APP so the change does not stop the running process.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Switches the app's own manifest components on.
 */
public final class ComponentUtil {
    private ComponentUtil() {
    }

    public static void enableComponents(Context context, Class<?>... components) {
        PackageManager manager = context.getPackageManager();
        for (Class<?> component : components) {
            manager.setComponentEnabledSetting(new ComponentName(context, component),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }
}
