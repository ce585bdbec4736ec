package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchListener
  implements View.OnTouchListener
{
  final DialogFactory popup;

  PopupTouchListener(DialogFactory paramDialogFactory)
  {
    this.popup = paramDialogFactory;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // Only a down touch dismisses the popup; returning false leaves the touch unconsumed so the
    // view still handles it.
    if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN)
      popup.dismiss();
    return false;
  }
}
