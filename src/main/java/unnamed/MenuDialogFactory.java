/*
 * Shows a popup menu dialog listing menu items and routes choices back to them. createDialog
 * builds the dialog with a popup theme, a MenuAdapter that renders each item's title, color and
 * icon, and an ItemClickHandler that runs the chosen item's listener. The dialog is shown at once
 * and then returned.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public final class MenuDialogFactory
{
  /**
   * The context must be an Activity or the cast fails; the default dialog type is used.
   */
  public static <T> DialogFactory create(Context paramContext, List<MenuItem<T>> paramList)
  {
    return createDialog((Activity)paramContext, paramList, DialogFactory.AlertDialogType.DEFAULT);
  }

  public static <T> DialogFactory createDialog(Activity paramActivity, List<MenuItem<T>> paramList, int paramInt)
  {
    ItemClickHandler localItemClickHandler = new ItemClickHandler(paramList);
    // A null or empty list returns null before any dialog is built, so callers must check the
    // result.
    if ((paramList == null) || (paramList.size() == 0))
      return null;
    PopupDialogTheme localPopupDialogTheme = new PopupDialogTheme();
    DialogFactory.DialogBuilder localDialogBuilder = new DialogFactory.DialogBuilder(paramActivity);
    localDialogBuilder.theme = localPopupDialogTheme;
    localDialogBuilder.dialogStyle = paramInt;
    // Only the LIST style gets its own layout; every other style passes -1.
    localDialogBuilder.layoutId = paramInt == DialogFactory.AlertDialogType.LIST ? R.layout.sns_dialog_factory2 : -1;
    DialogFactory.DialogBuilder localAdapterBuilder = localDialogBuilder.setAdapter(new MenuAdapter(paramActivity, paramList));
    localAdapterBuilder.itemActionListener = localItemClickHandler;
    DialogFactory localDialogFactory = localAdapterBuilder.build();
    localDialogFactory.show();
    return localDialogFactory;
  }

  public static final class ItemViewHolder
  {
    TextView titleView;
    ImageView iconView;
  }

  public static final class MenuAdapter<E> extends BaseAdapter
  {
    private List<MenuItem<E>> items;
    private int layoutId;
    private Context context;
    private LayoutInflater inflater;

    public MenuAdapter(Context paramContext, List<MenuItem<E>> paramList)
    {
      this.items = paramList;
      this.layoutId = R.layout.forum_option_item;
      this.context = paramContext;
      this.inflater = LayoutInflater.from(paramContext);
    }

    @Override
    public final int getCount()
    {
      if (this.items != null)
        return this.items.size();
      return 0;
    }

    @Override
    public final E getItem(int paramInt)
    {
      // Returns the item's data, not the MenuItem itself.
      return this.items.get(paramInt).data;
    }

    @Override
    public final long getItemId(int paramInt)
    {
      return 0L;
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
      ItemViewHolder localItemViewHolder;
      // A recycled row reuses the holder stored in its tag, so findViewById runs only when a row
      // is first inflated.
      if (paramView == null)
      {
        localItemViewHolder = new ItemViewHolder();
        paramView = this.inflater.inflate(this.layoutId, null);
        localItemViewHolder.titleView = ((TextView)paramView.findViewById(16908308));
        localItemViewHolder.iconView = ((ImageView)paramView.findViewById(R.id.im_menu_item_icon));
        paramView.setTag(localItemViewHolder);
      }
      else
      {
        localItemViewHolder = (ItemViewHolder)paramView.getTag();
      }
      MenuItem localMenuItem = (MenuItem)this.items.get(paramInt);
      localItemViewHolder.titleView.setText(localMenuItem.title);
      // textColor is a color resource id resolved here, not a color value.
      localItemViewHolder.titleView.setTextColor(this.context.getResources().getColor(localMenuItem.textColor));
      // The icon view may be absent from the row layout; flag holds the drawable resource set on
      // it.
      if (localItemViewHolder.iconView != null)
        localItemViewHolder.iconView.setImageResource(localMenuItem.flag);
      return paramView;
    }
  }
}
