/*
 * On each animation frame, moves the cards of a card container from stored start scales toward
 * target scales that shrink with each card's depth in the stack, blending by the animator's
 * current value.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.hobby.widget.CardContainer;

/**
 * 卡栈更新动画中逐帧调整各卡片的缩放
 */
public final class CardStackUpdateListener implements ValueAnimatorCompat.UpdateListener {
    final CardContainer cardContainer;

    public CardStackUpdateListener(CardContainer cardcontainer) {
        this.cardContainer = cardcontainer;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimatorCompat animator) {
        float f = ((Float) animator.getValue()).floatValue();
        boolean flag;
        int factor;
        float decreaseSpan;
        float increaseSpan;
        // flag is true when the container holds at least the maximum visible number of cards; in
        // that case child 0 is left out of the loop.
        if (CardContainer.getMaxVisibleCount(cardContainer) > cardContainer.getChildCount()) {
            flag = false;
        } else {
            flag = true;
        }

        factor = cardContainer.getChildCount() - 1;
        while (factor >= (flag ? 1 : 0)) {
            View cardView = cardContainer.getChildAt(factor);
            // Measures with spec 0 (UNSPECIFIED with size 0) so that the measured width and height
            // are available for the target scale.
            cardView.measure(0, 0);

            // Depth below the last child: the last child gets 0, the one before it gets 1, and so
            // on.
            decreaseSpan = cardContainer.getChildCount() - factor - 1;
            float m = 1.0F;
            float ss1 = (m * (decreaseSpan * CardContainer.getCardSpacing(cardContainer) * 2));
            float ss2 = (m * (decreaseSpan * CardContainer.getCardSpacing(cardContainer) * 2));
            // Each depth step takes twice the card spacing off the width and the height. For
            // example, spacing 10, depth 1 and width 200 give 1 - 20/200 = 0.9. decreaseSpan is
            // reused here for the Y target.
            increaseSpan = 1.0F - ss1 / cardView.getMeasuredWidth();
            decreaseSpan = 1.0F - ss2 / cardView.getMeasuredHeight();

            m = CardContainer.getStartScaleXArray(cardContainer)[factor - 1 + CardContainer.getMaxVisibleCount(cardContainer) - cardContainer.getChildCount()];
            // An animator value of 0 leaves the stored start scale, a value of 1 reaches the
            // target, and values in between blend linearly.
            ViewAlphaHelper.setScaleX(cardView, m
                    + f * (increaseSpan
                -  CardContainer.getStartScaleXArray(cardContainer)[factor - 1 + CardContainer.getMaxVisibleCount(cardContainer) - cardContainer.getChildCount()])
            );

            ViewAlphaHelper.setScaleY(cardView, CardContainer.getStartScaleYArray(cardContainer)[factor - 1 + CardContainer.getMaxVisibleCount(cardContainer) - cardContainer.getChildCount()]

                    + f * (decreaseSpan
                - CardContainer.getStartScaleYArray(cardContainer)[factor - 1 + CardContainer.getMaxVisibleCount(cardContainer) - cardContainer.getChildCount()]));
            factor--;
        }
    }
}
