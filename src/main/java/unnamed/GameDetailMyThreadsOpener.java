/*
 * Waits for a fragment wrapper to report that it is ready, then opens MyThreadsFragment from the
 * game detail page with an empty argument bundle.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;

public final class GameDetailMyThreadsOpener implements BaseFragmentWrapper.ReadyCallback {
    final GameDetailNativePage page;

    public GameDetailMyThreadsOpener(GameDetailNativePage page) {
        this.page = page;
    }

    @Override
    public final void onReady() {
        page.startFragment(MyThreadsFragment.class, new Bundle());
    }
}
