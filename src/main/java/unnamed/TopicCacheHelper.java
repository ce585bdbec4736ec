/*
 * Static helpers for cached feed topics. Each cache key pairs the current user id, read right
 * after an account refresh, with a prefix built from the feed list path and topic type, which
 * keeps users and list types apart. The methods mark and read back one topic, insert a topic into
 * a list and rewrite it, load a list, and delete one topic by id.
 */
package unnamed;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴子类缓存帮助类，封装针对贴子一系列的增删查操作接口
 *
 */
public class TopicCacheHelper {
    /**
     * Log tag, also used by CacheQueryTask when a lookup fails.
     */
    static final String TAG = TopicCacheHelper.class.getSimpleName();

    private static TopicCacheHelper instance = null;

    /**
     * 获取单实例
     *
     * @return TopicCacheHelper instance
     */
    public static TopicCacheHelper getInstance() {
        if (instance == null) {
            synchronized (TopicCacheHelper.class) {
                if (instance == null) {
                    instance = new TopicCacheHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 构造 CacheKey
     *
     * @param builder
     *            {@link RequestBuilder}
     * @return CacheKey
     */
    public static CacheKey buildCacheKey(RequestBuilder builder) {
        // Only the feed list path gets a prefix: the MD5 of the path plus type, a colon, then the
        // request's options key. For type 2 that is the MD5 of /api/feed.basic.getList:2, a colon
        // and the key. Any other path gives an empty prefix, so only the user id tells those keys
        // apart.
        StringBuilder prefix = new StringBuilder();
        if (builder.path.equals("/api/feed.basic.getList")) {
            int type = builder.params.optInt("type");
            String originPath = "/api/feed.basic.getList:" + type;
            String md5Path = Md5Util.md5(originPath);
            prefix.append(md5Path).append(":").append(builder.options.key);
        }

        AccountManager.getInstance().refresh();
        String owner = String.valueOf(AccountUtil.getUid());
        return new CacheKey(owner, prefix.toString());
    }

    /**************************** 增删改查操作 *****************************/

    /**
     * 将指定贴标记为置顶后从缓存中读取
     *
     * @param topicId
     *            贴 id
     * @param type
     *            贴类型
     * @return 缓存中的指定贴
     */
    public static TopicInfo getTopic(String topicId, int type) {
        // mark as pinned
        CacheDatabase.ValuesBuilder builder = new CacheDatabase.ValuesBuilder();
        // The pinned column is updated before the read so the returned topic carries the new flag.
        // Both steps build the same key from the uid and cachePrefix.
        builder.put("pinned", true);
        AccountManager.getInstance().refresh();
        CacheDatabaseProvider.getDatabase().update(TopicInfo.class, builder.values,
                new CacheKey(String.valueOf(AccountUtil.getUid()), cachePrefix(type).toString()),
                topicId);

        AccountManager.getInstance().refresh();
        return CacheDatabaseProvider.getDatabase().get(
                new CacheKey(String.valueOf(AccountUtil.getUid()), cachePrefix(type).toString()),
                TopicInfo.class, topicId);
    }

    /**
     * 插入指定的贴到缓存
     *
     * @param type
     *            贴类型
     * @param topicSet
     *            列表
     * @param topicInfo
     *            要插入的贴
     * @param index
     *            插入位置
     */
    public static void insertTopic(int type, List<TopicInfo> topicSet, TopicInfo topicInfo,
            int index) {
        // The caller's list is changed in place. index must lie between 0 and the list size, or
        // add throws IndexOutOfBoundsException.
        topicSet.add(index, topicInfo);

        // 写入缓存
        CacheDatabase cache = CacheDatabaseProvider.getDatabase();

        AccountManager.getInstance().refresh();
        String ownId = String.valueOf(AccountUtil.getUid());
        CacheKey cacheKey = new CacheKey(ownId, cachePrefix(type).toString());
        try {
            // The whole list is written under one key with INSERT OR REPLACE, so rows that clash
            // on a unique key are replaced. Write errors are swallowed, and the in-memory list
            // still holds the new topic.
            cache.insert(cacheKey, topicSet, "INSERT OR REPLACE INTO ");
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * 加载缓存的贴列表
     *
     * @param type
     *            贴类型
     * @return list of topic info
     */
    public static List<TopicInfo> loadTopics(int type) {
        CacheDatabase cache = CacheDatabaseProvider.getDatabase();
        AccountManager.getInstance().refresh();
        String ownId = String.valueOf(AccountUtil.getUid());
        CacheKey cacheKey = new CacheKey(ownId, cachePrefix(type).toString());
        return cache.getList(cacheKey, TopicInfo.class);
    }

    /**
     * 删除指定贴
     *
     * @param type
     *            贴类型
     * @param topicId
     *            贴 id
     */
    public static void deleteTopic(int type, String topicId) {
        // 匹配过滤条件的 Selection
        String selection = String.format(" %s = ? and %s like ? and %s = ?", "id",
                "com_m_common_key", "com_m_common_owner");
        List<String> args = new ArrayList<String>();
        args.add(topicId);
        // The key column is matched with LIKE against the prefix plus %, so any key starting with
        // this type's prefix matches. The id and owner clauses limit deletion to this topic and
        // the current user.
        args.add(cachePrefix(type) + "%");

        
        AccountManager.getInstance().refresh();
        args.add(String.valueOf(AccountUtil.getUid()));

        String[] selectionArgs = args.toArray(new String[0]);
        CacheDatabaseProvider.getDatabase().delete(TopicInfo.class, selection, selectionArgs);

    }

    private static StringBuilder cachePrefix(int type) {
        String path = "/api/feed.basic.getList";
        // This prefix comes from TopicResponseParser.buildPath rather than the MD5 form used in
        // buildCacheKey, so the two kinds of keys are built differently.
        return new StringBuilder().append(TopicResponseParser.buildPath(path, type)).append(":");
    }
}
