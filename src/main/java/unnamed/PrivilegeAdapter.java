/*
 * Shows privileges as checkable rows, each with a name, an icon chosen from the privilege code and
 * a checkbox mirroring isEnabled. A tap on a row goes to a PrivilegeClickListener for that
 * position, which flips isEnabled in the shared list and redraws. getView then re-reads the flag,
 * so the checkbox follows the model.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.guildmanager.model.PrivilegeInfo;

import java.util.List;

public final class PrivilegeAdapter extends BaseAdapter {
    private Context context;
    public List<PrivilegeInfo> privileges;

    public PrivilegeAdapter(Context context2, List<PrivilegeInfo> privileges2) {
        this.context = context2;
        this.privileges = privileges2;
    }

    @Override
    public final int getCount() {
        // The count is fixed at 6 regardless of privileges.size(). getView reads
        // privileges.get(position) for positions 0 to 5, so the list needs at least six entries.
        return 6;
    }

    @Override
    public final Object getItem(int position) {
        // Rows read the privileges list directly, and getItem returns null for every position.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PrivilegeViewHolder privilegeViewHolder;
        View contentView = convertView;
        if (contentView == null) {
            privilegeViewHolder = new PrivilegeViewHolder();
            contentView = LayoutInflater.from(this.context).inflate(R.layout.guild_privilege_view, null);
            privilegeViewHolder.checkBox = (CheckBox) contentView.findViewById(R.id.cb_guild_privilege);
            privilegeViewHolder.iconView = (ImageView) contentView.findViewById(R.id.iv_guild_privilege_pic);
            privilegeViewHolder.nameView = (TextView) contentView.findViewById(R.id.tv_guild_privilege_name);
            contentView.setTag(privilegeViewHolder);
        } else {
            privilegeViewHolder = (PrivilegeViewHolder) contentView.getTag();
        }
        // A new listener is attached on every bind, so a recycled row toggles the privilege it
        // currently shows.
        contentView.setOnClickListener(new PrivilegeClickListener(this, position));
        PrivilegeInfo privilegeInfo = this.privileges.get(position);
        privilegeViewHolder.nameView.setText(privilegeInfo.name);
        ImageView view = privilegeViewHolder.iconView;
        String str = privilegeInfo.code;
        // Maps the code to an icon: "member", "group", "storage", "trumpet", "settle" and
        // "decoration" each pick a drawable, and any other code leaves drawableId at 0.
        int drawableId = 0;
        String str2 = "member";
        if (StringUtil.isEqual(str2, str)) {
            drawableId = R.drawable.piviledge_icon;
        } else {
            String str3 = "group";
            if (StringUtil.isEqual(str3, str)) {
                drawableId = R.drawable.piviledge_group;
            } else {
                String str4 = "storage";
                if (StringUtil.isEqual(str4, str) || StringUtil.isEqual(str4, str)) {
                    drawableId = R.drawable.piviledge_storage;
                } else {
                    str3 = "trumpet";
                    if (StringUtil.isEqual(str3, str)) {
                        drawableId = R.drawable.piviledge_hearn;
                    } else {
                        str3 = "settle";
                        if (StringUtil.isEqual(str3, str)) {
                            drawableId = R.drawable.piviledge_nickname;
                        } else {
                            str3 = "decoration";
                            if (StringUtil.isEqual(str3, str)) {
                                drawableId = R.drawable.piviledge_decoration;
                            }
                        }
                    }
                }
            }
        }
        // With resource id 0 the ImageView shows no drawable, so an unknown code does not keep a
        // recycled row's old icon.
        view.setImageResource(drawableId);
        // Set from the model on every bind, so a recycled row does not keep another privilege's
        // check state.
        privilegeViewHolder.checkBox.setChecked(privilegeInfo.isEnabled);
        return contentView;
    }

    final class PrivilegeViewHolder {
        public CheckBox checkBox;
        public ImageView iconView;
        public TextView nameView;

        PrivilegeViewHolder() {
        }
    }

}
