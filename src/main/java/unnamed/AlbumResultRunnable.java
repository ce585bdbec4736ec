package unnamed;

import android.net.Uri;

import cn.brivovia.gamemanager.forum.fragment.AlbumResultListener;
import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

import java.util.ArrayList;

/**
 * On the UI thread, takes the pictures picked in the local album as the reply's selection: the
 * album was opened with the current pictures preselected, so its list replaces them, in the
 * reply's selectedImages and in its gallery menu (whose callbacks start each new picture's
 * compression).
 */
public final class AlbumResultRunnable implements Runnable {
    final AlbumResultListener listener;
    final ArrayList<Uri> pictures;

    public AlbumResultRunnable(AlbumResultListener listener, ArrayList<Uri> pictures) {
        this.listener = listener;
        this.pictures = pictures;
    }

    @Override
    public final void run() {
        ForumReplyFragment fragment = listener.fragment;
        fragment.selectedImages.clear();
        if (pictures != null) {
            fragment.selectedImages.addAll(pictures);
        }
        if (fragment.galleryMenu != null) {
            fragment.galleryMenu.setPictures(new ArrayList<Uri>(fragment.selectedImages));
        }
    }
}
