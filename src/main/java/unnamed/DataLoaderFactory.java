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
        RequestBuilder request = new RequestBuilder.Builder().setPath("/api/star.rank.getWeekRank").setResultType(StarRankInfo.class).build();
        // StarRankInfo.parse reads a whole answer; the loader reads the answer's list one star at a time.
        request.parserClass = RankItemReader.class;
        return request;
    }

    /** One star of the answer's list, by its fields. */
    public static final class RankItemReader {
        public static StarRankInfo parse(org.json.JSONObject json) {
            return com.alibaba.fastjson.JSON.parseObject(json.toString(), StarRankInfo.class);
        }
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
