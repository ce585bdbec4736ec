package unnamed;

import android.view.View;

/**
 * The row of a topic that shows who posted it.
 */
public final class TitleBar {
    public final View itemView;

    public TitleBar(View itemView) {
        this.itemView = itemView;
    }
}
