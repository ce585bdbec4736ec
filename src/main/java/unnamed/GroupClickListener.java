package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import cn.brivovia.gamemanager.download.fragment.MyGamesUpgradeFragment;

/**
 * The group headers of the upgrade list (upgradable, ignored) don't fold: a tap on one is taken
 * and nothing else happens.
 */
public final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final MyGamesUpgradeFragment fragment;

    public GroupClickListener(MyGamesUpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
