package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

/**
 * A button whose left drawable and text sit together in its middle, instead of the drawable at the
 * left edge (the follow and chat buttons of a user's home page).
 */
public class DrawableCenterButton extends Button {

    public DrawableCenterButton(Context context) {
        super(context);
    }

    public DrawableCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // laid out from the left, then the whole (drawable, padding, text) is moved to the middle
            int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            if (getGravity() != gravity) {
                setGravity(gravity);
            }
            float textWidth = getPaint().measureText(getText().toString());
            float contentWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            canvas.save();
            canvas.translate((getWidth() - contentWidth) / 2 - getPaddingLeft(), 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
