package unnamed;

import android.view.View;

public final class LiveVideoClickListener implements View.OnClickListener {
    final GameVideoHolder holder;

    public LiveVideoClickListener(GameVideoHolder gameVideoHolder) {
        this.holder = gameVideoHolder;
    }

    @Override
    public final void onClick(View v) {
        // Opens the live video's own url. The stat records the tile position, not a video id.
        BrivoViaClientUtils.openUrl(this.holder.videoInfo.url);
        StatManager.getInstance().addStat("btn_livevideo", "xqy_xq-yxzb", String.valueOf(this.holder.position));
    }
}
