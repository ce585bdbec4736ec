package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.brivovia.guild.biz.gift.ActivationCodeAndUploadFragment;

public final class ActivationCodeEditorListener
  implements TextView.OnEditorActionListener
{
  final ActivationCodeAndUploadFragment fragment;

  public ActivationCodeEditorListener(ActivationCodeAndUploadFragment paramActivationCodeAndUploadFragment)
  {
    this.fragment = paramActivationCodeAndUploadFragment;
  }

  @Override
  public final boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
  {
    // Only the search action triggers the search. Returning false lets the default editor
    // handling run too.
    if (paramInt == EditorInfo.IME_ACTION_SEARCH)
      ActivationCodeAndUploadFragment.triggerSearch(this.fragment);
    return false;
  }
}
