/*
 * Holds cached star rank data, a cache time read from preferences with 30 as default, and a
 * per-user key of "StarListCache_" followed by the ucid.
 */
package unnamed;

import cn.brivovia.sns.rank.star.model.pojo.CacheInfo;

public final class StarRankCache {
    public CacheInfo cacheInfo;

    public int cacheTime = PreferenceHelper.getInt("rank_star_data_cache_time", 30);

    public static String cacheKey() {
        LoginManager.getInstance();
        int ucid = LoginManager.getUcid();
        return new StringBuffer("StarListCache_").append(ucid).toString();
    }
}
