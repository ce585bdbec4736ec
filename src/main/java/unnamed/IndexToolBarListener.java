package unnamed;

import cn.brivovia.gamemanager.home.main.IndexFragment;
import cn.brivovia.library.uilib.generic.MainToolBar;

import org.json.JSONObject;

/**
 * The home tool bar: the search box and button open the search, the top scrolls the list up and
 * the download button opens the download manager; the more button shows the page menu.
 */
public final class IndexToolBarListener implements MainToolBar.ToolBarListener {
    private final IndexFragment fragment;

    public IndexToolBarListener(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLogoClick() {
    }

    @Override
    public final void onSearchInputClick() {
        IndexFragment.openSearch(fragment, false);
    }

    @Override
    public final void onSearchClick() {
        IndexFragment.openSearch(fragment, true);
    }

    @Override
    public final void onTopClick() {
        fragment.scrollToTop();
    }

    @Override
    public final void onDownloadClick() {
        JSONObject params = new JSONObject();
        ToastUtil3.putValue(params, "tabIndex", Integer.valueOf(1));
        AppUtils.openPage("download_upgrade", params, null);
    }

    @Override
    public final void onMoreClick() {
        // The page menu, as the category page shows its own, under the index's "sy" key.
        MenuConfig menu = new MenuConfig();
        ShareManager.getInstance().share(fragment.getActivity(), IndexFragment.getToolBar(fragment), "sy", menu, null);
    }
}
