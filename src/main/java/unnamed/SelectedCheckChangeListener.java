/*
 * Passes every checked-state change of a compound button on to the gallery given at construction;
 * CompoundButton reports only real changes, so an unchanged box makes no call.
 */
package unnamed;

import android.widget.CompoundButton;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PreviewPageScalableGalleryView;

/** The preview's checkbox: (un)selects the shown image. */
public final class SelectedCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final PreviewPageScalableGalleryView gallery;

    public SelectedCheckChangeListener(PreviewPageScalableGalleryView gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        gallery.setCurrentSelected(isChecked);
    }
}
