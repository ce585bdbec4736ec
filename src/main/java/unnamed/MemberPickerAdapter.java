/*
 * Lists guild members to pick from and reports taps as positions. getView fills each row with the
 * logo, name, level and contribution line, title, designation and activation badge. It then tags
 * the row with its position under R.id.tag_position and registers the adapter itself as the row's
 * click listener. onClick reads that tag back and passes it to the public OnMemberClickListener.
 * Members are appended through addItems into an internal list, and avatar display options are
 * shared statically across all instances.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.ArrayList;
import java.util.List;

public final class MemberPickerAdapter extends BaseListAdapter implements View.OnClickListener {
    /**
     * Built once in the static block: default_avatar for failed and empty loads, disk caching,
     * EXIF handling, RGB_565 bitmaps (2 bytes per pixel instead of the 4 of ARGB_8888) and a
     * radius-10 displayer.
     */
    protected static ImageOptions.DisplayOptions defaultImageOptions;

    static {
        ImageOptions.DisplayOptions optionsBuilder = new ImageOptions.DisplayOptions();
        optionsBuilder.failResId = R.drawable.default_avatar;
        optionsBuilder.emptyResId = R.drawable.default_avatar;
        optionsBuilder.cacheOnDisk = true;
        optionsBuilder.considerExifParams = true;
        // The object returned by withBitmapConfig is the one kept. The displayer set next and the
        // shared static field both refer to that returned instance.
        optionsBuilder = optionsBuilder.withBitmapConfig(Bitmap.Config.RGB_565);
        optionsBuilder.displayer = new RadiusParams(10);
        defaultImageOptions = optionsBuilder;
    }
    /**
     * Starts empty and grows only through addItems. It is never reassigned here, though getCount
     * still checks it for null.
     */
    private ArrayList<GuildMemberInfo> members = new ArrayList<GuildMemberInfo>();
    private Context context2;
    public MemberPickerAdapter.OnMemberClickListener listener;

    public MemberPickerAdapter(Context context) {
        super(context);
        this.context2 = context;
    }

    @Override
    public final int getCount() {
        return this.members == null ? 0 : this.members.size();
    }

    @Override
    public final void addItems(List items) {
        // Appends rather than replaces, so passing the same items twice yields duplicate rows.
        // notifyDataSetChanged makes the list redraw with the new count.
        this.members.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public final Object getItem(int position) {
        return getMember(position);
    }

    public final GuildMemberInfo getMember(int position) {
        return this.members.get(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        MemberViewHolder memberViewHolder;
        View contentView = convertView;
        if (contentView == null) {
            memberViewHolder = new MemberViewHolder();
            // Inflated with a null parent, so the layout params declared on the layout's root are
            // not applied to the row.
            contentView = this.inflater.inflate(R.layout.guild_member_info_item2, null);
            memberViewHolder.logoView = (NGImageView) contentView.findViewById(R.id.iv_guild_member_info_logo);
            memberViewHolder.backgroundView = (NGImageView) contentView.findViewById(R.id.iv_guild_member_info_background);
            memberViewHolder.nameView = (TextView) contentView.findViewById(R.id.tv_guild_member_info_name);
            memberViewHolder.activeBadge = (TextView) contentView.findViewById(R.id.tv_guild_member_info_activity);
            memberViewHolder.levelView = (TextView) contentView.findViewById(R.id.tv_guild_member_info_level);
            memberViewHolder.titleView = (TextView) contentView.findViewById(R.id.tv_guild_member_info_title);
            memberViewHolder.roleView = (TextView) contentView.findViewById(R.id.tv_guild_member_info_role);
            memberViewHolder.designationView = (TextView) contentView.findViewById(R.id.tv_guild_member_info_designation);
            memberViewHolder.contributionView = (TextView) contentView.findViewById(R.id.tv_guild_member_activity_desc);
            contentView.setTag(memberViewHolder);
        } else {
            memberViewHolder = (MemberViewHolder) contentView.getTag();
        }
        GuildMemberInfo member = getMember(position);
        // An empty URL clears the logo and drops a load still pending for the row, so a recycled
        // row shows no stale logo.
        if (!StringUtil.isEmpty(member.logoUrl)) {
            memberViewHolder.logoView.setImageURL(member.logoUrl, defaultImageOptions, null);
        } else {
            memberViewHolder.logoView.setImageURL(null, null, null);
        }
        memberViewHolder.nameView.setText(member.userName);
        // Example: with levelTitle "Lv5" and contribution 120, the text is "Lv5 | " followed by
        // the guild_contribution label and 120 formatted by guild_contribution_value. With an
        // empty levelTitle, the "Lv5 | " prefix is left out.
        if (!TextUtils.isEmpty(member.levelTitle)) {
            String level = "" + member.levelTitle + " | " + this.context2.getString(R.string.guild_contribution) + String.format(this.context2.getString(R.string.guild_contribution_value), new Object[]{Integer.valueOf(member.contribution)});
            memberViewHolder.levelView.setText(level);
        } else {
            String level = context2.getString(R.string.guild_contribution) + String.format(this.context2.getString(R.string.guild_contribution_value), member.contribution);
            memberViewHolder.levelView.setText(level);
        }
        // In this adapter the contribution view, the role view and the background view are hidden
        // on every bind.
        memberViewHolder.contributionView.setVisibility(View.GONE);
        // The title is hidden when titles is null or empty, when containsAnyRole is given role
        // type 1 for the member's roleTypes and returns true, or when the first title is empty.
        // Otherwise titles[0] is shown. The null and length checks come first, so titles[0] is
        // read only when it exists.
        if (member.titles == null || member.titles.length <= 0 || MemberActionHelper.containsAnyRole(member.roleTypes, new int[]{1}) || StringUtil.isEmpty(member.titles[0])) {
            memberViewHolder.titleView.setVisibility(View.GONE);
        } else {
            memberViewHolder.titleView.setText(member.titles[0]);
            memberViewHolder.titleView.setVisibility(View.VISIBLE);
        }
        memberViewHolder.roleView.setVisibility(View.GONE);
        if (!StringUtil.isEmpty(member.designation)) {
            memberViewHolder.designationView.setVisibility(View.VISIBLE);
            memberViewHolder.designationView.setText(String.format(this.context2.getString(R.string.guild_member_designation), new Object[]{member.designation}));
        } else {
            memberViewHolder.designationView.setVisibility(View.GONE);
        }
        memberViewHolder.backgroundView.setVisibility(View.GONE);
        // The badge is shown only for members who are not activated.
        if (member.isActivated) {
            memberViewHolder.activeBadge.setVisibility(View.GONE);
        } else {
            memberViewHolder.activeBadge.setVisibility(View.VISIBLE);
        }
        // The position tag is rewritten on every bind, so a recycled row reports the item it
        // currently shows.
        contentView.setTag(R.id.tag_position, Integer.valueOf(position));
        contentView.setOnClickListener(this);
        return contentView;
    }

    @Override
    public final void onClick(View v) {
        // The tap is forwarded only when the clicked view's id equals R.id.tag_position and the
        // tag is present. Any other tap is ignored.
        if (v.getId() == R.id.tag_position && v.getTag(R.id.tag_position) != null) {
            int position = parseIntSafe(v.getTag(R.id.tag_position));
            // -1 comes from a tag that could not be parsed. Taps are also dropped when no listener
            // has been set.
            if (position >= 0 && this.listener != null) {
                this.listener.onMemberClick(position);
            }
        }
    }

    /**
     * Parses the tag's toString() as an int and returns -1 on NumberFormatException. For example,
     * Integer 3 gives 3 and "x" gives -1. A null object would throw, which onClick avoids by
     * checking the tag first.
     */
    private static int parseIntSafe(Object object) {
        int position;
        try {
            position = Integer.parseInt(object.toString());
        } catch (NumberFormatException e) {
            position = -1;
        }
        return position;
    }

    final class MemberViewHolder {
        NGImageView backgroundView;
        TextView activeBadge;
        TextView levelView;
        TextView roleView;
        NGImageView logoView;
        TextView nameView;
        TextView titleView;
        TextView designationView;
        TextView contributionView;

        MemberViewHolder() {
        }
    }

    /**
     * Receives the adapter position of the tapped member. getMember turns it into the
     * GuildMemberInfo.
     */
    public interface OnMemberClickListener {
        void onMemberClick(int i);
    }
}
