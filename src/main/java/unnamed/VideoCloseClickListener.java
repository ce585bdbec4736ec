/*
 * Click handler that passes a close click to VideoStateView's static handleStateClick for the
 * bound view.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.video.view.VideoStateView;

public final class VideoCloseClickListener implements View.OnClickListener {
    final VideoStateView view;

    public VideoCloseClickListener(VideoStateView view) {
        this.view = view;
    }

    public final void onClick(View v) {
        VideoStateView.handleStateClick(this.view);
    }
}
