/*
 * Implements the provider for type-1 notifications. The two list methods return ListLoader objects
 * for SnsNotifyInfo over the getNewList and getHisList paths. fetchNewCount sends a
 * GetNewNotifyRequest, and NotifyCountCallback passes its result to the caller's callback.
 */
package unnamed;

import cn.brivovia.sns.feed.notify.pojo.SnsNotifyInfo;

/**
 * 新贴数据订阅数据管理
 *
 */
public final class NotifyDataProviderImpl extends NotifyDataProvider {

    @Override
    public final DataLoader getNewList() {
        return new ListLoader<>(new RequestBuilder.Builder().setModel(SnsNotifyInfo.class)
                .setPath("/api/notify.basic.getNewList")
                .setParams(RequestBuilder.params().put("type", 1).build())
                .build());
    }

    @Override
    public final void fetchNewCount(LoadCallback callback) {
        GetNewNotifyRequest request = new GetNewNotifyRequest();
        request.send(new NotifyCountCallback(this, callback));
    }

    @Override
    public final DataLoader getHistoryList(long lastId) {
        // The history request sends lastId alongside the same type 1 parameter.
        return new ListLoader<>(new RequestBuilder.Builder().setModel(SnsNotifyInfo.class)
                .setPath("/api/notify.basic.getHisList")
                .setParams(RequestBuilder.params().put("lastId", lastId).put("type", 1).build())
                .build());
    }

}
