/*
 * Locks touch input on the card container while a stack-update animation runs. When the animation
 * finishes or is cancelled, it snaps the top card back to its stored rectangle and unlocks input.
 */
package unnamed;

import cn.brivovia.sns.user.hobby.widget.CardContainer;

/**
 * 完成卡栈更新动画
 */
public final class CardContainerAnimationListener implements
        RippleAnimator.AnimatorListener {
    final CardContainer cardContainer;

    public CardContainerAnimationListener(CardContainer cardcontainer) {
        this.cardContainer = cardcontainer;
    }

    @Override
    public final void onAnimationStart(RippleAnimator RippleAnimator) {
        CardContainer.setInteractionEnabled(cardContainer, false);
    }

    @Override
    public final void onAnimationEnd(RippleAnimator RippleAnimator) {
        // Lays the top card out at its recorded rectangle so it ends exactly in place; this is
        // skipped when the container has no top card.
        if (CardContainer.getTopCard(cardContainer) != null) {
            CardContainer.getTopCard(cardContainer).layout(
                    CardContainer.getTopCardRect(cardContainer).left,
                    CardContainer.getTopCardRect(cardContainer).top,
                    CardContainer.getTopCardRect(cardContainer).right,
                    CardContainer.getTopCardRect(cardContainer).bottom);
        }
        CardContainer.setInteractionEnabled(cardContainer, true);
    }

    @Override
    public final void onAnimationCancel(RippleAnimator RippleAnimator) {
        // Cancel runs the end path too, so input is re-enabled and the top card placed even when
        // the animation is cut short.
        onAnimationEnd(RippleAnimator);
    }

    @Override
    public final void onAnimationRepeat(RippleAnimator RippleAnimator) {
    }
}
