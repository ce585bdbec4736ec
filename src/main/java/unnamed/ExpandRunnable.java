package unnamed;

import cn.brivovia.library.uilib.generic.ExpandableTextView;

/**
 * Expands or collapses a text once the pending layout has run.
 */
public final class ExpandRunnable implements Runnable {
    final ExpandableTextView textView;
    final boolean expand;

    public ExpandRunnable(ExpandableTextView textView, boolean expand) {
        this.textView = textView;
        this.expand = expand;
    }

    @Override
    public void run() {
        textView.applyExpand(expand);
    }
}
