/*
 * A view holder whose bind is final and empty, so it leaves every item view as it is and no
 * subclass can change the binding.
 */
package cn.brivovia.library.component.adapter.viewholder;

import android.view.View;

import unnamed.FlowerItemList;
import unnamed.BaseViewHolder;

public class SimpleItemViewHolder<M extends FlowerItemList> extends BaseViewHolder<M> {

    public SimpleItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bind(final M itemData, final int position) {
    }

}
