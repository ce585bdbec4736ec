/*
 * Copies the object's string form to the system clipboard, then records a tracking event with the
 * stat's action and a1 when stat info is set.
 */
package unnamed;

import android.text.ClipboardManager;

import cn.brivovia.framework.BrivoViaClientApplication;

public class ClipboardAction extends ClickAction
{
  @Override
  public final void execute(Object paramObject)
  {
    ((ClipboardManager)BrivoViaClientApplication.getInstance().getSystemService("clipboard")).setText(String.valueOf(paramObject));
    if (this.stat != null)
      StatisticsTracker.getTracker().track(this.stat.action, this.stat.a1);
  }
}
