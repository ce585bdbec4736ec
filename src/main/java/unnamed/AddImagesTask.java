package unnamed;

import cn.brivovia.sns.publish.TopicPostFragment;
import cn.brivovia.sns.publish.TopicPostFragment$11;

import java.util.ArrayList;

/**
 * Adds the picked images to the fragment held in callback.this$0.
 */
public final class AddImagesTask implements Runnable {
    final TopicPostFragment$11 callback;
    final ArrayList images;

    public AddImagesTask(TopicPostFragment$11 callback, ArrayList arrayList) {
        this.callback = callback;
        this.images = arrayList;
    }

    @Override
    public final void run() {
        TopicPostFragment.addImages(this.callback.this$0, this.images);
    }
}
