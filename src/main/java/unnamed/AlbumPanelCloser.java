package unnamed;

import android.view.View;

/** A tap on the folder panel's background closes it. */
public final class AlbumPanelCloser implements View.OnClickListener {
    final AlbumController controller;

    public AlbumPanelCloser(AlbumController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        controller.hidePanel();
    }
}
