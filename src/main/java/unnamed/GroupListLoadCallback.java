/*
 * Receives the group list load result for GroupListWindow: it hides the loading state, shows the
 * empty text for an empty list and hands any non-null list to the adapter, while null is treated
 * as a load failure.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.pojo.GroupInfo;

import java.util.List;

/**
 * 加载群回调
 *
 */
final class GroupListLoadCallback implements Callback<List<GroupInfo>> {
    final GroupListWindow window;
    GroupListLoadCallback(GroupListWindow groupListWindow) {
        window = groupListWindow;
    }

    @Override
    public final void onCompleted(List<GroupInfo> result) {
        ViewHelper.toggleEmptyView(window.loadingView, false);
        if (result != null) {
            if (result.size() == 0) {
                // 显示空白
                window.emptyView.setVisibility(View.VISIBLE);
            }
            else {
                window.emptyView.setVisibility(View.GONE);
            }
            // An empty list is still set, clearing any groups shown before.
            window.groupAdapter.setGroups(result);
        }
        else {
            // 加载失败
            ViewHelper.showEmptyView(window.loadingView, window);
        }
    }
}
