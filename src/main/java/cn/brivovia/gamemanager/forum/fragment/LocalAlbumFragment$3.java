package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.genericframework.basic.IResultListener;

/**
 * The local album's listener for the preview's answer; it keeps the album page it belongs to, to
 * which the confirmed pictures are handed back.
 */
public abstract class LocalAlbumFragment$3 extends IResultListener {
    public final LocalAlbumFragment fragment;

    public LocalAlbumFragment$3(LocalAlbumFragment fragment) {
        this.fragment = fragment;
    }
}
