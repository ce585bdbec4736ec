/*
 * Opens the game detail page for a tapped row. The detail page gets a full stat bundle whose
 * source joins "flbd_", the category tag, an underscore and the rank tag.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

public final class RankItemClickListener implements AdapterView.OnItemClickListener {
  final CategoryRankFragment fragment;

  public RankItemClickListener(CategoryRankFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    // 去掉header后越界的位置不处理
    int p = position - CategoryRankFragment.getPtrListView(fragment).listView.getHeaderViewsCount();
    // The adapter position counts header rows. With one header, position 3 maps to item 2, while
    // position 0 gives -1 and is ignored.
    if (p >= CategoryRankFragment.getGameWrapperList(fragment).size() || p < 0) {
      return;
    }

    DownLoadItemDataWrapper wrapper = (DownLoadItemDataWrapper) CategoryRankFragment.getGameWrapperList(fragment).get(p);
    // A row with no wrapper or no game does nothing.
    if (wrapper != null && wrapper.getGame() != null) {
      Game game = wrapper.getGame();
      if (game != null) {
        FrameworkFacade
            .getInstance()
            .getEnvironment()
            .startFragment(GameDetailNativePage.class.getName(),
            StatBundleHelper.ofFullStat(game.getGameId(), null, null,
                "flbd_" + CategoryRankFragment.getCateTag(fragment)+"_"+CategoryRankFragment.getRankTag(fragment),
                null, null, null, null, null, null));
      }
    }
  }
}
