package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.im.biz.group.fragment.GamePlayerGroupListFragment;
import cn.brivovia.im.biz.group.pojo.RecommendGameGroupInfo;

import java.util.ArrayList;

/**
 * Shows a game's player groups on the list page: the loading view goes, the groups fill the list,
 * or the no-data view shows when there are none (or they could not be loaded).
 */
public final class RecommendGroupsListener implements Callback<Bundle> {
    final GamePlayerGroupListFragment fragment;

    public RecommendGroupsListener(GamePlayerGroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCompleted(Bundle bundle) {
        ViewHelper.toggleEmptyView(GamePlayerGroupListFragment.getLoadingView(this.fragment), false);
        ArrayList<RecommendGameGroupInfo> groups = bundle != null ? bundle.<RecommendGameGroupInfo>getParcelableArrayList("list") : null;
        if (groups == null || groups.isEmpty()) {
            GamePlayerGroupListFragment.getNoDataView(this.fragment).setVisibility(View.VISIBLE);
            return;
        }
        GamePlayerGroupListFragment.setGroupInfoList(this.fragment, groups);
        RecommendGroupAdapter adapter = GamePlayerGroupListFragment.getAdapter(this.fragment);
        adapter.groups = groups;
        adapter.notifyDataSetChanged();
    }
}
