package unnamed;

import cn.brivovia.sns.rank.star.model.pojo.StarRankInfo;

/**
 * Makes the loaders of the weekly star rank (star.rank.getWeekRank), page by page.
 */
public final class DataLoaderFactory {
    private static DataLoaderFactory instance;

    public static synchronized DataLoaderFactory getInstance() {
        if (instance == null) {
            instance = new DataLoaderFactory();
        }
        return instance;
    }

    private static RequestBuilder weekRank() {
        return new RequestBuilder.Builder().setPath("/api/star.rank.getWeekRank").setResultType(StarRankInfo.class).build();
    }

    /** A loader that continues from paging set on it (a cached list). */
    public DataLoader createLoader() {
        return new ListLoader<StarRankInfo>(weekRank());
    }

    /** A loader that starts from the first page. */
    public DataLoader createEmptyLoader() {
        return new ListLoader<StarRankInfo>(weekRank());
    }
}
