/*
 * Badge TextView that overlays a corner of an anchor view by wrapping the anchor in a new
 * FrameLayout. The constructor does the wrapping and leaves the badge GONE. updateLayout then
 * builds its rounded background, places it by position and shows it, and hide makes it GONE again,
 * so position must be set before updateLayout to take effect. isShown reports the visible flag
 * those two methods keep.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

public final class RedDotView extends TextView {

	private Context context;
	private View anchorView;
	private boolean visible;
	public int position;

	private int tabIndex;
	private int marginTop, marginSide;
	private int badgeColor;
	
	/**
	 * Static, so each construction replaces the pair shared by all badges.
	 */
	private static Animation showAnimation, hideAnimation;
	private ShapeDrawable background;
	
    private static final int BADGE_COLOR;

    static {
        BADGE_COLOR = Color.parseColor("#CCFF0000");
    }
    
    /**
     * The byte argument is ignored; the public two-argument constructor passes 0.
     */
    private RedDotView(Context context, View anchorView, byte ignored) {
        super(context, null, android.R.attr.textViewStyle);
        this.context = context;
        this.anchorView = anchorView;

        tabIndex = 0;
        // top right
        position = 2;
        marginSide = dpToPx(5);
        marginTop = marginSide;
        badgeColor = RedDotView.BADGE_COLOR;

        setTypeface(Typeface.DEFAULT_BOLD);
        int paddingPixels = dpToPx(5);
        setPadding(paddingPixels, 0, paddingPixels, 0);
        setTextColor(Color.WHITE);

        showAnimation = new AlphaAnimation(0, 1);
        showAnimation.setInterpolator(new DecelerateInterpolator());
        showAnimation.setDuration(200);

        hideAnimation = new AlphaAnimation(1, 0);
        hideAnimation.setInterpolator(new AccelerateInterpolator());
        hideAnimation.setDuration(200);

        visible = false;

        // With no anchor the badge is shown at once through updateLayout, without being added to
        // any parent. With an anchor it stays GONE until updateLayout runs.
        if (this.anchorView != null) {

            View target = this.anchorView;
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            ViewParent container = target.getParent();
            FrameLayout badgeContainer = new FrameLayout(this.context);

            // For a TabWidget the badge goes inside tab 0 rather than over the whole widget. That
            // tab must be a ViewGroup, or the cast throws ClassCastException.
            if (target instanceof TabWidget) {

                target = ((TabWidget) target).getChildTabViewAt(tabIndex);
                this.anchorView = target;

                ((ViewGroup) target)
                        .addView(badgeContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                this.setVisibility(View.GONE);
                badgeContainer.addView(this);

            } else {

                // The anchor's parent must be a ViewGroup. The container takes the anchor's slot
                // and original layout params, so the surrounding layout is unchanged, and the
                // anchor moves inside it.
                ViewGroup group = (ViewGroup) container;
                int index = group.indexOfChild(target);

                group.removeView(target);

                group.addView(badgeContainer, index, lp);

                badgeContainer.addView(target);

                this.setVisibility(View.GONE);
                // Added after the anchor, so the FrameLayout draws the badge on top.
                badgeContainer.addView(this);

                group.invalidate();
            }
        } else {
            this.updateLayout();
        }
    }

	/**
	 * Truncates toward zero: 5 dp at density 1.5 gives 7.5, returned as 7.
	 */
	private int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				displayMetrics);
	}

	public void updateLayout() {
		// A background set elsewhere is kept. Otherwise one rounded rectangle is built once and
		// cached; its eight radii are x and y for each of the four corners, all 8 dp.
		if (this.getBackground() == null) {
			if (background == null) {
				int clearRadius = dpToPx(8);
				float radArray[] = { clearRadius, clearRadius, clearRadius,
						clearRadius, clearRadius, clearRadius, clearRadius,
						clearRadius };
				RoundRectShape rr = new RoundRectShape(radArray, null, null);
				background = new ShapeDrawable(rr);
				background.getPaint().setColor(badgeColor);
			}
			setBackgroundDrawable(background);
		}

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Any other position, such as 0 or 6, leaves gravity and margins at the defaults of the
		// new params.
		switch (position) {
		case 1: // top left
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.setMargins(marginSide, marginTop, 0, 0);
			break;
		case 2: // top right
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			lp.setMargins(0, marginTop, marginSide, 0);
			break;
		case 3: // bottom left
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			// Bottom placements reuse marginTop as the bottom margin.
			lp.setMargins(marginSide, 0, 0, marginTop);
			break;
		case 4: // bottom right
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			lp.setMargins(0, 0, marginSide, marginTop);
			break;
		case 5: // center
			lp.gravity = Gravity.CENTER;
			lp.setMargins(0, 0, 0, 0);
			break;
		case 10: // right, vertically centered
			lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			lp.setMargins(0, 0, marginSide, 0);
			break;
		default:
			break;
		}

		this.setLayoutParams(lp);

		this.setVisibility(View.VISIBLE);

		visible = true;
	}

	public void hide() {
		this.setVisibility(View.GONE);
		visible = false;
	}

	/**
	 * Returns the flag kept by updateLayout and hide, not the actual visibility of the view and
	 * its ancestors.
	 */
	@Override
	public boolean isShown() {
		return visible;
	}

	public RedDotView(Context context, View target) {
		this(context, target, (byte) 0);
	}
}
