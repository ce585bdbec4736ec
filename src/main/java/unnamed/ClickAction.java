/*
 * Base for actions run on a given object, with optional stat info for tracking.
 */
package unnamed;

import cn.brivovia.library.stat.StatInfo;

public abstract class ClickAction
{
  public StatInfo stat;

  public abstract void execute(Object paramObject);
}
