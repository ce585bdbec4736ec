package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The thin bar over a web page that shows how far it has loaded: it creeps on while the page
 * loads, jumps when the document is in, fills when the page is finished and then goes away.
 */
public class WebProgressView extends View {

    private final Paint paint = new Paint();
    private float progress;
    private float target;
    private boolean shown;

    public WebProgressView(Context context) {
        super(context);
    }

    public void init() {
        paint.setColor(getResources().getColor(cn.brivovia.gamemanager.R.color.web_progress));
        progress = 0F;
        target = 0F;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
        setVisibility(shown ? VISIBLE : GONE);
    }

    public void onPageStarted() {
        progress = 0.1F;
        target = 0.8F;
        setVisibility(shown ? VISIBLE : GONE);
        invalidate();
    }

    public void onPageLoaded() {
        target = 0.9F;
        progress = Math.max(progress, 0.6F);
        invalidate();
    }

    public void onPageFinished() {
        progress = 1F;
        target = 1F;
        invalidate();
    }

    public void onRefreshFinished() {
        progress = 0F;
        target = 0F;
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
        if (progress < target) {
            progress = Math.min(target, progress + 0.01F);
            postInvalidateOnAnimation();
        }
    }
}
