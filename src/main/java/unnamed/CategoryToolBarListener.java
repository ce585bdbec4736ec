/*
 * Maps main toolbar buttons to actions for the category rank page. Download opens the
 * "download_upgrade" page with tabIndex 1 in its JSON params, and more shares under the "flbd" key
 * with a fresh MenuConfig at the fragment's menu anchor. The search input and search button both
 * call openSearch, passing false and true respectively. Top opens SearchViewWebPageFragment, and a
 * logo click has no effect.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gamesearch.SearchViewWebPageFragment;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.library.uilib.generic.MainToolBar;

import org.json.JSONObject;

public final class CategoryToolBarListener implements MainToolBar.ToolBarListener {
  final CategoryRankFragment fragment;

  public CategoryToolBarListener(CategoryRankFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onDownloadClick() {
    JSONObject params = new JSONObject();
    ToastUtil3.putValue(params, "tabIndex", Integer.valueOf(1));
    AppUtils.openPage("download_upgrade", params, null);
  }

  @Override
  public final void onMoreClick() {
    MenuConfig menu = new MenuConfig();

    ShareManager.getInstance().share(CategoryRankFragment.getMenuContext(fragment),
        CategoryRankFragment.getMenuAnchor(fragment), "flbd",
        menu, null);
  }

  @Override
  public final void onSearchInputClick() {
    // 非确定搜索
    CategoryRankFragment.openSearch(fragment, false);
  }

  @Override
  public final void onSearchClick() {
    // 确定搜索
    CategoryRankFragment.openSearch(fragment, true);
  }


  @Override
  public final void onTopClick() {
    fragment.startFragment(SearchViewWebPageFragment.class, null);
  }

  @Override
  public final void onLogoClick() {
  }
}
