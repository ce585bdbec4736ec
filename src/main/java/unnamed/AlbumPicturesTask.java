package unnamed;

import android.net.Uri;

import cn.brivovia.im.biz.chat.ChatAlbumResultListener;

import java.util.List;

/**
 * Hands each picture picked in the album to the chat's attachment menu, in the order picked.
 */
public final class AlbumPicturesTask implements Runnable {
    final ChatAlbumResultListener callback;
    final List pictures;

    public AlbumPicturesTask(ChatAlbumResultListener callback, List pictures) {
        this.callback = callback;
        this.pictures = pictures;
    }

    @Override
    public final void run() {
        if (pictures == null) {
            return;
        }
        for (Object picture : pictures) {
            if (picture instanceof Uri) {
                callback.controller.handlePickedImage((Uri) picture);
            }
        }
    }
}
