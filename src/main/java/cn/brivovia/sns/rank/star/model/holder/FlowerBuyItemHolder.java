/*
 * Binds one flower purchase option to a list row and wires up its two click targets. bindView uses
 * the item's state to choose between a price layout and a state-text layout. bindListeners gives
 * the same data and position to a buy click handler and a present click handler, and both use the
 * holder's listener cast to FlowerBuyListener.
 */
package cn.brivovia.sns.rank.star.model.holder;

import android.view.View;

import cn.brivovia.sns.rank.star.FlowerView;
import cn.brivovia.sns.rank.star.model.pojo.FlowerItemInfo;

import unnamed.BaseViewHolder;
import unnamed.BuyClickListener;
import unnamed.FlowerItemList;
import unnamed.PresentClickListener;

public class FlowerBuyItemHolder extends BaseViewHolder<FlowerItemList<FlowerItemInfo>> {
    /**
     * Contract the holder's listener must implement; bindListeners casts this.listener to it, so a
     * listener of any other type throws ClassCastException there.
     */
    public interface FlowerBuyListener {
        void onBuy(FlowerItemInfo info);
        void onPresent(FlowerItemInfo info);
    }


    public FlowerBuyItemHolder(View view) {
        super(view);
    }

    @Override
    public final void bindView(FlowerItemList<FlowerItemInfo> data, int position) {
        FlowerItemInfo item = data.getItem(position);
        FlowerView flowerView = views.findView(R.id.flower_view);
        // full or coin-lacking items show a state text instead of the price
        if (item.getState() == FlowerItemInfo.BUY_STATE_FULLEd
                || item.getState() == FlowerItemInfo.BUY_STATE_COIN_LACK ) {
            views.findView(R.id.layer_text_buy).setVisibility(View.GONE);

            // The total comes from the item but none are selected, e.g. an item of 5 flowers is
            // drawn as 5 total with 0 selected.
            flowerView.setTotalCount(item.getFlowerCount());
            flowerView.setSelectedCount(0);


            // Only BUY_STATE_FULLEd gets the done text; BUY_STATE_COIN_LACK gets the present text.
            views.setText(R.id.text_present, item.getState() == FlowerItemInfo.BUY_STATE_FULLEd ?
                    itemView.getContext().getString(R.string.flower_buy_state_done) :
                    itemView.getContext().getString(R.string.flower_buy_state_present));
            views.findView(R.id.text_present).setVisibility(View.VISIBLE);

        } else {
            views.findView(R.id.layer_text_buy).setVisibility(View.VISIBLE);

            // Appending "" turns the int cost into a String, e.g. 30 becomes "30".
            views.setText(R.id.layer_text_buy, item.getCostCoinCount() + "");

            views.findView(R.id.text_present).setVisibility(View.GONE);

            flowerView.setTotalCount(item.getFlowerCount());
            // Any other state, BUY_STATE_ENABLE included, shows every flower selected, e.g. 5 of
            // 5.
            flowerView.setSelectedCount(item.getFlowerCount());
        }
    }

    @Override
    public final void bindListeners(final FlowerItemList<FlowerItemInfo> srcData, final int position) {
        // The base call runs before this.listener is read and cast below.
        super.bindListeners(srcData, position);
        final FlowerBuyListener mListener = (FlowerBuyListener) this.listener;
        views.setOnClickListener(R.id.layer_text_buy, new BuyClickListener(this, mListener, srcData, position));
        views.setOnClickListener(R.id.text_present, new PresentClickListener(this, mListener, srcData, position));
    }
}
