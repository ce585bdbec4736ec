/*
 * Passes a retry click on to the state listener of the bound VideoStateView; nothing happens when
 * no listener is registered.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.video.view.VideoStateView;

public final class VideoRetryClickListener implements View.OnClickListener {
    final VideoStateView view;

    public VideoRetryClickListener(VideoStateView view) {
        this.view = view;
    }

    public final void onClick(View v) {
        if (VideoStateView.getStateListener(this.view) != null) {
            VideoStateView.getStateListener(this.view).onRetryClick();
        }
    }
}
