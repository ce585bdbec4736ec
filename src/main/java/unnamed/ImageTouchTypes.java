package unnamed;

/** The types the gallery pages give a zoomable image view (ImageViewTouch). */
public final class ImageTouchTypes {
    private ImageTouchTypes() {
    }

    /** How the picture is first placed: fitted to the view, fitted only if bigger, or at its own size. */
    public enum ScaleMode {
        FIT, FIT_IF_BIGGER, NONE
    }

    /** Told, after each move of a zoomed picture, how far it reaches past each side of the view (all 0 when it fits). */
    public interface TouchGestureListener {
        void onDrawableScrollChange(float left, float top, float right, float bottom);
    }
}
