/*
 * Backs a list of public accounts, rendering each PublicAccountListInfo into an
 * li_pub_whole_account row. setItems replaces the list and triggers a redraw. getView reuses rows
 * through the AccountViewHolder kept in each row's tag and fills in the logo, name, an optional
 * summary and a platform label. The list starts empty, so the adapter can be attached before any
 * data arrives.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountListInfo;

import java.util.Collections;
import java.util.List;

public final class PublicAccountListAdapter extends BaseAdapter {
    /**
     * Rows whose platForm equals this value show the platform label; all other rows hide it.
     */
    private final int platformType = 3;

    private Context context;

    private LayoutInflater inflater;

    /**
     * Held by reference, so later changes to the caller's list show up after the next
     * notifyDataSetChanged.
     */
    private List<PublicAccountListInfo> items;

    public PublicAccountListAdapter(Context context) {
        items = Collections.emptyList();
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Set the public account list for display
     * 
     * @param items The list of public accounts to display
     */
    public final void setItems(List<PublicAccountListInfo> items) {
        // A null argument keeps the previous list, but the adapter is still notified.
        if (items != null) {
            this.items = items;
        }

        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items are added or removed
        // before it.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AccountViewHolder holder;

        // A row is inflated and its views looked up only once; recycled rows get their holder back
        // from the tag.
        if (convertView == null) {
            holder = new AccountViewHolder();

            convertView = inflater.inflate(R.layout.li_pub_whole_account, parent, false);
            holder.logoView = (ImageView) convertView.findViewById(R.id.image_logo);
            holder.nameView = (TextView) convertView.findViewById(R.id.text_name);
            holder.summaryView = (TextView) convertView.findViewById(R.id.text_smr);
            holder.platformView = (TextView) convertView.findViewById(R.id.text_official);
            convertView.setTag(holder);
        } else {
            holder = (AccountViewHolder) convertView.getTag();
        }

        ImageDisplayHelper.displayImageResource(holder.logoView, items.get(position).logoUrl, R.drawable.bg_group_logo);
        holder.nameView.setText(items.get(position).name);
        // Visibility is set on both branches because a recycled row may still carry the previous
        // item's state.
        if (TextUtils.isEmpty(items.get(position).summary)) {
            holder.summaryView.setVisibility(View.GONE);
        } else {
            holder.summaryView.setVisibility(View.VISIBLE);
            holder.summaryView.setText(items.get(position).summary);
        }

        // Also set on both branches, for the same recycling reason.
        if (platformType == items.get(position).platForm) {
            holder.platformView.setVisibility(View.VISIBLE);
        } else {
            holder.platformView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the four child views of one row so rebinding needs no findViewById calls.
     */
    static final class AccountViewHolder {
        ImageView logoView;
        TextView nameView;
        TextView summaryView;
        TextView platformView;
    }
}
