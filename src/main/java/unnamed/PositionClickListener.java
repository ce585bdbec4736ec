/*
 * Toggles the tapped position, disables every other one, then redraws the list and notifies the
 * adapter's listener. Example: with entries [on, off, off], tapping index 1 gives [off, on, off].
 * Tapping index 0 instead gives all off, so a selection can be cleared. An index outside the list
 * toggles nothing but still clears every entry.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.authority.model.PositionInfo;

final class PositionClickListener implements View.OnClickListener {
    final PositionAdapter adapter;
    final int position;

    PositionClickListener(PositionAdapter positionAdapter, int i) {
        this.adapter = positionAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View v) {
        PositionInfo info = this.adapter.getPosition(this.position);
        if (info != null) {
            info.setEnabled(!info.isEnabled());
        }
        // single choice: every other position is deselected
        for (int i = 0; i < this.adapter.positions.size(); i++) {
            if (i != this.position) {
                this.adapter.positions.get(i).setEnabled(false);
            }
        }
        this.adapter.notifyDataSetChanged();
        if (this.adapter.listener != null) {
            this.adapter.listener.onSelectionChanged();
        }
    }
}
