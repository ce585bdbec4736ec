package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.GalleryMenuFragment;

/** Scrolls the gallery's picture strip to its end, where the newest picture is. */
public final class GalleryScrollToEndRunnable implements Runnable {
    final GalleryMenuFragment fragment;

    public GalleryScrollToEndRunnable(GalleryMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        GalleryMenuFragment.getScrollView(fragment).fullScroll(View.FOCUS_RIGHT);
    }
}
