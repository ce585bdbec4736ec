/*
 * Shows rank tags as text rows and tracks one selected position, which is drawn in the selected
 * colour. Each row stores its position as its tag, and a click reads it back, updates
 * selectedIndex, redraws and passes the chosen tag to the listener. items and selectedIndex are
 * public, and changes to them show only after notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.gamemanager.home.category.RankInfo;

import java.util.ArrayList;
import java.util.List;

public final class RankTagAdapter
  extends BaseAdapter
  implements View.OnClickListener
{
  private Context context = null;
  private CategoryRankFragment.RankItemListener listener = null;
  public List<RankInfo> items = new ArrayList();
  public int selectedIndex = 0;
  private int normalColorRes = R.color.rank_tag_text_normal;
  private int selectedColorRes = R.color.rank_tag_text_selected;
  LayoutInflater inflater;
  
  public RankTagAdapter(Context context, CategoryRankFragment.RankItemListener listener)
  {
    this.context = context;
    this.listener = listener;
    this.inflater = LayoutInflater.from(context);
  }
  
  @Override
  public final int getCount()
  {
    return this.items.size();
  }
  
  @Override
  public final Object getItem(int position)
  {
    return this.items.get(position);
  }
  
  @Override
  public final long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.rank_tag_item, null);
      // The click listener is attached once, when the row is created, and recycling keeps it.
      convertView.setOnClickListener(this);
    }
    RankInfo info = (RankInfo)getItem(position);
    TextView tab = (TextView)convertView.findViewById(R.id.rank_tag_text);
    tab.setText(info.name);
    // The tag is reset on every bind because a recycled row may now show a different position.
    convertView.setTag(Integer.valueOf(position));
    if (this.selectedIndex == position) {
      tab.setTextColor(this.context.getResources().getColor(this.selectedColorRes));
    } else {
      tab.setTextColor(this.context.getResources().getColor(this.normalColorRes));
    }
    return convertView;
  }
  
  @Override
  public final void onClick(View view)
  {
    // Example: clicking the third row sets selectedIndex to 2, so after the redraw only that row
    // uses the selected colour.
    int i = ((Integer)view.getTag()).intValue();
    this.selectedIndex = i;
    notifyDataSetChanged();
    // Without a listener, the selection still changes on screen, but no tag is reported.
    if (this.listener != null)
    {
      RankInfo info = (RankInfo)getItem(i);
      this.listener.onTagSelected(info.tag);
      this.listener.onClick(view);
    }
  }
}
