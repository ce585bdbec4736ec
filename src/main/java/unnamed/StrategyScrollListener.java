/*
 * Forwards each WebView scroll position to NativeGameStrategy.dispatchScroll for the strategy it
 * was built with.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gamedetail.view.NativeGameStrategy;
import cn.brivovia.library.component.browser.WebViewEx;

public final class StrategyScrollListener
  implements WebViewEx.BrowserScrollListener
{
  final NativeGameStrategy strategy;
  
  public StrategyScrollListener(NativeGameStrategy gameStrategy)
  {
    strategy = gameStrategy;
  }
  
  @Override
  public final void onScrollChanged(final int scrollY)
  {
    NativeGameStrategy.dispatchScroll(strategy, scrollY);
  }
}
