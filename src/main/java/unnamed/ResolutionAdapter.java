/*
 * List adapter for the resolution popup. Each row shows the localized label of one value from
 * items, plus a badge image that every row except the last displays. Rows are recycled through a
 * ViewHolder stored as the view's tag, so findViewById runs once per inflated row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class ResolutionAdapter extends BaseAdapter {

	private Context context;

	public String[] items;

	private ResolutionLabels labels;

	public ResolutionAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
		this.labels = new ResolutionLabels();
	}

	@Override
	public int getCount() {
		// A null array counts as empty, so the list shows no rows instead of indexing into null.
		if (items != null) {
			return items.length;
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            
            ViewHolder holder = null;
            
            if(convertView == null){
                    // Inflated without a parent, so the root's layout params from the XML are not
                    // applied against a parent.
                    convertView = LayoutInflater.from(context).inflate(R.layout.video_resolution_item, null);
                    holder = new ViewHolder();
                    holder.title = (TextView) convertView.findViewById(R.id.title);
                    holder.badge = (ImageView) convertView.findViewById(R.id.badge);
                    convertView.setTag(holder);
            } else{
                    holder = (ViewHolder) convertView.getTag();
            }
            
            // Labels come from the static ResolutionLabels.getLabel, and unknown values show as
            // empty text.
            holder.title.setText(ResolutionLabels.getLabel(items[position]));
            // For example, with three items, rows 0 and 1 show the badge and row 2 hides it.
            // INVISIBLE still keeps the badge's space in the layout.
            if (position == getCount() - 1) { // the bottom item
            	holder.badge.setVisibility(View.INVISIBLE);
            } else {
            	holder.badge.setVisibility(View.VISIBLE);
                    
            }
            
            return convertView;
    }
	
	static final class ViewHolder{
		TextView title;
		ImageView badge;
	}
}
