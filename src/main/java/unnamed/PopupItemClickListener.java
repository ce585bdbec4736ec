/*
 * Handles a row tap in the resolution popup. It reports the tapped entry from the adapter's items
 * array to the owner's listener, when one is set, and dismisses the popup in either case.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final ResolutionPopup owner;
    final ResolutionAdapter items;

    PopupItemClickListener(final ResolutionPopup owner, final ResolutionAdapter items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (this.owner.listener != null) {
            this.owner.listener.onSelect(this.items.items[position]);
        }
        this.owner.dismiss();
    }
}
