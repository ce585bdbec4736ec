package unnamed;

import android.view.KeyEvent;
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
    // Only editor action id 3 triggers the search. Returning false lets the default editor
    // handling run too.
    if (paramInt == 3)
      ActivationCodeAndUploadFragment.triggerSearch(this.fragment);
    return false;
  }
}
