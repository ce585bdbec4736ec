/*
 * Fills a list view with one row per GuildGroupInfo, showing the group's logo, name and owner
 * name. The list passed to the constructor is kept by reference, so the count and the row contents
 * follow whatever that list holds when the view asks. getView reuses recycled rows through a view
 * holder stored as the row's tag, then binds the group that getGroup returns for the position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.armygroup.model.GuildGroupInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.List;

public final class GuildGroupAdapter extends BaseAdapter {
    private Context context;
    private List<GuildGroupInfo> groups;

    public GuildGroupAdapter(Context context2, List<GuildGroupInfo> groups2) {
        this.context = context2;
        this.groups = groups2;
    }

    @Override
    public final int getCount() {
        // The constructor's list must be non-null, because size() is read with no guard.
        return this.groups.size();
    }

    public final GuildGroupInfo getGroup(int position) {
        return this.groups.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids don't tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GuildGroupViewHolder guildGroupViewHolder;
        View contentView = convertView;
        // A null convertView means there is no row to recycle. The row is inflated, its three
        // child views are looked up once and kept in the holder, so later reuse skips
        // findViewById.
        if (contentView == null) {
            GuildGroupViewHolder holder = new GuildGroupViewHolder();
            contentView = LayoutInflater.from(this.context).inflate(R.layout.guild_group_info_list_item, null);
            holder.logoView = (NGImageView) contentView.findViewById(R.id.iv_guild_group_info_logo);
            holder.nameView = (TextView) contentView.findViewById(R.id.tv_guild_group_info_name);
            holder.ownerView = (TextView) contentView.findViewById(R.id.tv_guild_group_info_owner);
            contentView.setTag(holder);
            guildGroupViewHolder = holder;
        } else {
            guildGroupViewHolder = (GuildGroupViewHolder) contentView.getTag();
        }
        GuildGroupInfo group = getGroup(position);
        guildGroupViewHolder.logoView.setImageURL(group.logoUrl, null, null);
        guildGroupViewHolder.nameView.setText(group.name);
        guildGroupViewHolder.ownerView.setText(group.ownerName);
        PopupMenuHelper.showMenu(guildGroupViewHolder.nameView);
        PopupMenuHelper.showMenu(guildGroupViewHolder.ownerView);
        return contentView;
    }

    /**
     * Keeps the row's child views so each bind reads them from the tag instead of searching the
     * layout again.
     */
    final class GuildGroupViewHolder {
        public NGImageView logoView;
        public TextView nameView;
        public TextView ownerView;

        GuildGroupViewHolder() {
        }
    }

    @Override
    public final Object getItem(int position) {
        return getGroup(position);
    }
}
