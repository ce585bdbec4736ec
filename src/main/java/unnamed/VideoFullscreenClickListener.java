/*
 * Sends a fullscreen-button click to VideoStateView.handleStateClick with the stored view, the
 * same entry point the close button uses.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.video.view.VideoStateView;

public final class VideoFullscreenClickListener implements View.OnClickListener {
    final VideoStateView view;

    public VideoFullscreenClickListener(VideoStateView view) {
        this.view = view;
    }

    public final void onClick(View v) {
        VideoStateView.handleStateClick(this.view);
    }
}
