package unnamed;

/**
 * When the last push message arrived, for the push statistics.
 */
public final class PushState {
    public static String tag = "PushState";
    public static volatile long lastMessageTime;
    public static volatile int messageCount;

    private PushState() {
    }

    public static void refresh() {
        lastMessageTime = System.currentTimeMillis();
        messageCount++;
    }
}
