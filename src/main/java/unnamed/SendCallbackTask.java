package unnamed;

import java.util.List;

/**
 * Hands the chat's images to the gallery, opened at the image that was tapped (the first when it
 * is not among them).
 */
public final class SendCallbackTask implements MessageRequestBuilder.Callback {
    final String url;
    final ImagePreviewHelper.SelectionListener listener;

    public SendCallbackTask(String url, ImagePreviewHelper.SelectionListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public final void onResult(List<RichImageInfo.ImageInfo> images) {
        int index = 0;
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).url != null && images.get(i).url.equals(this.url)) {
                index = i;
                break;
            }
        }
        this.listener.onGalleryImagesSelected(images, index);
    }
}
