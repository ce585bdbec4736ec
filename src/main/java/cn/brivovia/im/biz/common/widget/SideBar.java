/*
 * Draws 28 index labels in equal vertical cells and maps a touch's y position to a cell. Entering
 * a new cell marks it chosen, reports its label and shows it in the overlay; lifting or cancelling
 * clears the choice and hides the overlay. onDraw highlights the chosen cell.
 */
package cn.brivovia.im.biz.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index beside a friend list: touching a letter reports it (to the listener set under
 * either name) and shows it large in the overlay text view while the finger is down.
 */
public class SideBar extends View {

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    public static final String[] LETTERS = {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Each pair of fields serves one role; when both are set, letterListener and textDialog are
     * used.
     */
    public OnLetterChangedListener letterListener;
    public OnLetterChangedListener letterChangedListener;
    public TextView textDialog;
    public TextView letterDialog;
    int chosen = -1;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        if (height == 0) {
            return;
        }
        float cell = height / (float) LETTERS.length;
        // Text takes 80% of the smaller of cell height and view width, so labels fit either way.
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? 0xFF2D8CF0 : 0xFF666666);
            float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
            canvas.drawText(LETTERS[i], x, cell * (i + 1), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight();
        // Height 560 and y 45 give 45 / 560 * 28 = 2.25, so index 2, label B; a touch below the
        // view gives 28 or more and is ignored.
        int index = height > 0 ? (int) (event.getY() / height * LETTERS.length) : -1;
        TextView overlay = textDialog != null ? textDialog : letterDialog;
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            if (overlay != null) {
                overlay.setVisibility(View.INVISIBLE);
            }
        } else if (index >= 0 && index < LETTERS.length && index != chosen) {
            // Reached only for an in-range cell other than the chosen one, so dragging inside one
            // cell reports it once.
            chosen = index;
            OnLetterChangedListener listener = letterListener != null ? letterListener : letterChangedListener;
            if (listener != null) {
                listener.onLetterChanged(LETTERS[index]);
            }
            if (overlay != null) {
                overlay.setText(LETTERS[index]);
                overlay.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        return true;
    }
}
