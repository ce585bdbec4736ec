package unnamed;

/**
 * Records an advert event (shown, clicked) with its place, words and advert ids, as the
 * statistics line "ad" action`a1`a2`a3`admId`adpId.
 */
public final class AdStatistics {
    private AdStatistics() {
    }

    public static void report(Object stat, String action, String a1, String a2, String a3, String admId, String adpId) {
        StatisticsTracker.getInstance().addStat(action, a1, a2, a3, admId, adpId);
    }
}
