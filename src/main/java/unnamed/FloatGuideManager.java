package unnamed;

import android.os.Bundle;

import cn.brivovia.floating.guide.FloatGuideFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;

/**
 * Opens the guide that explains how to switch the floating window on.
 */
public final class FloatGuideManager {
    private static final FloatGuideManager INSTANCE = new FloatGuideManager();

    private FloatGuideManager() {
    }

    public static FloatGuideManager getInstance() {
        return INSTANCE;
    }

    public static void openFloatGuide() {
        FrameworkFacade.getInstance().getEnvironment().startFragment(FloatGuideFragment.class.getName(), new Bundle());
    }
}
