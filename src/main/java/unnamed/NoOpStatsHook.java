/*
 * The stats hook for ImageLoadStats' detail event. addCommonParams hands the common params to the
 * context's addNumericParams and then tags them with ev_ct ng_image_loader. The other hooks add
 * nothing, and resolveKey gives null.
 */
package unnamed;

import java.util.HashMap;

final class NoOpStatsHook implements StatsHook {
    NoOpStatsHook() {
    }

    @Override
    public final void addCommonParams(StatsHook.StatsContext statsContext, HashMap<String, String> commonParams, String key) {
        statsContext.addNumericParams(commonParams);
        commonParams.put("ev_ct", "ng_image_loader");
    }

    @Override
    public final void addNumericParams(HashMap<String, Integer> params) {
    }

    @Override
    public final void addNumericExtras(HashMap<String, Integer> params) {
    }

    @Override
    public final String resolveKey(String key) {
        return null;
    }
}
