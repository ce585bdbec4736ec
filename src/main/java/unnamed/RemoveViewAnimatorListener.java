/*
 * Removes a card from its container once the card's removal animation ends or is cancelled,
 * blocking card interaction while the animation runs.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.hobby.widget.CardContainer;

public final class RemoveViewAnimatorListener extends RippleAnimatorListenerAdapter {
    final CardContainer.CardRemover remover;
    final View cardView;

    public RemoveViewAnimatorListener(CardContainer.CardRemover cardRemover, View view) {
        super();
        remover = cardRemover;
        cardView = view;
    }

    @Override
    public final void onAnimationStart(RippleAnimator RippleAnimator) {
        CardContainer.setInteractionEnabled(remover.container, false);
    }

    @Override
    public final void onAnimationEnd(RippleAnimator RippleAnimator) {
        // removeViewInLayout skips requesting a layout. The view is then hidden, and onCardRemoved
        // is called on the container once the card is detached.
        remover.container.removeViewInLayout(cardView);
        cardView.setVisibility(View.GONE);
        CardContainer.onCardRemoved(remover.container);
    }

    @Override
    public final void onAnimationCancel(RippleAnimator RippleAnimator) {
        onAnimationEnd(RippleAnimator);
    }
}
