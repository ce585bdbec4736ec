/*
 * Pauses the image loader of an ImageLoaderFacade while a RecyclerView is being dragged or is
 * settling, and resumes it once scrolling goes idle.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

/**
 * 列表滚动时停止异步加载的监听器
 */
public final class ImageScrollListener extends RecyclerView.OnScrollListener {
    private ImageLoaderFacade controller;
    private final boolean loadOnDragging = true;
    private final boolean loadOnSettling = true;
    private final RecyclerView.OnScrollListener delegate = null;

    public ImageScrollListener(ImageLoaderFacade imageController) {
        this.controller = imageController;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        // Both pause flags are fixed to true, so every non-idle state pauses loading. A state
        // other than the three listed changes nothing.
        switch (i) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // Idle is the only state that resumes, so loads paused during a drag stay paused
                // through settling until the list stops.
                controller.imageLoader.resume();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if (loadOnDragging) {
                    controller.imageLoader.pause();
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                if (loadOnSettling) {
                    controller.imageLoader.pause();
                }
                break;
        }

        if (delegate != null) {
            delegate.onScrollStateChanged(recyclerView, i);
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int i, int dy) {
        if (delegate != null) {
            delegate.onScrolled(recyclerView, i, dy);
        }
    }
}
