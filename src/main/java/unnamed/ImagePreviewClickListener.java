/*
 * Opens the image gallery over items, starting at the position held in the clicked view's tag. The
 * tag must be an Integer, and nothing happens while items is null.
 */
package unnamed;

import android.view.View;

public final class ImagePreviewClickListener implements View.OnClickListener {
    public String[] items;

    @Override
    public final void onClick(View view) {
        int tag = ((Integer) view.getTag()).intValue();
        if (this.items != null) {
            ToastUtil3.showImageGallery(this.items, tag);
        }
    }
}
