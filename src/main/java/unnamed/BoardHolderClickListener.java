/*
 * Click handler for a board row's button that reports the item and position captured at
 * construction to the holder's listener through onButtonClick.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import cn.brivovia.sns.user.star.model.holder.BoardBaseHolder;

public final class BoardHolderClickListener implements View.OnClickListener {
    final BoardBaseHolder holder;
    final Button button;
    final Object item;
    final int position;

    public BoardHolderClickListener(BoardBaseHolder dispatcher, Button button, Object item, int position) {
        super();
        this.holder = dispatcher;
        this.button = button;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Read at click time, so a listener set after binding still gets the click; with none set
        // the click is ignored.
        BoardBaseHolder.OnBoardItemListener listener = (BoardBaseHolder.OnBoardItemListener)this.holder.listener;
        if(listener != null) {
            listener.onButtonClick(this.item, this.position);
        }
    }
}
