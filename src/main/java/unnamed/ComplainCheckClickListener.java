/*
 * Click listener that sets the checkbox inside the clicked view to checked; clicking again leaves
 * it checked rather than toggling it.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import cn.brivovia.im.biz.complain.ComplainFragment;

public final class ComplainCheckClickListener
  implements View.OnClickListener
{
  final ComplainFragment fragment;

  public ComplainCheckClickListener(ComplainFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    ((CheckBox)view.findViewById(R.id.im_complain_option_check)).setChecked(true);
  }
}
