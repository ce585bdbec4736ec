/*
 * Builds a dialog body holding a list view and turns its row clicks into index-based callbacks.
 * createView inflates the layout and must run before setAdapterFitHeight or any click, since the
 * list view is created there. The background values set earlier are applied there, and the key
 * listener is read later, when keys arrive.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

public final class ListPanel
  implements AdapterView.OnItemClickListener, DialogContentHost
{
  private ListView listView;
  private OnItemClickListener itemClickListener;
  private int backgroundColor;
  private int backgroundResId;
  View.OnKeyListener keyListener;

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The index passed on excludes list header rows, e.g. row 3 with one header becomes index 2,
    // while the item is still taken at the raw position.
    this.itemClickListener.onItemClick(paramAdapterView.getItemAtPosition(paramInt), paramView, paramInt - this.listView.getHeaderViewsCount());
  }

  // Sets the adapter and resizes the list so that all rows fit without scrolling.
  @Override
  public final void setAdapterFitHeight(BaseAdapter paramBaseAdapter)
  {
    this.listView.setAdapter(paramBaseAdapter);
    ListView localListView = this.listView;
    BaseAdapter localBaseAdapter = (BaseAdapter)localListView.getAdapter();
    // A missing or empty adapter collapses the list to zero height.
    if ((localBaseAdapter == null) || (localBaseAdapter.getCount() == 0))
    {
      ViewGroup.LayoutParams localLayoutParams = localListView.getLayoutParams();
      localLayoutParams.height = 0;
      localListView.setLayoutParams(localLayoutParams);
      return;
    }
    int i = 0;
    int j = 0;
    while (i < localBaseAdapter.getCount())
    {
      View localView = localBaseAdapter.getView(i, null, localListView);
      // Each row is built fresh and measured with an unspecified size, so its natural height is
      // added to the sum.
      localView.measure(0, 0);
      j += localView.getMeasuredHeight();
      i++;
    }
    ViewGroup.LayoutParams localLayoutParams = localListView.getLayoutParams();
    int k = localListView.getDividerHeight();
    // Dividers sit only between rows: three rows of 40 with a divider of 2 give 120 + 2 * 2 = 124.
    localLayoutParams.height = (j + k * (-1 + localBaseAdapter.getCount()));
    localListView.setLayoutParams(localLayoutParams);
  }

  @Override
  public final void setItemClickListener(OnItemClickListener paramOnItemClickListener)
  {
    this.itemClickListener = paramOnItemClickListener;
  }

  @Override
  public final void addHeaderView(View paramView)
  {
  }

  @Override
  public final void addFooterView(View paramView)
  {
  }

  @Override
  public final void setBackgroundColor(int paramInt)
  {
    this.backgroundColor = paramInt;
  }

  @Override
  public final void setBackgroundRes(int paramInt)
  {
    this.backgroundResId = paramInt;
  }

  @Override
  public final View createView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup)
  {
    View localView = paramLayoutInflater.inflate(R.layout.guild_list_panel, paramViewGroup, false);
    this.listView = ((ListView)localView.findViewById(R.id.guild_list_view_2));
    this.listView.setOnItemClickListener(this);
    // A nonzero background resource wins; otherwise backgroundColor is read as a color resource
    // id.
    if (this.backgroundResId != 0)
      this.listView.setBackgroundResource(this.backgroundResId);
    else
      this.listView.setBackgroundColor(paramViewGroup.getResources().getColor(this.backgroundColor));
    this.listView.setOnItemClickListener(this);
    // Keys pass to keyListener at event time through a forwarder that throws if none is set.
    this.listView.setOnKeyListener(new ListPanelKeyListener(this));
    return localView;
  }

  @Override
  public final void setKeyListener(View.OnKeyListener paramOnKeyListener)
  {
    this.keyListener = paramOnKeyListener;
  }
}
