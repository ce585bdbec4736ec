/*
 * Popup menu that shows a list of MenuItems in a full-width window as high as its content, with a
 * close button. Items collect in menuItems. The list adapter is created the first time the popup
 * is shown and is then notified of changes; addMenuItem refreshes it only while the popup is
 * showing. Tapping a row passes the item to menuListener, reports a clone of its StatInfo, then
 * dismisses the popup. Each row draws an icon, a title and one of three badge styles chosen by
 * badgeType.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brivovia.library.stat.StatInfo;

import java.util.ArrayList;

public final class MenuPopupWindow extends PopupWindow
  implements AdapterView.OnItemClickListener
{
  private Context context;
  private ListView listView;
  private MenuAdapter adapter;
  /**
   * List positions are indices into this list, and onItemClick and the adapter both look items up
   * by position.
   */
  private ArrayList<MenuPopupWindow.MenuItem> menuItems = new ArrayList<>();
  public MenuPopupWindow.OnMenuSelectedListener menuListener;
  /**
   * Read each time a row is inflated, so a change affects only rows inflated later; recycled rows
   * keep their layout.
   */
  public int itemLayoutId = R.layout.im_menu_popup_item;

  public MenuPopupWindow(Context context)
  {
    this(context, R.layout.im_menu_popup);
  }

  public MenuPopupWindow(Context context, int layoutId)
  {
    super(context);
    this.context = context;
    setFocusable(true);
    setOutsideTouchable(true);
    setTouchable(true);
    // An empty BitmapDrawable gives the popup a background that draws nothing.
    setBackgroundDrawable(new BitmapDrawable(this.context.getResources()));
    View view = LayoutInflater.from(this.context).inflate(layoutId, null);
    view.findViewById(R.id.im_menu_close).setOnClickListener(new MenuCloseClickListener(this));
    this.listView = ((ListView)view.findViewById(R.id.im_menu_list));
    this.listView.setOnItemClickListener(this);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setContentView(view);
  }

  /**
   * MenuItem's constructor takes the icon before the title. While the popup is hidden, the item is
   * only stored and appears at the next show call.
   */
  public final void addMenuItem(int id, String title, int iconRes)
  {
    MenuPopupWindow.MenuItem item = new MenuPopupWindow.MenuItem(id, iconRes, title);
    this.menuItems.add(item);
    if (isShowing())
      refreshAdapter();
  }

  /**
   * The first call creates and attaches the adapter, which renders every stored item; later calls
   * only notify it.
   */
  private void refreshAdapter()
  {
    if (this.adapter == null)
    {
      this.adapter = new MenuAdapter();
      this.listView.setAdapter(this.adapter);
      return;
    }
    this.adapter.notifyDataSetChanged();
  }

  @Override
  public final void showAsDropDown(View anchor, int xOffset, int yOffset)
  {
    PopupFixer.fix(this);
    refreshAdapter();
    super.showAsDropDown(anchor, xOffset, yOffset);
  }

  @Override
  public final void showAsDropDown(View anchor, int xOffset, int yOffset, int gravity)
  {
    PopupFixer.fix(this);
    refreshAdapter();
    super.showAsDropDown(anchor, xOffset, yOffset, gravity);
  }

  @Override
  public final void showAtLocation(View parent, int gravity, int x, int y)
  {
    // Unlike the drop-down variants, this shows first, refreshes afterwards and does not call
    // PopupFixer.fix.
    super.showAtLocation(parent, gravity, x, y);
    refreshAdapter();
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    MenuPopupWindow.MenuItem item = this.menuItems.get(position);
    if (this.menuListener != null)
      this.menuListener.onMenuSelected(this, item);
    if (item.statInfo != null)
      try
      {
        // A clone is reported rather than the item's own StatInfo. If cloning is unsupported
        // nothing is reported, and the popup is still dismissed.
        ShareHelper.report((StatInfo)item.statInfo.clone());
      }
      catch (CloneNotSupportedException e)
      {
      }
    dismiss();
  }

  public interface OnMenuSelectedListener
  {
    void onMenuSelected(MenuPopupWindow window, MenuItem item);
  }

  /**
   * The constructor overwrites the badgeType default of 2 with 0, and showBadge starts false, so a
   * new item shows no badge until both are set.
   */
  public static final class MenuItem
  {
    public StatInfo statInfo;
    public int badgeType = 2;
    public boolean showBadge = false;
    public int badgeCount = 0;
    public int id;
    public int iconRes;
    public String title;

    public MenuItem(int id, int iconRes, String title)
    {
      this.id = id;
      this.iconRes = iconRes;
      this.title = title;
      this.badgeType = 0;
    }
  }

  static final class ViewHolder
  {
    ImageView icon;
    TextView title;
    TextView badgeText;
    CountBadge badge;
    View dot;
  }

  final class MenuAdapter extends BaseAdapter
  {
    @Override
    public final int getCount()
    {
      return MenuPopupWindow.this.menuItems.size();
    }

    @Override
    public final Object getItem(int position)
    {
      return MenuPopupWindow.this.menuItems.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
      return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
      ViewHolder holder;
      // A row is inflated and its views looked up once; recycled rows reuse the holder stored as
      // the tag.
      if (convertView == null)
      {
        holder = new ViewHolder();
        convertView = LayoutInflater.from(MenuPopupWindow.this.context).inflate(MenuPopupWindow.this.itemLayoutId, null);
        holder.icon = (ImageView)convertView.findViewById(R.id.im_menu_item_icon);
        holder.title = (TextView)convertView.findViewById(R.id.im_menu_item_title);
        holder.badgeText = (TextView)convertView.findViewById(R.id.im_menu_item_badge);
        holder.badge = new CountBadge(MenuPopupWindow.this.context, holder.badgeText);
        holder.dot = convertView.findViewById(R.id.im_menu_item_dot);
        convertView.setBackgroundResource(R.drawable.float_menu_item_bg);
        convertView.setTag(holder);
      }
      else
        holder = (ViewHolder)convertView.getTag();
      MenuItem item = MenuPopupWindow.this.menuItems.get(position);
      if (item != null)
      {
        holder.icon.setImageResource(item.iconRes);
        holder.title.setText(item.title);
        if (item.showBadge)
        {
          // Type 1 shows the dot view and hides the count badge, and type 2 shows a numeric badge
          // and hides the dot. Type 3 shows the badge as a dot drawable with no background. Any
          // other type, or showBadge false, hides the badge.
          switch (item.badgeType)
          {
          case 1:
            holder.dot.setVisibility(View.VISIBLE);
            break;
          case 2:
            {
              holder.badge.setBackgroundResource(R.drawable.float_menu_badge_bg);
              holder.badge.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
              // Counts above 99 are capped in the text: 120 shows "99+" and 42 shows "42".
              String countText = item.badgeCount > 99 ? "99+" : String.valueOf(item.badgeCount);
              holder.badge.setText(countText);
              holder.badge.setGravity(Gravity.CENTER);
              holder.badge.position = 5;
              holder.dot.setVisibility(View.GONE);
              holder.badge.show();
              return convertView;
            }
          case 3:
            holder.badge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.float_menu_badge_dot, 0, 0, 0);
            holder.badge.setGravity(Gravity.CENTER);
            holder.badge.position = 5;
            holder.badge.show();
            holder.badge.setBackgroundResource(0);
            return convertView;
          default:
            break;
          }
          holder.badge.hide();
        }
        else
          holder.badge.hide();
      }
      return convertView;
    }
  }
}
