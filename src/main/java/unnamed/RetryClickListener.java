/*
 * Reloads the category rank page when the retry view is clicked, with the same reloadPage call the
 * tab listeners make after a tag change.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.home.category.CategoryRankFragment;

public final class RetryClickListener implements View.OnClickListener {
  final CategoryRankFragment fragment;

  public RetryClickListener(CategoryRankFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    fragment.reloadPage();
  }
}
