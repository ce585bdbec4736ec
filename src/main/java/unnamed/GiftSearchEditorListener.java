/*
 * Starts a gift search from the keyboard's search action, using the same static trigger as the
 * search button. Any other editor action does nothing here and falls through to the default
 * handling.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.brivovia.guild.biz.gift.GiftSearchFragment;

public final class GiftSearchEditorListener
  implements TextView.OnEditorActionListener
{
  final GiftSearchFragment fragment;

  public GiftSearchEditorListener(GiftSearchFragment paramGiftSearchFragment)
  {
    this.fragment = paramGiftSearchFragment;
  }

  @Override
  public final boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
  {
    // Only the search action searches. Returning false keeps the default editor handling.
    if (paramInt == EditorInfo.IME_ACTION_SEARCH)
      GiftSearchFragment.triggerSearch(this.fragment);
    return false;
  }
}
