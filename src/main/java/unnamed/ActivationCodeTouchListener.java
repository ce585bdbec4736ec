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
    // Hides the keyboard on a down touch and returns false so the touch still reaches the view.
    if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN)
      ActivationCodeAndUploadFragment.hideKeyboard(this.fragment);
    return false;
  }
}
