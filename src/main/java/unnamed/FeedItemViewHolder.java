/*
 * Base for a row item that inflates its own layout and keeps the holder that its subclass builds
 * from the new view. Calling createView replaces the stored holder each time.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class FeedItemViewHolder<T> {
    /**
     * Null until createView runs, and then set to whatever createHolder returned for the latest
     * view.
     */
    public HolderTag holder;

    public static class HolderTag {
    }

    public abstract HolderTag createHolder(View view);

    public abstract int getLayoutResId();

    public final View createView(Context context, T t) {
        // The inflate call has no parent, so the layout's root parameters are not applied. The
        // argument t is not used here.
        View inflate = LayoutInflater.from(context).inflate(getLayoutResId(), null);
        this.holder = createHolder(inflate);
        return inflate;
    }
}
