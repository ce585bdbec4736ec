package unnamed;

import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;

/**
 * The public accounts the chats show, kept in memory by account; a chat registers its loader
 * (PublicAccountInfoLoader) and gets the kept account at once and, when refreshing, the fetched one.
 */
public final class PublicAccountInfoManager extends CacheModel<PublicAccountInfo> {
    private static PublicAccountInfoManager instance;

    private PublicAccountInfoManager() {
        super((byte) 0);
    }

    public static synchronized PublicAccountInfoManager getInstance() {
        if (instance == null) {
            instance = new PublicAccountInfoManager();
        }
        return instance;
    }

    static String key(long paId) {
        return "pa_" + paId;
    }

    @Override
    protected String getTag() {
        return "PublicAccountInfoManager";
    }

    @Override
    protected void onModelUpdated(PublicAccountInfo info) {
        if (info != null) {
            this.memoryCache.put(key(info.paId), info);
        }
    }

    public final void register(String sessionId, boolean needRefresh, PublicAccountInfoLoader loader) {
        loadModelInfo(loader, needRefresh, loader.callback);
    }
}
