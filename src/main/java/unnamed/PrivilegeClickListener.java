/*
 * Flips the isEnabled flag of the privilege at the captured position in the adapter's list. It
 * then calls notifyDataSetChanged so getView redraws the checkbox from the new value.
 */
package unnamed;

import android.view.View;


final class PrivilegeClickListener implements View.OnClickListener {
    final PrivilegeAdapter adapter;
    final int position;

    PrivilegeClickListener(PrivilegeAdapter privilegeAdapter, int i) {
        this.adapter = privilegeAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View v) {
        if (this.adapter.privileges.get(this.position).isEnabled) {
            this.adapter.privileges.get(this.position).isEnabled = false;
        } else {
            this.adapter.privileges.get(this.position).isEnabled = true;
        }
        this.adapter.notifyDataSetChanged();
    }
}
