package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * A tappable span of a text (a name in a comment, say): drawn in its colour, in its pressed colour
 * while pressed (LinkTouchMovement), and a tap hands its value to its callback.
 */
public class ListenerHolder extends ClickableSpan {
    public interface Callback<T> {
        void onSuccess(T obj);
    }

    private final Object value;
    private final Callback callback;
    private final int normalColor;
    private final int pressedColor;
    private boolean pressed;

    public ListenerHolder(Object value, Callback callback, int normalColor, int pressedColor) {
        this.value = value;
        this.callback = callback;
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
    }

    public void setPressed(boolean pressed, TextView view) {
        this.pressed = pressed;
        view.invalidate();
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(this.pressed ? this.pressedColor : this.normalColor);
        paint.setUnderlineText(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View view) {
        if (this.callback != null) {
            this.callback.onSuccess(this.value);
        }
    }
}
