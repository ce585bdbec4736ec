/*
 * Handles a result bundle by adding one to the comment count held by a GameCommentViewHolder,
 * setting the text of the holder's more-comments button to the new formatted count, and passing
 * the callbackParam string to addPostedComment. If the bundle is null or has no callbackParam key,
 * nothing changes.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.os.Bundle;

import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.GameCommentViewHolder;
import unnamed.ToastUtil3;

@SuppressWarnings({"unused"})
public class CommentCountListener extends IResultListener {
    final GameCommentViewHolder viewHolder;

    public CommentCountListener(GameCommentViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onResult(Bundle extras) {
        if (extras != null && extras.containsKey("callbackParam")) {
            // The count goes up before the label is built, so the label shows the new total: a
            // count of 12 is displayed as 13.
            ++GameCommentViewHolder.getCommentInfo(viewHolder).commentCount;
            GameCommentViewHolder.getMoreCommentButton(viewHolder)
                    .setText(viewHolder.context.getString(R.string.more_game_comment,
                            ToastUtil3.formatNumber(GameCommentViewHolder.getCommentInfo(viewHolder).commentCount)));
            String comGuidString = extras.getString("callbackParam");
            GameCommentViewHolder.addPostedComment(viewHolder, comGuidString);
        }
    }
}
