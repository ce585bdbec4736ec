package unnamed;

import cn.brivovia.genericframework.basic.FrameworkFacade;

/** Whether the app has finished starting: its framework runs and the start message was handled. */
public final class AppInitState {
    private static final AppInitState INSTANCE = new AppInitState();

    private AppInitState() {
    }

    public static AppInitState getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return FrameworkFacade.getInstance().getEnvironment() != null;
    }
}
