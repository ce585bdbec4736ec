package unnamed;

/** Whether the statistics of the signed-in user's profile guide are set up (init with the user's id). */
public final class StatisticsInit {
    private static int userId;

    private StatisticsInit() {
    }

    public static void init(int uid) {
        userId = uid;
    }

    public static boolean isReady() {
        return userId > 0;
    }
}
