/*
 * Wraps another click listener for the hint bar: a click on the hint's close icon hides the bar's
 * root view first, and every click, on the icon or elsewhere, then goes on to the wrapped
 * listener.
 */
package unnamed;

import android.view.View;

public final class CloseOnClickListener implements View.OnClickListener {
    final ChatHintView holder;
    final View.OnClickListener listener;

    public CloseOnClickListener(ChatHintView holder, View.OnClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        if (view == this.holder.imageView) {
            this.holder.view.setVisibility(View.GONE);
        }
        this.listener.onClick(view);
    }
}
