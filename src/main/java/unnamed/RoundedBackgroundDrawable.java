package unnamed;

import android.graphics.drawable.GradientDrawable;

/** A solid background of one colour with rounded corners (the script buttons). */
public class RoundedBackgroundDrawable extends GradientDrawable {
    public RoundedBackgroundDrawable(int color) {
        setShape(RECTANGLE);
        setColor(color);
        setCornerRadius(8f);
    }
}
