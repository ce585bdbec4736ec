/*
 * Uploads one photo through ImageCropper, using the thumb URI, media type, size, title and path
 * from its PhotoInfo. The photo's original URI string is the key UploadQueue uses to reuse earlier
 * uploads, and index keeps the photo's position.
 */
package unnamed;

/**
 * 这是一个图片上传的封装
 *
 */
public class ImageUploadAction extends UploadAction {

    private PhotoInfo request;

    public ImageUploadAction(PhotoInfo request, int index) {
        this.request = request;
        this.index = index;
        this.key = request.uri.toString();
    }

    @Override
    public final void execute() {
        new ImageCropper(new ImageUploadActionCallback(this)).upload(request.thumbUri,
                request.mediaType, request.width, request.height, request.title, request.path);
    }
}
