/*
 * Row click handler that passes the item and position captured at creation to the holder's
 * listener as onItemClick; nothing happens when the holder has no listener.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.star.model.holder.BoardBaseHolder;

public final class BoardItemClickListener implements View.OnClickListener {
    final BoardBaseHolder holder;
    final Object item;
    final int position;

    public BoardItemClickListener(BoardBaseHolder dispatcher, Object item, int position) {
        super();
        this.holder = dispatcher;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        BoardBaseHolder.OnBoardItemListener listener = (BoardBaseHolder.OnBoardItemListener)this.holder.listener;
        if(listener != null) {
            listener.onItemClick(this.item, this.position);
        }
    }
}
