/*
 * A handler on the main looper drives the scroll: startAutoScroll posts the runnable once, each
 * run moves currentIndex on and posts itself again, and stopAutoScroll clears the flag and removes
 * queued posts. setImageUrls keeps the current index while it is still in range.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

/**
 * A banner of pictures: one shows at a time (currentIndex) and, while it scrolls on its own, the
 * next one follows every few seconds. A tap tells the listener which picture was tapped; the
 * listener also hears when the banner comes on screen and leaves it.
 */
public class BannerView extends FrameLayout implements View.OnClickListener {
    /**
     * Milliseconds, the delay of every post of the next runnable.
     */
    static final long SCROLL_INTERVAL = 4000;

    public interface BannerListener {
        void onBannerClicked();

        void onShow();

        void onHide();
    }

    public BannerListener bannerListener;
    public int currentIndex;
    /**
     * Never null: setImageUrls turns null into an empty array, so the length checks hold.
     */
    private String[] imageUrls = new String[0];
    private boolean scrolling;
    private final NGImageView imageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With fewer than two pictures the runnable does not post itself again.
            if (scrolling && imageUrls.length > 1) {
                // The index wraps round: at index 2 of 3 pictures, (2 + 1) % 3 gives 0.
                show((currentIndex + 1) % imageUrls.length);
                handler.postDelayed(this, SCROLL_INTERVAL);
            }
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new NGImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    public void setImageUrls(String[] urls) {
        imageUrls = urls == null ? new String[0] : urls;
        // With currentIndex 4 and three new urls the banner goes back to 0.
        show(currentIndex < imageUrls.length ? currentIndex : 0);
    }

    private void show(int index) {
        currentIndex = index;
        // For an empty array currentIndex becomes 0 and the last loaded picture stays.
        if (index < imageUrls.length) {
            imageView.loadImage(imageUrls[index], ImageOptionsFactory.getDefaultOptions(), null);
        }
    }

    public void startAutoScroll() {
        // The flag keeps a second call from queuing the runnable twice, which would change
        // pictures twice per interval.
        if (!scrolling) {
            scrolling = true;
            handler.postDelayed(next, SCROLL_INTERVAL);
        }
    }

    public void stopAutoScroll() {
        scrolling = false;
        // A post already queued is dropped too, so no picture change lands after the stop.
        handler.removeCallbacks(next);
    }

    @Override
    public void onClick(View v) {
        // An empty banner passes no tap on.
        if (bannerListener != null && imageUrls.length > 0) {
            bannerListener.onBannerClicked();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (bannerListener != null) {
            bannerListener.onShow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (bannerListener != null) {
            bannerListener.onHide();
        }
        super.onDetachedFromWindow();
    }
}
