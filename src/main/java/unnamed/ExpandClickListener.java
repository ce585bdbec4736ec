package unnamed;

import android.view.View;

/** A tap on an expandable card's header shows or hides its content. */
public final class ExpandClickListener implements View.OnClickListener {
    final ExpandableCard card;

    public ExpandClickListener(ExpandableCard card) {
        this.card = card;
    }

    @Override
    public final void onClick(View v) {
        card.toggle();
    }
}
