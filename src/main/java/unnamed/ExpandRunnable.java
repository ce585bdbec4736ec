package unnamed;

import cn.brivovia.library.uilib.generic.ExpandableTextView;

/**
 * Expands or collapses a text once the pending layout has run.
 */
public final class ExpandRunnable implements Runnable {
    final ExpandableTextView textView;
    final boolean collapse;

    public ExpandRunnable(ExpandableTextView textView, boolean collapse) {
        this.textView = textView;
        this.collapse = collapse;
    }

    @Override
    public void run() {
        textView.applyExpand(!collapse);
    }
}
