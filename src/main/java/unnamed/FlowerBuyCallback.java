/*
 * Reacts to a tap on a flower store item. When the fragment was opened from source 1, it returns
 * the item's flower count as the result and closes the store without buying; otherwise it starts a
 * purchase unless one is already in progress.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.sns.rank.star.FlowerStoreFragment;
import cn.brivovia.sns.rank.star.model.holder.FlowerBuyItemHolder;
import cn.brivovia.sns.rank.star.model.pojo.FlowerItemInfo;

public final class FlowerBuyCallback implements FlowerBuyItemHolder.FlowerBuyListener {
    final FlowerStoreFragment fragment;

    public FlowerBuyCallback(FlowerStoreFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onBuy(FlowerItemInfo item) {
        if (FlowerStoreFragment.getFrom(this.fragment) == 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("count", item.getFlowerCount());
            bundle.putBoolean("result", true);
            this.fragment.setResultBundle(bundle);
            FlowerStoreFragment.dismissFragment(this.fragment);
        } else if (!FlowerStoreFragment.isPurchasing(fragment)) {
            FlowerStoreFragment.buyFlower(fragment, item);
        }
    }

    @Override
    public final void onPresent(FlowerItemInfo flowerItem) {
        flowerItem.getState();
    }
}
