/*
 * Upload action for one PhotoInfo that carries the picture's list index; it adds nothing to
 * ImageUploadAction.
 */
package unnamed;

public final class ImageUploadTask extends ImageUploadAction {
    public ImageUploadTask(PhotoInfo info, int index) {
        super(info, index);
    }
}
