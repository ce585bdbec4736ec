/*
 * Click handler that dismisses the MaskFrameLayout's mask and then, if a dismiss listener is set,
 * reports code 1. The secondary handler reports 2, so one listener can tell the two triggers
 * apart.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.generic.MaskFrameLayout;

public final class MaskFrameLayoutPrimaryClickListener implements View.OnClickListener {
    final MaskFrameLayout layout;

    public MaskFrameLayoutPrimaryClickListener(MaskFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        layout.dismissMask();
        if (layout.dismissListener != null) {
            layout.dismissListener.onDismiss(1);
        }
    }
}
