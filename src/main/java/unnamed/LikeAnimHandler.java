/*
 * Drives LikeView's like and unlike animations as a self-rescheduling message loop: each message
 * redraws the view, advances whichever animation is active, and posts the next message 30 ms
 * later, ending an animation once its finish condition is met.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import cn.brivovia.sns.feed.ui.LikeView;

public final class LikeAnimHandler extends Handler {
    final      LikeView   likeView;

    public LikeAnimHandler(LikeView view) {
        super();
        this.likeView = view;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        likeView.invalidate();
        if (LikeView.isLiking(likeView)) {
            LikeView.advanceFrames(LikeView.getLikeFrames(likeView));
            int index = LikeView.getLikeFrames(likeView).length - 1;
            // The like animation ends when advanceFrames leaves -99 in the last slot of the frame
            // array.
            if (LikeView.getLikeFrames(likeView)[index] == -99) {
                LikeView.finishLiking(likeView);
                likeView.invalidate();
            }
            this.sendEmptyMessageDelayed(0, 30L);
        }
        if (LikeView.isUnliking(likeView)) {
            LikeView.increaseUnlikeAlpha(likeView);
            // Alpha grows on each 30 ms tick; reaching 255 or more ends the unlike animation.
            if (LikeView.getUnlikeAlpha(likeView) >= 255) {
                LikeView.finishUnliking(likeView);
                likeView.invalidate();
            }
            this.sendEmptyMessageDelayed(0, 30L);
        }
    }
}
