/*
 * Keeps up to maxVisibleCount adapter views as children, adding each new one at index 0, so the
 * last child is the top card and its tag holds the adapter position. bindAdapter fills the stack.
 * A drag or removeTopCard hands the top card to flyOff, which reports the side and animates the
 * card away. onCardRemoved then calls refill to add the next card and run a stack animation.
 * onLayout scales and shifts each card by its depth, and static accessors expose private state to
 * helpers outside the class.
 */
package cn.brivovia.sns.user.hobby.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import unnamed.CardContainerAnimationListener;
import unnamed.CardStackUpdateListener;
import unnamed.RemoveViewAnimatorListener;
import unnamed.ValueAnimatorCompat;

/**
 * A stack of cards taken from an adapter, at most maxVisibleCount at a time, the top one last.
 * The top card follows the finger; let go far enough to a side it flies off (a swipe to the right
 * likes the card, to the left skips it), otherwise it springs back. When a card is gone the next
 * one of the adapter joins the bottom and the stack grows back into place; when none is left the
 * exhausted listener hears it.
 */
public class CardContainer extends ViewGroup {

    public interface OnCardsExhaustedListener {
        void onCardsExhausted();
    }

    /** Hears which card is on top. */
    public interface CardCallback {
        void onTopCard(int position);
    }

    /** Hears each card that leaves the stack, and to which side. */
    public interface CardListener {
        void onCardSwiped(int position, boolean toRight);
    }

    public OnCardsExhaustedListener exhaustedListener;
    public CardCallback cardCallback;
    public CardListener cardListener;
    public ListAdapter adapter;
    /**
     * The per-depth arrays start at length 3. bindAdapter resizes only the start-scale arrays when
     * this count changes, and onLayout skips depths beyond cardScales.
     */
    public int maxVisibleCount = 3;
    /** Per depth below the top card: its downward offset and its scale (filled on layout). */
    public float[] cardOffsets = new float[3];
    public float[] cardScales = new float[3];
    /** 1: the cards under the top one peek out below it. */
    public int orientation = 1;
    public int gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

    /**
     * Six density-independent pixels in device pixels, e.g. 18 px at density 3. It sets the depth
     * step for scale and offset and the drag distance needed to intercept.
     */
    private final int cardSpacing;
    private float[] startScaleX = new float[3];
    private float[] startScaleY = new float[3];
    private boolean interactionEnabled = true;
    private View topCard;
    private final Rect topCardRect = new Rect();
    private int nextPosition;
    private float downX;
    private float downY;

    /** Takes a card out of the stack once its fly-off animation ends. */
    public static final class CardRemover {
        public final CardContainer container;
        final int position;
        final boolean toRight;

        CardRemover(CardContainer container, int position, boolean toRight) {
            this.container = container;
            this.position = position;
            this.toRight = toRight;
        }
    }

    public CardContainer(Context context) {
        this(context, null);
    }

    public CardContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        cardSpacing = (int) (6 * context.getResources().getDisplayMetrics().density);
    }

    public static int getMaxVisibleCount(CardContainer container) {
        return container.maxVisibleCount;
    }

    public static int getCardSpacing(CardContainer container) {
        return container.cardSpacing;
    }

    public static float[] getStartScaleXArray(CardContainer container) {
        return container.startScaleX;
    }

    public static float[] getStartScaleYArray(CardContainer container) {
        return container.startScaleY;
    }

    public static void setInteractionEnabled(CardContainer container, boolean enabled) {
        container.interactionEnabled = enabled;
    }

    public static View getTopCard(CardContainer container) {
        return container.topCard;
    }

    public static Rect getTopCardRect(CardContainer container) {
        return container.topCardRect;
    }

    /** A card has left: the next card joins the bottom and the stack moves up. */
    public static void onCardRemoved(CardContainer container) {
        container.refill();
    }

    public void bindAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // Rebinding discards all current cards and restarts from adapter position 0.
        removeAllViews();
        nextPosition = 0;
        if (startScaleX.length != maxVisibleCount) {
            startScaleX = new float[maxVisibleCount];
            startScaleY = new float[maxVisibleCount];
        }
        // Cards are added from position 0 upward, each at the bottom, so position 0 ends on top.
        // With 2 items and maxVisibleCount 3, only two cards are added.
        while (getChildCount() < maxVisibleCount && nextPosition < adapter.getCount()) {
            addCardAtBottom();
        }
        // No card at all: the cards are used up from the start.
        if (adapter.getCount() == 0 && exhaustedListener != null) {
            exhaustedListener.onCardsExhausted();
        }
        updateTopCard();
        requestLayout();
    }

    private void addCardAtBottom() {
        // Passes null as the convert view, so a fresh view is asked for each time. The tag set
        // next is read back as an Integer by flyOff and updateTopCard.
        View card = adapter.getView(nextPosition, null, this);
        card.setTag(nextPosition);
        nextPosition++;
        // Index 0 puts the card under all others. With preventRequestLayout true there is no
        // layout pass per card, and callers request one afterwards.
        addViewInLayout(card, 0, card.getLayoutParams() != null ? card.getLayoutParams()
                : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), true);
    }

    private void updateTopCard() {
        topCard = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        if (topCard != null && cardCallback != null) {
            cardCallback.onTopCard((Integer) topCard.getTag());
        }
    }

    /** Sends the top card off to a side, as a swipe would (the skip button). */
    public void removeTopCard(boolean toRight) {
        if (topCard != null && interactionEnabled) {
            flyOff(topCard, toRight);
        }
    }

    private void flyOff(View card, boolean toRight) {
        int position = (Integer) card.getTag();
        // The listener hears of the swipe as the animation starts, before the card has left.
        if (cardListener != null) {
            cardListener.onCardSwiped(position, toRight);
        }
        // Targets one and a half container widths away: a 1080 px wide container sends the card to
        // 1620 or -1620 px, well past the edge.
        float target = toRight ? getWidth() * 1.5f : -getWidth() * 1.5f;
        ValueAnimatorCompat animator = ValueAnimatorCompat.ofFloat(card.getTranslationX(), target);
        final View moving = card;
        animator.addUpdateListener(new ValueAnimatorCompat.UpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimatorCompat a) {
                moving.setTranslationX((Float) a.getValue());
            }
        });
        animator.addListener(new RemoveViewAnimatorListener(new CardRemover(this, position, toRight), card));
        animator.setDuration(250);
        animator.start();
    }

    private void refill() {
        int count = getChildCount();
        // When the stack is empty and the adapter is used up, exhaustion is reported and nothing
        // else happens. A null adapter counts as zero items.
        if (count == 0 && nextPosition >= (adapter != null ? adapter.getCount() : 0)) {
            topCard = null;
            if (exhaustedListener != null) {
                exhaustedListener.onCardsExhausted();
            }
            return;
        }
        if (adapter != null && nextPosition < adapter.getCount()) {
            addCardAtBottom();
            count = getChildCount();
        }
        // Records each card's current scale under its new depth slot. With maxVisibleCount 3 and
        // count 3, index is factor - 1: the top child (factor 2) goes to slot 1, and the bottom
        // child gives -1 and is skipped.
        for (int factor = count - 1; factor >= 0; factor--) {
            int index = factor - 1 + maxVisibleCount - count;
            if (index >= 0 && index < startScaleX.length) {
                startScaleX[index] = getChildAt(factor).getScaleX();
                startScaleY[index] = getChildAt(factor).getScaleY();
            }
        }
        updateTopCard();
        requestLayout();
        // Runs a 0-to-1 animation over 200 ms whose update and end listeners receive this
        // container.
        ValueAnimatorCompat animator = ValueAnimatorCompat.ofFloat(0f, 1f);
        animator.addUpdateListener(new CardStackUpdateListener(this));
        animator.addListener(new CardContainerAnimationListener(this));
        animator.setDuration(200);
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int cardWidth = width - getPaddingLeft() - getPaddingRight();
        // Leaves room for the cards peeking out below: two spacings per card under the top, e.g. 2
        // × 18 × 2 = 72 px for three cards at 18 px spacing.
        int cardHeight = height - getPaddingTop() - getPaddingBottom() - cardSpacing * 2 * (maxVisibleCount - 1);
        for (int i = 0; i < getChildCount(); i++) {
            // Width is forced to the inner width, while height may be anything up to the remaining
            // space. Taking the max with 0 keeps a too-small container from giving a negative
            // size.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(Math.max(cardWidth, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(cardHeight, 0), MeasureSpec.AT_MOST));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View card = getChildAt(i);
            int w = card.getMeasuredWidth();
            int h = card.getMeasuredHeight();
            // Only CENTER_HORIZONTAL is honoured; any other horizontal gravity falls back to the
            // left padding.
            int left = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL
                    ? (getWidth() - w) / 2 : getPaddingLeft();
            int top = getPaddingTop();
            card.layout(left, top, left + w, top + h);
            int depth = count - 1 - i;
            if (depth < cardScales.length && w > 0) {
                // Each depth loses two spacings of width: at 18 px spacing, width 900 and depth 2,
                // the scale is 1 - 72/900 = 0.92.
                cardScales[depth] = 1f - 2f * cardSpacing * depth / w;
                cardOffsets[depth] = orientation == 1 ? cardSpacing * 2f * depth : 0f;
                card.setPivotX(w / 2f);
                // The pivot sits at the bottom centre, so a scaled card keeps its bottom edge and
                // centre line.
                card.setPivotY(h);
                card.setScaleX(cardScales[depth]);
                // Height uses its own factor so both sides lose the same pixels. Taking the max
                // with 1 avoids dividing by zero for a card of zero height.
                card.setScaleY(1f - 2f * cardSpacing * depth / Math.max(h, 1));
                card.setTranslationY(cardOffsets[depth]);
            }
            if (i == count - 1) {
                topCardRect.set(left, top, left + w, top + h);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!interactionEnabled || topCard == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            // A down event is only recorded and never intercepted, so taps still reach the card's
            // own children.
            return false;
        }
        // The container takes over once horizontal travel passes one spacing; vertical movement
        // alone is never intercepted.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > cardSpacing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!interactionEnabled || topCard == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                topCard.setTranslationX(event.getX() - downX);
                // Tilt grows with drag distance: a drag of half the width turns the card 7.5
                // degrees.
                topCard.setRotation((event.getX() - downX) / Math.max(getWidth(), 1) * 15f);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dx = event.getX() - downX;
                // Releasing past a third of the width sends the card off toward the drag side. A
                // cancel is handled the same as a release.
                if (Math.abs(dx) > getWidth() / 3f) {
                    flyOff(topCard, dx > 0);
                } else {
                    topCard.setTranslationX(0);
                    topCard.setRotation(0);
                }
                return true;
            default:
                return false;
        }
    }
}
