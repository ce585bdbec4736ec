/*
 * Shows one image full-screen in a floating window and closes the window on back press, single tap
 * or hide. onCreateAndAttachView inflates the views and builds the decode options, so it has to
 * run before onShown, which reads them. onShown takes the image address from the bundle, decodes
 * it and hands a display URI to the shared image loader. Two callback objects then drive the round
 * progress bar and install the finished bitmap. The rotate button adds quarter turns to a shared
 * rotation total that each new show resets. The save button passes the loader's disk-cache file
 * for the current address to a helper.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.library.util.imagezoom.ImageViewTouch;
import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;

import standout.StandOutLayoutParams;

public class ImageFloatWindow extends BaseFloatWindow implements View.OnClickListener, ImageViewTouch.OnImageScaleChangedListener, ImageViewTouch.OnDrawableScrollListener, ZoomImageView.TouchGestureListener {

    /**
     * Zoomable view that receives the loaded bitmap; it is package-visible because
     * ImageLoadCallback sets its drawable directly.
     */
    ImageViewTouch imageView;

    /**
     * Progress ring for the current load; both callback classes reach into this field to update or
     * hide it.
     */
    RoundProgressBar progressBar;

    /**
     * Decode settings built once in onCreateAndAttachView and reused for every image this window
     * shows.
     */
    private ImageOptions.DisplayOptions displayOptions;

    /**
     * URL-decoded address of the image on screen; onClick looks up the disk cache with this value,
     * not with the display URI derived from it.
     */
    private String imageUrl;

    /**
     * Running rotation in degrees for the current image, applied to the view on every rotate
     * press.
     */
    private float rotation = 0;

    private ImageLoaderFacade imageLoader;

    private ImageView saveButton;

    private ImageView rotateButton;

    private RelativeLayout container5;

    public ImageFloatWindow(WindowContext context, Integer windowId) {
        super(context, windowId);
    }

    /**
     * Asks for a window that matches the parent in both width and height, lets the framework pick
     * its position, and uses the flags from onRequestWindowFlags.
     */
    @Override
    public StandOutLayoutParams onRequestLayoutParams() {
        Resources resource = holderService.getResources();
        DisplayHelper.getScreenHeight(holderService);
        resource.getDimensionPixelOffset(R.dimen.nine_game_action_bar_height);
        resource.getDimensionPixelOffset(R.dimen.dd_detail_iiem_banner_disvisible);
        return new StandOutLayoutParams(holderService, onRequestWindowFlags(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, StandOutLayoutParams.AUTO_POSITION, StandOutLayoutParams.AUTO_POSITION);
    }

    @Override
    public int onRequestWindowFlags() {
        // The two flags are merged with bitwise OR: the window cannot take focus and also carries
        // SHOW_BEFRO_LAYOUT.
        return WindowFlags.FLAG_VIEW_CANT_FOCUS | WindowFlags.SHOW_BEFRO_LAYOUT;
    }

    @Override
    public void onCreateAndAttachView(FrameLayout root) {
        // attachToRoot is true, so inflate adds the layout to root and returns root itself, which
        // is why the result is cast to ViewGroup.
        container = (ViewGroup) LayoutInflater.from(holderService).inflate(R.layout.float_image_folder, root, true);
        imageView = (ImageViewTouch) container.findViewById(R.id.image1);
        progressBar = (RoundProgressBar) container.findViewById(R.id.b4);
        container5 = (RelativeLayout) container.findViewById(R.id.container5);
        container5.setOnClickListener(this);

        rotateButton = (ImageView) container.findViewById(R.id.f2);
        rotateButton.setOnClickListener(this);
        saveButton = (ImageView) container.findViewById(R.id.f3);
        saveButton.setOnClickListener(this);

        // The options honour EXIF orientation and decode as RGB_565, which uses 2 bytes per pixel
        // instead of 4 for ARGB_8888; they also use the inSamplePowerOf2 scale type. The object
        // returned by withBitmapConfig is the one that gets the scale type and is stored.
        ImageOptions.DisplayOptions options = new ImageOptions.DisplayOptions();
        options.considerExifParams = true;
        ImageOptions.DisplayOptions configured = options.withBitmapConfig(Bitmap.Config.RGB_565);
        configured.imageScaleType = ImageOptions.ScaleTypeCodes.inSamplePowerOf2;
        displayOptions = configured;
        imageLoader = ImageLoaderFacade.getInstance();
    }

    @Override
    public void onPrepareShow(AttachedWindow caller, AttachedWindow receiver) {
        super.onPrepareShow(caller, receiver);
    }

    /**
     * A null bundle or an empty "large_url" skips loading, and any exception during setup is
     * caught. Each normal path ends in the superclass onShown, so the base show handling still
     * runs when nothing is loaded.
     */
    @Override
    public boolean onShown(AttachedWindow caller, Bundle data) {
        try {

            if (data == null) {
                return super.onShown(caller, data);
            }
            imageUrl = data.getString("large_url");
            if (TextUtils.isEmpty(imageUrl)) {
                return super.onShown(caller, data);
            }
            // The total is zeroed because one window instance can show several images, and the
            // next rotate press should start from zero.
            rotation = 0;
            // Uri.decode turns percent escapes back into characters, for example "%20" becomes a
            // space.
            imageUrl = Uri.decode(imageUrl);
            String uri = ImageDisplayHelper.toDisplayUri(imageUrl);
            imageView.setScaleMode(ZoomImageView.ScaleMode.FIT);
            // ScaleType.MATRIX makes the ImageView draw through its image matrix, which the
            // zooming view manipulates.
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            // This window becomes the scale, scroll and gesture listener; of these only the
            // single-tap callback acts, by closing the window.
            imageView.onImageScaleChangedListener = this;
            imageView.onDrawableScrollListener = this;
            imageView.touchGestureListener = this;
            // The load is asynchronous, so the view is filled later by ImageLoadCallback, while
            // ImageProgressCallback reports the download percentage.
            imageLoader.displayImage(uri, imageView, displayOptions, new ImageLoadCallback(this), // image loading
                                                                                        // listeners
                    new ImageProgressCallback(this)); // image downloading progress listener
        } catch (Exception e) {
        }
        return super.onShown(caller, data);
    }

    /**
     * Adds the step to the total and folds it back into range only above 360. With 90-degree
     * presses the totals go 90, 180, 270, 360, then 450 becomes 90.
     */
    public void rotateImageViewInPage(float rotationValue) {
        rotation += rotationValue;
        if (rotation > 360) {
            rotation = rotation % 360;
        }
        imageView.setImageRotation(rotation);
    }

    @Override
    public boolean onHidden(AttachedWindow caller) {
        // Hiding does not just hide this window; it asks the floating-window service to close the
        // whole window class.
        FloatWindowService.closeFloatWindow(holderService, ImageFloatWindow.class);
        return super.onHidden(caller);
    }

    @Override
    public boolean onClosed(AttachedWindow caller) {
        return super.onClosed(caller);
    }

    @Override
    public boolean onTouchBody(AttachedWindow window, View containerView, MotionEvent Event) {
        return super.onTouchBody(window, containerView, Event);
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by reference identity, so a click on any other view does nothing.
        if (view == saveButton) {
            // The file comes from the loader's disk cache, not from the view, so the saved image
            // does not reflect the on-screen rotation.
            AppUtils.cacheUrlImage(ImageLoaderFacade.getInstance().getDiskCacheFile(imageUrl));
        } else if (view == rotateButton) {
            rotateImageViewInPage(90f);
        }
    }

    @Override
    public void onImageScaleChange(float scaleFactor) {
    }

    @Override
    public void onBackKeyPressed() {
        FloatWindowService.closeFloatWindow(holderService, ImageFloatWindow.class);
    }

    @Override
    public boolean onReceiveCommand(int command, Bundle data) {
        return super.onReceiveCommand(command, data);
    }

    @Override
    public void onDrawableScrollChange(float moveX, float moveY, float maxX, float maxY) {
    }

    @Override
    public void onSingleTapConfirmed() {
        // A confirmed single tap closes the window, the same way the back key does.
        FloatWindowService.closeFloatWindow(holderService, ImageFloatWindow.class);
    }
}
