package unnamed;

/**
 * Sends load_image_st statistics for an image request. A first event always carries the action and
 * status code and is tagged with ev_ct ng_image_loader. When a fail reason or URL is known, a
 * second event carries them as well.
 */
public final class ImageLoadStats {
    public static void report(int reqAction, int imgLoaderFailCode, String failReason, String url) {
        StatsEvent statsEvent = StatsEvent.create("load_image_st");
        statsEvent.addParam("req_action", String.valueOf(reqAction));
        statsEvent.addParam("img_loader_st_code", String.valueOf(imgLoaderFailCode));
        statsEvent.addParam("ev_ct", "ng_image_loader");
        StatsReporter.report("ctGeneral", statsEvent);
        // The detail event goes through NoOpStatsHook, which adds the same ev_ct tag to the common
        // params.
        if (failReason != null || url != null) {
            StatsEvent statsParams = StatsEvent.create("load_image_st");
            statsParams.addParam("req_action", String.valueOf(reqAction));
            statsParams.addParam("img_loader_st_code", String.valueOf(imgLoaderFailCode));
            if (failReason != null) {
                statsParams.addParam("fail_reason", failReason);
            }
            if (url != null) {
                statsParams.addParam("req_url", url);
            }
            StatsReporter.report("ctGeneral", new NoOpStatsHook(), statsParams, new String[0]);
        }
    }
}
