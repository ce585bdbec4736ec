package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.genericframework.basic.IResultListener;

/**
 * The local album's listener for the preview's answer; it keeps the album page it belongs to, to
 * which the confirmed pictures are handed back.
 */
public abstract class PreviewResultListener extends IResultListener {
    public final LocalAlbumFragment fragment;

    public PreviewResultListener(LocalAlbumFragment fragment) {
        this.fragment = fragment;
    }
}
