/*
 * Adapts a loaded following page for the caller's listener. On success it puts the list in a
 * Bundle, plus any page info. On failure it puts the code and the message.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.genericframework.basic.IResultListener;

final class FollowingPageCallback implements LoadCallback {
    final IResultListener listener;
    final RelationshipController manager;

    FollowingPageCallback(RelationshipController relationshipController, IResultListener iResultListener) {
        this.manager = relationshipController;
        this.listener = iResultListener;
    }

    @Override
    public final void onCompleted(Object obj) {
        FriendPageResult friendPageResult = (FriendPageResult) obj;
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", friendPageResult.list);
        PageInfo pageInfo = friendPageResult.pageInfo;
        // When pageInfo is null, the key is left out rather than stored as null.
        if (pageInfo != null) {
            bundle.putParcelable("key_page_info", pageInfo);
        }
        // There is no null check here, so callers must pass a listener.
        listener.onResult(bundle);
    }

    @Override
    public final void onFailed(int i, String str) {
        Bundle bundle = new Bundle();
        // Failure uses the keys code and message and puts no list, which separates it from a
        // successful page.
        bundle.putInt("code", i);
        bundle.putString("message", str);
        listener.onResult(bundle);
    }
}
