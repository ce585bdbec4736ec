/*
 * Shows guild members in rows with a rounded avatar, the nickname, the first title, a level icon
 * and an activity marker. The members list is a public field that callers assign; the adapter only
 * reads it, and getCount treats null as empty. A non-zero column width given to the constructor
 * fixes the width of each newly inflated row. showActivity decides whether members who are not
 * activated get the marker.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.ArrayList;

public final class GuildMemberAdapter extends BaseAdapter {
    private Context context;
    private int columnWidth;
    /**
     * Assigned from outside. Until it is set, getCount returns 0 and no rows are shown.
     */
    public ArrayList<GuildMemberInfo> members;
    private LayoutInflater inflater;
    private boolean showActivity;
    public boolean showPlaceholder;

    public GuildMemberAdapter(Context context2, int columnWidth2, boolean showActivity2) {
        this.context = context2;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE, so this yields the
        // LayoutInflater used for every row.
        this.inflater = (LayoutInflater) context2.getSystemService("layout_inflater");
        this.columnWidth = columnWidth2;
        this.showActivity = showActivity2;
    }

    @Override
    public final int getCount() {
        return this.members != null ? this.members.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return getMember(position);
    }

    private GuildMemberInfo getMember(int position) {
        return this.members.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        MemberViewHolder memberViewHolder;
        View contentView = convertView;
        if (contentView == null) {
            // Inflating against the parent with attachToRoot false gives the root view layout
            // params generated by the parent. The width override below reads them; with a null
            // parent, getLayoutParams could return null.
            contentView = this.inflater.inflate(R.layout.guild_member_info_list_item, parent, false);
            // Zero keeps the layout's own width. Any other value, such as 200, replaces the width
            // of each newly inflated row. Recycled rows keep the width they were given when first
            // created.
            if (this.columnWidth != 0) {
                ViewGroup.LayoutParams lp = contentView.getLayoutParams();
                lp.width = this.columnWidth;
                contentView.setLayoutParams(lp);
            }
            MemberViewHolder holder = new MemberViewHolder();
            holder.logoView = (NGImageView) contentView.findViewById(R.id.iv_guild_member_avatar);
            holder.nameView = (TextView) contentView.findViewById(R.id.tv_guild_member_nickname);
            holder.titleView = (TextView) contentView.findViewById(R.id.tv_title);
            holder.levelView = (NGImageView) contentView.findViewById(R.id.iv_guild_member_info_level);
            holder.extraView = (TextView) contentView.findViewById(R.id.tv_guild_member_info_extra);
            holder.activityView = (TextView) contentView.findViewById(R.id.tv_guild_member_info_activity);
            contentView.setTag(holder);
            memberViewHolder = holder;
        } else {
            memberViewHolder = (MemberViewHolder) contentView.getTag();
        }
        GuildMemberInfo member = getMember(position);
        // Rebuilt on every bind. The same default_avatar drawable is passed in all three resource
        // slots, with radius 6.
        ImageOptions.DisplayOptions optionsBuilder = ImageOptionsFactory.getRoundIconOptionsWithRadius(R.drawable.default_avatar, R.drawable.default_avatar, R.drawable.default_avatar, 6);
        memberViewHolder.logoView.setImageURL(member.logoUrl, optionsBuilder, null);
        memberViewHolder.nameView.setText(member.userName);
        // An empty titles array gives an empty string, so a recycled row does not keep the
        // previous member's title. titles must be non-null here.
        memberViewHolder.titleView.setText(member.titles.length > 0 ? member.titles[0] : "");
        LevelIconHelper.setLevelIcon(memberViewHolder.levelView, member.level);
        // The marker shows only when showActivity is on and the member is not activated. For
        // example, with showActivity false it is hidden for every member.
        if (member.isActivated || !this.showActivity) {
            memberViewHolder.activityView.setVisibility(View.GONE);
        } else {
            memberViewHolder.activityView.setVisibility(View.VISIBLE);
        }
        return contentView;
    }

    final class MemberViewHolder {
        NGImageView logoView;
        NGImageView levelView;
        TextView nameView;
        TextView titleView;
        TextView extraView;
        public TextView activityView;

        MemberViewHolder() {
        }
    }
}
