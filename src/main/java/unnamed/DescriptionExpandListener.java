/*
 * Reacts to state changes of the game description's expandable text. For text view states 0 and 1
 * it gives the description layout the big bottom padding, and for state 2 it records a stats event
 * tagged with the game id.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.generic.ExpandableTextView;

final class DescriptionExpandListener implements ExpandableTextView.ExpandListener {
    final GameInfoHolder holder;

    DescriptionExpandListener(final GameInfoHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onStateChanged(final View v, final int expandType) {
        if (holder.descriptionLayout.textView.currentState == 0 || holder.descriptionLayout.textView.currentState == 1) {
            holder.descriptionLayout.setPadding(0, 0, 0, holder.context.getResources().getDimensionPixelSize(R.dimen.detail_base_module_padding_big));
        }
        if (holder.descriptionLayout.textView.currentState == 2) {
            StatsTracker.getInstance().track("btn_getmore", "xqy_xq-jj", String.valueOf(holder.callback.gameId));
        }
    }
}
