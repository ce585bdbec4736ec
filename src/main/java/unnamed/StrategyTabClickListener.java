/*
 * Tab click handler for NativeGameStrategy. The clicked view's tag holds the tab type, which
 * becomes the strategy's selected type before refreshSelection updates the tabs. When the
 * strategy's offset is nonzero, a tab_game statistic is recorded with the type's short code and
 * the offset.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.view.NativeGameStrategy;

public final class StrategyTabClickListener
  implements View.OnClickListener
{
  final NativeGameStrategy strategy;
  
  public StrategyTabClickListener(NativeGameStrategy nativeGameStrategy)
  {
    strategy = nativeGameStrategy;
  }
  
  @Override
  public final void onClick(View view)
  {
      // The view's tag must hold an Integer, or the cast throws.
      NativeGameStrategy.setSelectedType(strategy, (Integer) view.getTag());
    strategy.refreshSelection();
    if (NativeGameStrategy.getOffset(strategy) != 0)
    {
      // Types other than 1 to 3 keep the empty code, so the statistic is recorded as "gl_".
      String tabName = "";
      if (NativeGameStrategy.getSelectedType(strategy) == 1) {
        tabName = "jjgl";
      } else if (NativeGameStrategy.getSelectedType(strategy) == 2) {
        tabName = "sjk";
      } else if (NativeGameStrategy.getSelectedType(strategy) == 3) {
        tabName = "xsyd";
      }
      StatisticsTracker.getInstance().addStat("tab_game", "gl_".concat(String.valueOf(tabName)), String.valueOf(NativeGameStrategy.getOffset(strategy)));
    }
  }
}
