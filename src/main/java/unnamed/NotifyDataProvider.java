/*
 * Abstract access point for notification data. It hands out a NotifyDataProviderImpl created when
 * sProvider is null, and subclasses supply loaders for the new and history lists plus a new-count
 * fetch.
 */
package unnamed;

/**
 * 新贴订阅数据管理
 *
 */
public abstract class NotifyDataProvider {
    private static NotifyDataProvider sProvider;

    public static NotifyDataProvider getInstance() {
        if (sProvider == null) {
            synchronized (NotifyDataProvider.class) {
                sProvider = new NotifyDataProviderImpl();
            }
        }
        return sProvider;
    }

    /**
     * 获取最新贴迭代加载数据器对象
     *
     * @return 迭代加载数据器对象
     */
    public abstract DataLoader getNewList();

    /**
     * 获取历史通知数据
     *
     * @param lastId
     *            上一页最后一条通知的 id
     * @return 迭代加载数据器对象
     */
    public abstract DataLoader getHistoryList(long lastId);

    /**
     * Reports the count through the given callback instead of returning it.
     */
    public abstract void fetchNewCount(LoadCallback callback);
}
