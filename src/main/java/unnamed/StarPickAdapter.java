/*
 * Builds guild member rows from GuildMemberListAdapter and, per row, looks the member's ucId up in
 * addedUcid to show the star label and hide the check box.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import cn.brivovia.guild.biz.home.modle.PickStarMemberItemView;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The members to pick the page module's stars from; a member already shown (addedUcid, a JSON
 * array of ucids) is marked and cannot be picked.
 */
public final class StarPickAdapter extends GuildMemberListAdapter {
    public String addedUcid;

    public StarPickAdapter(Context context) {
        super(context, R.layout.guild_pick_star_item);
    }

    /**
     * Parses addedUcid again on every call; null means nothing is added, and malformed JSON is
     * logged and counts as not added. Example: "[101,205]" with ucid 205 returns true.
     */
    private boolean isAdded(long ucid) {
        if (addedUcid == null) {
            return false;
        }
        try {
            JSONArray added = new JSONArray(addedUcid);
            for (int i = 0; i < added.length(); i++) {
                if (added.optLong(i) == ucid) {
                    return true;
                }
            }
        } catch (JSONException e) {
            Logger.logError();
        }
        return false;
    }

    @Override
    public void convert(ViewHolder viewHolder, GuildMemberInfo member, int position) {
        super.convert(viewHolder, member, position);
        PickStarMemberItemView itemView = (PickStarMemberItemView) viewHolder.itemView;
        boolean added = isAdded(member.ucId);
        itemView.starLabel.setVisibility(added ? View.VISIBLE : View.GONE);
        // Only the added case touches the check box; otherwise it stays as super.convert left it.
        if (added) {
            itemView.findViewById(R.id.guild_member_check_box).setVisibility(View.GONE);
        }
    }
}
