/*
 * Handles a tap on a flower row's present action. It keeps the row's holder, listener, item list
 * and position as they were when the click was wired, and hands the item at that position to the
 * listener's onPresent.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.rank.star.model.holder.FlowerBuyItemHolder;
import cn.brivovia.sns.rank.star.model.pojo.FlowerItemInfo;

/**
 * The state text of a flower row (full, or too few coins).
 */
public final class PresentClickListener implements View.OnClickListener {
    final FlowerBuyItemHolder holder;
    final FlowerBuyItemHolder.FlowerBuyListener listener;
    final FlowerItemList<FlowerItemInfo> list;
    final int position;

    public PresentClickListener(FlowerBuyItemHolder holder, FlowerBuyItemHolder.FlowerBuyListener listener, FlowerItemList<FlowerItemInfo> list, int position) {
        this.holder = holder;
        this.listener = listener;
        this.list = list;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // With a null listener the tap does nothing.
        if (listener != null) {
            listener.onPresent(list.getItem(position));
        }
    }
}
