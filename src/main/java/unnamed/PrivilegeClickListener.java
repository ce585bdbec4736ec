package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.guildmanager.model.PrivilegeInfo;

final class PrivilegeClickListener implements View.OnClickListener {
    final PrivilegeAdapter adapter;
    final int position;

    PrivilegeClickListener(PrivilegeAdapter privilegeAdapter, int i) {
        this.adapter = privilegeAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View v) {
        // Flips the tapped privilege's flag, and the redraw then updates its checkbox. An entry
        // must exist at this position.
        if (((PrivilegeInfo) this.adapter.privileges.get(this.position)).isEnabled) {
            ((PrivilegeInfo) this.adapter.privileges.get(this.position)).isEnabled = false;
        } else {
            ((PrivilegeInfo) this.adapter.privileges.get(this.position)).isEnabled = true;
        }
        this.adapter.notifyDataSetChanged();
    }
}
