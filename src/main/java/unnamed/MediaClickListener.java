/*
 * Click handler set on each media item; a click shows one fixed toast text.
 */
package unnamed;

import android.view.View;

final class MediaClickListener implements View.OnClickListener {
    final MediaHolder holder;

    MediaClickListener(final MediaHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        ForumToastUtils.show("查看大图/播放视频");
    }
}
