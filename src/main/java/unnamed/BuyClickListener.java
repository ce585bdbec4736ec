/*
 * Turns a tap on a flower row's price into a purchase request for the item at the row's position.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.rank.star.model.holder.FlowerBuyItemHolder;
import cn.brivovia.sns.rank.star.model.pojo.FlowerItemInfo;

/**
 * The price of a flower row: buys the row's bundle.
 */
public final class BuyClickListener implements View.OnClickListener {
    final FlowerBuyItemHolder holder;
    final FlowerBuyItemHolder.FlowerBuyListener listener;
    final FlowerItemList<FlowerItemInfo> list;
    final int position;

    public BuyClickListener(FlowerBuyItemHolder holder, FlowerBuyItemHolder.FlowerBuyListener listener, FlowerItemList<FlowerItemInfo> list, int position) {
        this.holder = holder;
        this.listener = listener;
        this.list = list;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // With no listener set, the tap does nothing.
        if (listener != null) {
            // The item is read from the list at click time, so it is whatever sits at this
            // position then.
            listener.onBuy(list.getItem(position));
        }
    }
}
