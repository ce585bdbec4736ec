package unnamed;

import java.util.List;

/**
 * The image gallery of a chat.
 */
public final class ImagePreviewHelper {
    /** Gets the chat's images and the index of the one to show first. */
    public interface SelectionListener {
        void onGalleryImagesSelected(List<RichImageInfo.ImageInfo> list, int i);
    }

    private ImagePreviewHelper() {
    }
}
