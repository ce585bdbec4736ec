/*
 * Copies a tapped checkbox's new state into the member at the stored position, then notifies the
 * adapter's change listener.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

final class MemberCheckBoxClickListener implements View.OnClickListener {
    final MemberListAdapter owner;
    final int position;

    MemberCheckBoxClickListener(MemberListAdapter memberListAdapter, int i) {
        owner = memberListAdapter;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        owner.members.get(position).isChecked = ((CheckBox) view).isChecked();
        owner.listener.onCheckedChanged();
    }
}
