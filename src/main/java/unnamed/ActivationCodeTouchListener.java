package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.brivovia.guild.biz.gift.ActivationCodeAndUploadFragment;

public final class ActivationCodeTouchListener
  implements View.OnTouchListener
{
  final ActivationCodeAndUploadFragment fragment;

  public ActivationCodeTouchListener(ActivationCodeAndUploadFragment paramActivationCodeAndUploadFragment)
  {
    this.fragment = paramActivationCodeAndUploadFragment;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // Hides the keyboard on action value 0 and returns false so the touch still reaches the view.
    if (paramMotionEvent.getAction() == 0)
      ActivationCodeAndUploadFragment.hideKeyboard(this.fragment);
    return false;
  }
}
