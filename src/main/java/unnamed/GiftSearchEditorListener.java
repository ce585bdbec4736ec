package unnamed;

import android.view.KeyEvent;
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
    // Only editor action id 3 searches. Returning false keeps the default editor handling.
    if (paramInt == 3)
      GiftSearchFragment.triggerSearch(this.fragment);
    return false;
  }
}
