/*
 * Receives rank list responses and applies them only when the request's cateTag and rankTag still
 * match the fragment's current tags, so a reply for an earlier tab is dropped after a switch. A
 * result with no list is treated as a failure. An empty first page switches to the empty state and
 * logs categorylistnotfound. Otherwise the games are appended and the page info replaced.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;

public final class RankRequestListener implements RequestManager.RequestListener {
  final CategoryRankFragment fragment;

  public RankRequestListener(CategoryRankFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onRequestFinished(Request request, Bundle resultData) {
    // 只处理当前分类和排行的结果
    if (CategoryRankFragment.getCateTag(fragment)
        .equals(request.getString("cateTag"))
        && CategoryRankFragment.getRankTag(fragment)
        .equals(request.getString("rankTag"))) {
      // The class loader must be set before unparceling, so that the Game items in the list can be
      // recreated.
      resultData.setClassLoader(Game.class.getClassLoader());
      ArrayList dataList = resultData
          .getParcelableArrayList("result_list");
      // A missing result_list goes to the same failure handling as a request error.
      if (dataList == null) {
        CategoryRankFragment.onLoadFailed(fragment);
      } else {
        // 第一页加载
        if (CategoryRankFragment.isFirstPage(CategoryRankFragment.getPageInfo(fragment))
            && dataList.size() == 0) {
          fragment.switchState(NGStateView.State.EMPTY, null, 0);
          String s = CategoryRankFragment.getCateTag(fragment) + "_"
              + CategoryRankFragment.getRankTag(fragment);
          StatisticsTracker.getInstance().logEvent(
              "categorylistnotfound", s);
        } else {
          // An empty list on a later page also lands here: the state switches to content and the
          // returned page info is stored, with nothing appended.
          fragment.switchState(NGStateView.State.CONTENT, null, 0);
          CategoryRankFragment.appendGames(fragment, dataList);
          PageInfo pageInfo = (PageInfo) resultData.getParcelable("result_page");
          CategoryRankFragment.setPageInfo(fragment, pageInfo);
        }
        // Runs after both the empty and the content branch, but not when the list is missing.
        CategoryRankFragment.refreshLoadState(fragment);
      }
    }
  }

  @Override
  public final void onRequestError(Request request, Bundle resultData, int errCode,
      int arg2, String errStr) {
    // Errors show the load error only for the current category and rank.
    if (CategoryRankFragment.getCateTag(fragment)
        .equals(request.getString("cateTag"))
        && CategoryRankFragment.getRankTag(fragment)
        .equals(request.getString("rankTag"))) {
      CategoryRankFragment.onLoadFailed(fragment);
    }
  }
}
