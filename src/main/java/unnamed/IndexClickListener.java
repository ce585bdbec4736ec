package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.home.main.IndexFragment;

/**
 * The home's retry button: loads the home data again.
 */
public final class IndexClickListener implements View.OnClickListener {
    private final IndexFragment fragment;

    public IndexClickListener(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        IndexFragment.refreshData(fragment);
    }
}
