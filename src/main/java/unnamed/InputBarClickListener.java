/*
 * Clicks on the comment screen's header views close input, but the bar is reset only while the
 * soft keyboard or its panel is showing.
 */
package unnamed;

import android.view.View;

final class InputBarClickListener implements View.OnClickListener {
    final TopicCommentHolder.HeaderViews holder;

    InputBarClickListener(TopicCommentHolder.HeaderViews headerViews) {
        this.holder = headerViews;
    }

    @Override
    public final void onClick(View v) {
        if (this.holder.inputBar.panel.softInputState.visible || this.holder.inputBar.isPanelShown()) {
            this.holder.inputBar.reset();
        }
    }
}
