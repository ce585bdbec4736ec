/*
 * Animates between a square and a circle. animationProgress runs from 0, a square path, through
 * rounded rectangles to 22.5, a circle; while isAnimating, each onDraw advances it and calls
 * invalidate until it snaps to an end and notifies AnimationEndListener. The fill colour is picked
 * from colors by progress, and as progress rises the frame drawable fades out while the icon fades
 * in. When the static useCustomDrawable is false, nothing is drawn by hand and the view swaps
 * background resources instead.
 */
package cn.brivovia.floating;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class RectToRoundView extends View {

	private Paint paint;
	private boolean lastAntiAlias = false;
	private boolean antiAliasSet = false;

	private float animationProgress = 0;
	private boolean isExpanded = false;
	private boolean isAnimating = false;
	private int centerX;
	private int centerY;
	private int radius;
	private RectF arcBounds;
	Drawable frameDrawable;
	private int frameHalfWidth;
	private int frameHalfHeight;
	Drawable iconDrawable;
	private int iconHalfWidth;
	private int iconHalfHeight;
	/**
	 * Static, so a change is seen by every instance the next time it reads the flag, in init,
	 * setExpanded or onDraw.
	 */
	public static boolean useCustomDrawable = true;
	Bitmap roundBitmap;
	public AnimationEndListener animationListener;

	/**
	 * Indexed by floor(progress / 3.5), so progress 0 to 22.5 maps to indices 0 to 6; for example,
	 * 10 gives floor(2.857) = 2.
	 */
	private final int[] colors = { 0xffffbd1c, 0xfffd9d36, 0xfff8ad61, 0xfffad08b, 0xfff9d8a7, 0xfffdecbe, 0xffffffff, 0xffffffff };

	final class MeasuredSize {
		public int width;
		public int height;
	}

	/**
	 * Stores the measured size per progress value until the first end callback sets hasCachedSize.
	 * After that, draws look sizes up here, and a progress value with no entry keeps the previous
	 * centre.
	 */
	private Map<Float, MeasuredSize> measuredSizes = new HashMap<Float, RectToRoundView.MeasuredSize>();
	private boolean hasCachedSize = false;

	public RectToRoundView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public RectToRoundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RectToRoundView(Context context) {
		super(context);
		init();
	}

	private void init() {
		if (paint == null) {
			paint = new Paint();
			paint.setColor(0xffffbd1c);
			paint.setAntiAlias(true);
		}

		setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
		setDrawingCacheEnabled(true);

		if (useCustomDrawable) {
			frameDrawable = getResources().getDrawable(R.drawable.float_round_frame);
		} else {
			if (isExpanded) {
				setBackgroundResource(R.drawable.float_menu_bg_normal);
			} else {
				setBackgroundResource(R.drawable.float_menu_logo_bg);
			}
			frameDrawable = getResources().getDrawable(R.drawable.float_menu_logo_bg);
		}
		iconDrawable = getResources().getDrawable(R.drawable.float_menu_bg_normal);
		frameHalfWidth = frameDrawable.getIntrinsicWidth() / 2;
		frameHalfHeight = frameDrawable.getIntrinsicWidth() / 2;
		iconHalfWidth = frameDrawable.getIntrinsicWidth() / 2;
		iconHalfHeight = frameDrawable.getIntrinsicWidth() / 2;
	}

	/**
	 * setExpanded(true) resets to progress 0, not expanded, and onDraw then grows it to 22.5,
	 * ending expanded; false starts at 22.5 and shrinks to 0. Without custom drawing, the
	 * background is swapped and the listener is told at once.
	 */
	public final void setExpanded(boolean expanded) {
		isAnimating = true;
		if (expanded) {
			isExpanded = false;
			animationProgress = 0;
			if (!useCustomDrawable) {
				setBackgroundResource(R.drawable.float_menu_bg_normal);
				if (animationListener != null) {
					animationListener.onAnimationEnd(true);
				}
			}
		} else {
			isExpanded = true;
			animationProgress = 22.5f;
			if (!useCustomDrawable) {
				setBackgroundResource(R.drawable.float_menu_logo_bg);
				if (animationListener != null) {
					animationListener.onAnimationEnd(false);
				}
			}
		}
		invalidate();
	}

	/**
	 * Builds a circular copy of the bitmap. A circle of radius height/2 is drawn on a new
	 * ARGB_4444 bitmap, and the source is drawn over it with SRC_IN so only pixels inside the
	 * circle remain. The previous round bitmap is recycled first, and a null argument restores the
	 * default icon.
	 */
	public final void setIconBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			if (roundBitmap != null && !roundBitmap.isRecycled()) {
				roundBitmap.recycle();
				roundBitmap = null;
			}
			roundBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(roundBitmap);
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

			paint.setAntiAlias(true);
			canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getHeight() / 2, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, null, rect, paint);
			iconDrawable = new BitmapDrawable(roundBitmap);
		} else {
			if (roundBitmap != null && !roundBitmap.isRecycled()) {
				roundBitmap.recycle();
				roundBitmap = null;
			}
			iconDrawable = getResources().getDrawable(R.drawable.float_menu_bg_normal);
		}
	}

	private void applyAntiAlias(Paint p, boolean antiAlias) {
		// Skips setAntiAlias when the requested value equals the last one applied; the first call
		// always applies it.
		if (!antiAliasSet || antiAlias != lastAntiAlias) {
			p.setAntiAlias(antiAlias);
			lastAntiAlias = antiAlias;
			antiAliasSet = true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (useCustomDrawable) {
			// 缓存中心点
			MeasuredSize measuredSize = null;
			if(!hasCachedSize){
				measuredSize = new MeasuredSize();
				measuredSize.width = getMeasuredWidth();
				measuredSize.height = getMeasuredHeight();
				measuredSizes.put(animationProgress, measuredSize);
			}else{
				measuredSize = measuredSizes.get(animationProgress);
			}

			if(measuredSize != null){
				centerX = measuredSize.width / 2;
				centerY = measuredSize.height / 2;
			}

			// The radius shrinks by 0.4 px per progress unit. Example: centerX 60 at progress 22.5
			// gives 60 - (int)9.0 = 51.
			radius = centerX - (int) ((4 * (animationProgress / 10)));
			paint.setColor(colors[(int) Math.floor(animationProgress / 3.5f)]);

			// While growing, anti-aliasing is on above progress 20; while shrinking, it is on
			// below 6.
			if(!isExpanded) {
				if(animationProgress > 20)
					applyAntiAlias(paint, true);
				else applyAntiAlias(paint, false);
			}else{
				if(animationProgress < 6)
					applyAntiAlias(paint, true);
				else applyAntiAlias(paint, false);
			}

			canvas.save();
			final Path path = new Path();

			if (animationProgress == 0) {
				// Rect
				path.moveTo(centerX - radius, centerY - radius);
				path.lineTo(centerX + radius, centerY - radius);
				path.lineTo(centerX + radius, centerY + radius);
				path.lineTo(centerX - radius, centerY + radius);
				path.close();
			} else if (animationProgress < 22.5f) {
				// RoundRect
				if (arcBounds == null) {
					// The rounded rectangle is inset 2 px on each side, and its corner radius is
					// progress * 4; for example, progress 6 gives 24.
					arcBounds = new RectF(centerX - radius + 2, centerY - radius + 2, centerX + radius - 2, centerY + radius - 2);
				} else {
					arcBounds.left = centerX - radius + 2;
					arcBounds.top = centerY - radius + 2;
					arcBounds.right = centerX + radius - 2;
					arcBounds.bottom = centerY + radius - 2;
				}
				path.addRoundRect(arcBounds, animationProgress * 4, animationProgress * 4, Path.Direction.CW);
			} else {
				path.addCircle(centerX, centerY, radius, Path.Direction.CW);
			}
			canvas.drawPath(path, paint);
			canvas.restore();
			if (isAnimating) {
				// Growing steps by 6 up to 17 and by 2 beyond: 0, 6, 12, 18, 20, 22, 24, then it
				// snaps to 22.5. Shrinking steps by 20 from 20 upward and by 2 below: 22.5, 2.5,
				// 0.5, -1.5, then it snaps to 0.
				if (!isExpanded) {
					if (animationProgress > 17f) {
						animationProgress += 2;
					} else {
						animationProgress += 6;
					}
				} else {
					if(animationProgress < 20){
						animationProgress -= 2;
					}else{
						animationProgress -= 20;
					}
				}
				// Each end check fires when the last step crossed the boundary by less than 2. The
				// value then snaps to the end, the direction flag flips, and animation stops;
				// hasCachedSize is set and the listener told only when a listener exists.
				if (animationProgress > 22.5f && animationProgress - 2 < 22.5f) {
					animationProgress = 22.5f;
					isExpanded = true;
					isAnimating = false;
					if (animationListener != null) {
						hasCachedSize = true;
						animationListener.onAnimationEnd(isExpanded);
					}
				}
				if (animationProgress < 0 && animationProgress + 2 > 0) {
					animationProgress = 0;
					isExpanded = false;
					isAnimating = false;
					if (animationListener != null) {
						hasCachedSize = true;
						animationListener.onAnimationEnd(isExpanded);
					}
				}
				invalidate();
			}
			frameDrawable.setBounds(centerX - frameHalfWidth
					, centerY - frameHalfHeight
					, centerX + frameHalfWidth
					, centerY + frameHalfHeight);
			// Frame alpha falls linearly as progress rises: 255 at 0, 127 at 11.25, 0 at 22.5. The
			// icon alpha below is the reverse.
			frameDrawable.setAlpha((int) (255.0f * (22.5f - animationProgress) / 22.5f));
			frameDrawable.draw(canvas);

			if (roundBitmap != null) {
				// A round bitmap icon is sized from centerX with half-size centerX - 8, for
				// example 52 when centerX is 60, instead of the intrinsic half-sizes.
				iconDrawable.setBounds(centerX - (centerX - 9 + 1)
						, centerY - (centerX - 9 + 1)
						, centerX + (centerX - 9 + 1)
						, centerY + (centerX - 9 + 1));
			} else {
				iconDrawable.setBounds(centerX - iconHalfWidth
						, centerY - iconHalfHeight
						, centerX + iconHalfWidth
						, centerY + iconHalfHeight);
			}
			iconDrawable.setAlpha((int) (255.0f * animationProgress / 22.5f));
			iconDrawable.draw(canvas);
		}

		super.onDraw(canvas);
	}

	/**
	 * Receives the end state: true when the shape finished as a circle, false as a square. When
	 * useCustomDrawable is false, setExpanded calls it directly.
	 */
	public interface AnimationEndListener {
		public void onAnimationEnd(boolean expanded);
	}

}
