/*
 * Keeps at most one title popup menu in play through a lazily created singleton. showMenu always
 * calls dismissMenu first and only then builds and shows a new menu. dismissMenu dismisses the
 * menu and drops the reference only while the menu is showing.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

public class FloatTitlePopupManager
{
  private FloatTitlePopupMenu popupMenu;
  
  /** 单件 */
  private volatile static FloatTitlePopupManager instance = null;

  /**
   * 获取单件实例
   * @return FloatTitlePopupManager
   */
  public static FloatTitlePopupManager getInstance()
  {
    // Double-checked locking: the field is volatile, so a thread that passes the first check sees
    // a fully built instance.
    if (instance == null)
    {
      synchronized (FloatTitlePopupManager.class)
      {
        if (instance == null)
        {
          instance = new FloatTitlePopupManager();
        }
      }
    }
    return instance;
  }

  /**
   * 构造函数私有化
   */
  private FloatTitlePopupManager()
  {
  }

  /**
   * 弹出菜单
   * @param context 上下文
   * @param anchor 锚点
   * @param items 资源
   * @param onItemClickListener 事件处理器
   */
  public final void showMenu(Context context, View anchor, ArrayList<MoreMenuItem> items,
                             AdapterView.OnItemClickListener onItemClickListener)
  {
    dismissMenu();

    // With a null context or anchor, or no items, the previous menu is still dismissed but nothing
    // new is shown.
    if (context == null || anchor == null ||
    		items == null || items.size() <= 0) {
      return;
    }
    
    popupMenu = new FloatTitlePopupMenu(context, items, onItemClickListener);
    
    try {
    	// If registering or showing throws, the error is only logged and popupMenu keeps pointing
    	// at the new menu.
    	ShareManager.register(popupMenu);
    	popupMenu.showAsDropDown(anchor, 0, 0);
    } catch(Exception e) {
    	Logger.logError();
    }
  }

  /**
   * 关闭当前窗体
   */
  public final void dismissMenu()
  {
    // A menu that exists but is not showing is neither dismissed nor dropped.
    if (popupMenu != null && popupMenu.isShowing())
    {
  	  try {
  		popupMenu.dismiss();
    	} catch (Exception e) {
    		Logger.logError();
    	}

      popupMenu = null;
    }
  }
}
