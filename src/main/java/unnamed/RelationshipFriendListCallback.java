/*
 * Hands a loaded friend list to the caller's listener in a Bundle under the key list.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import java.util.ArrayList;

final class RelationshipFriendListCallback implements LoadCallback {
    final IResultListener listener;
    final RelationshipController manager;

    RelationshipFriendListCallback(RelationshipController relationshipController, IResultListener iResultListener) {
        this.manager = relationshipController;
        this.listener = iResultListener;
    }

    @Override
    public final void onCompleted(Object obj) {
        // The loader's result is cast to ArrayList; a result of another type would throw
        // ClassCastException.
        ArrayList arrayList = (ArrayList) obj;
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", arrayList);
        // The listener has no null check and must be set.
        listener.onResult(bundle);
    }

    @Override
    public final void onFailed(int i, String str) {
        // Failure sends the shared empty Bundle, which drops the code and message; receivers find
        // no list key.
        listener.onResult(Bundle.EMPTY);
    }
}
