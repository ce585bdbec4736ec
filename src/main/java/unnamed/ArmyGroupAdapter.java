/*
 * Backs a list view with its own growing list of army groups: the constructor takes the first
 * page, and addData appends later pages and refreshes the view. getView binds each row's logo,
 * name and member count, reusing recycled rows. onItemClicked opens the clicked group's settings
 * page with its id. getItem returns null outside the list, and the click path relies on that.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.management.armygroup.EditArmyGroupFragment;
import cn.brivovia.guild.biz.management.armygroup.model.GuildGroupInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The guild's army groups, page by page: each row shows the group's logo, name and members; a row
 * opens the group's settings.
 */
public final class ArmyGroupAdapter extends BaseAdapter {
    private final Context context;
    private final List<GuildGroupInfo> groups;

    public ArmyGroupAdapter(Context context, List<GuildGroupInfo> groups) {
        this.context = context;
        // The list is copied, so later changes to the caller's list do not change the rows; a null
        // list starts empty.
        this.groups = groups != null ? new ArrayList<GuildGroupInfo>(groups) : new ArrayList<GuildGroupInfo>();
    }

    /** Appends the groups of the next page. */
    public void addData(List<GuildGroupInfo> more) {
        // A null page is ignored and the view is not refreshed.
        if (more != null) {
            groups.addAll(more);
            notifyDataSetChanged();
        }
    }

    /** Opens the settings of the group at the position. */
    public void onItemClicked(int position) {
        // A position outside the list gives null here, so such a click opens nothing.
        GuildGroupInfo info = getItem(position);
        if (info != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("groupId", info.groupId);
            FrameworkFacade.getInstance().getEnvironment().startFragment(EditArmyGroupFragment.class.getName(), bundle);
        }
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public GuildGroupInfo getItem(int position) {
        return position >= 0 && position < groups.size() ? groups.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, not groups, so they shift when rows are added.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused; a new one is inflated only when none is given.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.guild_group_info_list_item, parent, false);
        }
        GuildGroupInfo group = groups.get(position);
        ((NGImageView) view.findViewById(R.id.iv_guild_group_info_logo)).setImageURL(group.logoUrl, null, null);
        ((TextView) view.findViewById(R.id.tv_guild_group_info_name)).setText(group.name);
        ((TextView) view.findViewById(R.id.tv_guild_group_info_owner)).setText(group.totalMember + "/" + group.maxMember);
        return view;
    }
}
