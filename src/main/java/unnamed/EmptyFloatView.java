/*
 * An AttachablePanel whose callbacks all do nothing and which returns no content view. Use it
 * wherever a panel instance is needed but nothing should be shown.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 空白View
 */
public final class EmptyFloatView extends AttachablePanel {

    public EmptyFloatView(ViewGroup parent) {
        super(parent);
    }

    @Override
    public final void onAttach(ViewGroup parent) {
    }

    @Override
    public final void onRemove(ViewGroup parent) {
    }

    @Override
    public final View getContentView(Context context) {
        return null;
    }

    @Override
    public final void onMoveOutSide() {

    }

    @Override
    public final void onMoveInSide() {

    }

    @Override
    public final void onTimeChanged(long deltaSecs) {

    }

    @Override
    public final void onVolumeChanged(int volume) {

    }
}
