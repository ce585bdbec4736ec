package unnamed;

import android.content.Context;

import cn.brivovia.genericframework.basic.FrameworkFacade;

/**
 * Looks a colour up by its resource name ("@color/name" or "name") in the app's resources; an
 * unknown name gives 0 (transparent).
 */
public final class ColorResolver {

    private ColorResolver() {
    }

    public static int getColor(String name) {
        cn.brivovia.genericframework.basic.Environment env = FrameworkFacade.getInstance().getEnvironment();
        if (env == null || name == null) {
            return 0;
        }
        Context context = env.getApplicationContext();
        String entry = name.startsWith("@color/") ? name.substring("@color/".length()) : name;
        int id = context.getResources().getIdentifier(entry, "color", context.getPackageName());
        return id == 0 ? 0 : context.getResources().getColor(id);
    }
}
