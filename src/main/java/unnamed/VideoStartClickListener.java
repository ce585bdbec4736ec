/*
 * Start-button handler. When the network state is unavailable it shows a toast and does not start
 * playback. Otherwise it passes the click on to the view's state listener, if there is one.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.video.view.VideoStateView;

public final class VideoStartClickListener implements View.OnClickListener {
    final VideoStateView view;

    public VideoStartClickListener(VideoStateView view) {
        this.view = view;
    }

    public final void onClick(View v) {
        if (NetworkUtil.getNetworkState() == NetworkState.UNAVAILABLE) {
            ToastUtil3.show(R.string.player_can_not_play_without_network);
        } else if (VideoStateView.getStateListener(this.view) != null) {
            VideoStateView.getStateListener(this.view).onStartClick();
        }
    }
}
