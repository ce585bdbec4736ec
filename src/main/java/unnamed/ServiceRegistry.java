package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * Set-up shared by the forum lists, done once: the size at which emoticons are drawn in their
 * text, computed from the screen density.
 */
public final class ServiceRegistry {
    private static final ServiceRegistry INSTANCE = new ServiceRegistry();

    /** Emoticons are drawn at 16dp square. */
    private static final float EMOTION_SIZE_DP = 16.0F;

    private int emotionSize;

    private ServiceRegistry() {
    }

    public static ServiceRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize() {
        if (emotionSize == 0) {
            emotionSize = ToastUtil3.dp2px(BrivoViaClientApplication.getInstance(), EMOTION_SIZE_DP);
        }
    }

    public synchronized int getEmotionSize() {
        initialize();
        return emotionSize;
    }
}
