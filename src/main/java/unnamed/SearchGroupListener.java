/*
 * Delivers group search results to an IResultListener as a Bundle, and sends nothing when the
 * listener is null.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.group.pojo.SearchGroupInfo;

import java.util.ArrayList;

final class SearchGroupListener implements BaseRequest.GroupDataListCallback<SearchGroupInfo> {
    final GroupDataManager manager;
    final IResultListener listener;

    SearchGroupListener(GroupDataManager groupDataManager, IResultListener iResultListener) {
        this.manager = groupDataManager;
        this.listener = iResultListener;
    }

    @Override
    public final void onSuccess(ArrayList<SearchGroupInfo> arrayList) {
        if (this.listener != null) {
            Bundle bundle = new Bundle();
            // A null list yields an empty Bundle with no resultCode. A non-null list, even an
            // empty one, gets resultCode 2000000 and "list".
            if (arrayList != null) {
                bundle.putInt("resultCode", 2000000);
                bundle.putParcelableArrayList("list", arrayList);
            }
            this.listener.onResult(bundle);
        }
    }

    /**
     * Errors carry the status, the code under "resultCode" and the message under "msgs", so
     * resultCode then holds the server code instead of 2000000.
     */
    @Override
    public final void onError(long status, int code, String message) {
        if (this.listener != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("status", status);
            bundle.putInt("resultCode", code);
            bundle.putString("msgs", message);
            this.listener.onResult(bundle);
        }
    }
}
