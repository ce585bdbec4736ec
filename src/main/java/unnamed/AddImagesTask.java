/*
 * Hands a list of picked images to the post fragment as a deferred task. run passes the fragment
 * held by the album result listener, together with the stored list, to the fragment's static
 * addImages.
 */
package unnamed;

import cn.brivovia.sns.publish.TopicPostFragment;
import cn.brivovia.sns.publish.TopicAlbumResultListener;

import java.util.ArrayList;

/**
 * Adds the picked images to the fragment held in callback.fragment.
 */
public final class AddImagesTask implements Runnable {
    final TopicAlbumResultListener callback;
    final ArrayList images;

    public AddImagesTask(TopicAlbumResultListener callback, ArrayList arrayList) {
        this.callback = callback;
        this.images = arrayList;
    }

    @Override
    public final void run() {
        TopicPostFragment.addImages(this.callback.fragment, this.images);
    }
}
