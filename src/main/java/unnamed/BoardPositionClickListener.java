/*
 * Header click handler that reports only the captured position to the holder's listener through
 * onHeaderClick, read at click time, and does nothing when no listener is set.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.star.model.holder.BoardBaseHolder;

public final class BoardPositionClickListener implements View.OnClickListener {
    final BoardBaseHolder holder;
    final int position;

    public BoardPositionClickListener(BoardBaseHolder dispatcher, int position) {
        super();
        this.holder = dispatcher;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        BoardBaseHolder.OnBoardItemListener listener = (BoardBaseHolder.OnBoardItemListener)this.holder.listener;
        if(listener != null) {
            listener.onHeaderClick(this.position);
        }
    }
}
