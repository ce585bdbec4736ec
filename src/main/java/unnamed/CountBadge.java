package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A badge drawn over a target view: the target is wrapped in a frame that also holds the badge,
 * which sits at {@link #position} (1 top left, 2 top right, 3 bottom left, 4 bottom right,
 * 5 centre) and is hidden until {@link #show()}.
 */
public class CountBadge extends TextView {
    public int position = 2;

    public CountBadge(Context context, View target) {
        super(context);
        setVisibility(View.GONE);
        if (target != null && target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout frame = new FrameLayout(context);
            parent.addView(frame, index, params);
            frame.addView(target);
            frame.addView(this);
        }
    }

    public void show() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (position) {
            case 1:
                params.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case 3:
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case 4:
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case 5:
                params.gravity = Gravity.CENTER;
                break;
            default:
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        setLayoutParams(params);
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
