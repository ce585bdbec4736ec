/*
 * Shows a list of images as zoomable pages in a ViewPager, with a page counter and top and bottom
 * bars. setUriList and updateData hand the data to the inner ImagePagerAdapter. The adapter builds
 * or reuses page views, loads each image through the shared image loader, and sends taps, long
 * presses and zoom changes back to this view. viewPager.pagingEnabled is shared state: updateData,
 * onImageScaleChange and onDrawableScrollChange all write it, so swiping is off while the image is
 * zoomed in or when there is only one image. Every constructor calls initViews, so the child views
 * and display options exist before any data is set.
 */
package cn.brivovia.library.uilib.generic.pageScalableGalleryView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.library.util.imagezoom.ImageViewTouch;
import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.BasePagerAdapter;
import unnamed.AvatarUrlHelper;
import unnamed.CustomDialog;
import unnamed.ImageDisplayHelper;
import unnamed.ImageOptions;
import unnamed.ImageLoaderFacade;
import unnamed.StatisticsTracker;
import unnamed.Logger;
import unnamed.SerializableUrl;
import unnamed.CustomToast;
import unnamed.ImageTouchTypes;
import unnamed.NetworkUtil;
import unnamed.ToolbarClickListener;
import unnamed.BottomBarClickListener;
import unnamed.PageLabelClickListener;
import unnamed.DownloadCompleteListener;
import unnamed.LoadProgressListener;
import unnamed.LoadCompleteListener;
import unnamed.LongPressDialogClickListener;

public class PageScalableGalleryView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    /**
     * Current scale of the view, reset on layout and on page change
     */
    public float scale = 0F;
    /**
     * Singleton loader taken in initViews; the adapter uses it for every page load.
     */
    private ImageLoaderFacade imageLoader;
    /**
     * Options used when displaying images
     */
    private ImageOptions.DisplayOptions displayOptions;
    /**
     * The listener which listens when pager view tapped by user
     */
    public TapListener tapListener;
    /**
     * Its public pagingEnabled flag is written by updateData and by the adapter's scale and scroll
     * callbacks.
     */
    public ControllableViewPager viewPager;
    private TextView pageLabel;
    public TextView pageCountText;
    public RelativeLayout toolbar;
    public RelativeLayout bottomBar;
    public DismissListener dismissListener;
    private SparseArray<RelativeLayout> cachedViews = new SparseArray<RelativeLayout>();
    public boolean pagingEnabled = true;

    public PageScalableGalleryView(Context context) {
        super(context);
        initViews();
    }

    public PageScalableGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PageScalableGalleryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Initialize all of views in this viewgroup according to layout describer
     * file
     */
    private void initViews() {
        // Initialize all of views
        inflate(getContext(), R.layout.page_scalable_pager_view, this);
        // pageCountText and pageLabel get the same text in updatePageText, but only pageCountText
        // is hidden when there is no valid page.
        pageCountText = (TextView) findViewById(R.id.page_count_text_view);

        // Cache all of children views of this group
        viewPager = (ControllableViewPager) findViewById(R.id.pager_view);
        viewPager.pagingEnabled = true;
        // Registering this view makes onPageSelected update the counter and the scale after each
        // swipe or jump.
        viewPager.addOnPageChangeListener(this);

        toolbar = (RelativeLayout) findViewById(R.id.pager_toolbar_container);
        bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
        pageLabel = (TextView) findViewById(R.id.page_label);

        // Initialize drawable options
        ImageOptions.DisplayOptions displayOptions = new ImageOptions.DisplayOptions();
        displayOptions.considerExifParams = true;
        displayOptions.failResId = R.drawable.image_default;
        displayOptions.emptyResId = R.drawable.image_default;
        // withBitmapConfig returns an options object that is put back into the local, so the scale
        // type set next lands on the object that gets stored; RGB_565 uses two bytes per pixel
        // instead of four.
        displayOptions = displayOptions.withBitmapConfig(Bitmap.Config.RGB_565);
        displayOptions.imageScaleType = ImageOptions.ScaleTypeCodes.inSamplePowerOf2;
        this.displayOptions = displayOptions;

        //Init imageloader
        imageLoader = ImageLoaderFacade.getInstance();

        // The click listeners get this view, so they can reach its public bars, pager and
        // listeners.
        findViewById(R.id.top_bar).setOnClickListener(new ToolbarClickListener(this));

        findViewById(R.id.pager_bottom_bar).setOnClickListener(new BottomBarClickListener(this));

        pageLabel.setOnClickListener(new PageLabelClickListener(this));

    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Reset scale on every layout pass
        scale = 0F;

        // scale is cleared before the superclass lays out the children, so each layout pass starts
        // from 0.
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Returns current string url from ViewPager
     */
    public final String getCurrentUrl() {
        // Needs an adapter set by updateData or setUriList first, since getAdapter is cast and
        // used with no null check. An empty list or a position out of range gives a null url.
        int position = viewPager.getCurrentItem();
        return ((ImagePagerAdapter) viewPager.getAdapter()).getUrl(position);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Page work happens only when the adapter has set a primaryView. Before that, the counter
        // keeps its old text and scale is not cleared.
        if (viewPager.getAdapter() != null && viewPager.getAdapter() instanceof ImagePagerAdapter) {
            View focusedView = ((ImagePagerAdapter) viewPager.getAdapter()).primaryView;
            if (focusedView != null) {
                View mid = focusedView.findViewById(R.id.children_mid);
                if (mid != null && mid instanceof ImageViewTouch) {
                    ImageViewTouch ivt = (ImageViewTouch) mid;
                    // The primary page is zoomed to its own current scale, using the same call
                    // that PreviewPageScalableGalleryView makes on page change.
                    ivt.zoomTo(ivt.getScale(), 100F);
                }

                updatePageText(position);
                scale = 0F;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public final void setCurrentPage(int position) {
        // Out-of-range positions are only logged. For example, with 3 images, positions 0 to 2 are
        // accepted and 3 or -1 leave the pager where it is. Passing false jumps to the page
        // without a smooth scroll.
        if (position >= 0 && viewPager.getAdapter() != null && position < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(position, false);
            updatePageText(position);
        } else {
            Log.w("PageScalableGalleryView", "Invalid position=" + position + " on setCurrentPage()");
        }
    }

    /**
     * An inner class, so it reads the outer view's tapListener, viewPager, imageLoader and
     * displayOptions. Only one spare page view is kept for reuse.
     */
    public final class ImagePagerAdapter extends BasePagerAdapter implements OnLongClickListener, ImageViewTouch.OnImageTapListener, ImageViewTouch.OnImageScaleChangeListener, ImageTouchTypes.TouchGestureListener {

        /**
         * The view ViewPager last passed to setPrimaryItem. onPageSelected and the tap and scale
         * callbacks read it.
         */
        public View primaryView;
        /**
         * The item data set of list
         */
        List<SerializableUrl> uriList;
        /**
         * 正在显示的图片的position
         */
        int position;

        /**
         * Holds the last view removed by destroyItem until the next instantiateItem uses it. A
         * second destroy before that overwrites it, so only one view is ever kept.
         */
        private View recycledView;

        public ImagePagerAdapter(List<SerializableUrl> uriList) {
            this.uriList = uriList;
        }

        /** Drops the page view kept for reuse (the gallery is going away). */
        public static void release(ImagePagerAdapter adapter) {
            // Static, so the adapter is passed in. It clears both view references and leaves the
            // url list alone.
            adapter.recycledView = null;
            adapter.primaryView = null;
        }

        /** Forgets the images, so the pager shows no page. */
        public static void clearPages(ImagePagerAdapter adapter) {
            // With a null list, getCount gives 0 and getItemPosition gives POSITION_NONE for every
            // page, so the refresh removes all of them.
            adapter.uriList = null;
            adapter.notifyDataSetChanged();
        }

        @Override
        public final int getCount() {
            return uriList == null ? 0 : uriList.size();
        }

        private String getUrl(int position) {
            String url = null;
            // Bounds-checked lookup. With 2 items, positions 0 and 1 give urls, and 2 or -1 give
            // null.
            if (uriList != null && position >= 0 && position < uriList.size()) {
                try {
                    url = uriList.get(position).url;
                } catch (Exception e) {
                    //pass
                }
            }
            return url;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final int getItemPosition(Object object) {
            // The tag set in instantiateItem is matched with equals. An item no longer in the
            // list, or a null list, gives POSITION_NONE so the page is rebuilt.
            SerializableUrl imageInfo = (SerializableUrl) ((View) object).getTag();
            // indexOf matches with SerializableUrl.equals. If an item is in the list twice, the
            // first index is returned.
            int index = uriList == null ? -1 : uriList.indexOf(imageInfo);
            Logger.debug("mItems.indexOf(imageInfo) %d", index);
            return index < 0 ? PagerAdapter.POSITION_NONE : index;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            Logger.debug("remove item, position: %d, itemsize: %d, viewCount: %d", position, getCount(), container.getChildCount());
            container.removeView((View) object);
            // The removed page becomes the reuse candidate for the next instantiateItem.
            recycledView = (View) object;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View child = null;
            if (recycledView != null) {
                // The reused view is bound to the new position before it is added back to the
                // container.
                child = recycledView;
                bindImage(position, child);
                recycledView = null;
                Logger.debug("add item, hit cache, position: %d, itemsize: %d, viewCount: %d", position, uriList.size(), container.getChildCount());
            } else {
                child = View.inflate(getContext(), R.layout.one_pager_scalable_view, null);
                bindImage(position, child);
                Logger.debug("add item, new inflate, position: %d, itemsize: %d, viewCount: %d", position, uriList.size(), container.getChildCount());
            }

            container.addView(child);

            // The tag is the list item itself; getItemPosition looks it up later. Unlike
            // bindImage, this is not inside a try, so the position must be below getCount.
            child.setTag(uriList.get(position));
            return child;
        }

        @Override
        public final void setPrimaryItem(ViewGroup container, int position, Object object) {
            this.primaryView = (View) object;
        }


        /**
         * Makes this adapter the tap, scale, gesture and long-click listener of the page's
         * ImageViewTouch, then picks which url to load.
         */
        private void bindImage(int position, View v) {

            View childView = v;

            ImageViewTouch ivt = (ImageViewTouch) childView.findViewById(R.id.children_mid);
            ivt.setScaleMode(ImageTouchTypes.ScaleMode.FIT);
            ivt.setScaleType(ImageView.ScaleType.MATRIX);
            ivt.singleTapListener = this;
            ivt.scaleChangeListener = this;
            ivt.gestureListener = this;
            ivt.setOnLongClickListener(this);
            String url = null;

            try {
                SerializableUrl item = uriList.get(position);

                // With no altUrl, the url is taken from AvatarUrlHelper.getImageUrl(item.url);
                // otherwise altUrl is used as is.
                if (item.altUrl == null) {
                    if (getCount() == 1 && this.position == 1) {
                        url = AvatarUrlHelper.getImageUrl(item.url);
                    } else {
                        url = AvatarUrlHelper.getImageUrl(item.url);
                    }
                } else {
                    url = item.altUrl;
                }

                // When the chosen url is the item url itself, the original is loaded with the
                // page's round progress bar.
                if (url.equals(item.url)) {
                    loadImageWithProgress(ImageDisplayHelper.toDisplayUri(Uri.decode(item.url)), ivt, childView);
                } else {
                    String originalUrl = ImageDisplayHelper.toDisplayUri(Uri.decode(item.url));
                    // Otherwise the disk cache file for the original decides whether the original
                    // or the chosen url is shown first.
                    File cache = ImageLoaderFacade.getInstance().getDiskCacheFile(originalUrl);

                    // A cache file that does not yet exist means the original is not cached.
                    // Offline, the chosen url is shown and a toast is raised. Online, the chosen
                    // url is loaded and the original's display uri goes to a
                    // DownloadCompleteListener.
                    if (cache != null && !cache.exists()){
                        if (!NetworkUtil.isNetworkAvailable(getContext())){
                            imageLoader.displayImage(ImageDisplayHelper.toDisplayUri(url), ivt, displayOptions);
                            CustomToast.makeText(getContext(), getContext().getString(R.string.network_no_work), 2000).show();
                        }else{
                            imageLoader.displayImage(url, ivt, displayOptions, new DownloadCompleteListener(this, originalUrl, ivt, childView));
                        }
                    }
                    else{
                        // A null cache file also takes this branch. The original is loaded
                        // directly, and a toast is raised only when offline.
                        if (!NetworkUtil.isNetworkAvailable(getContext())){
                            CustomToast.makeText(getContext(), getContext().getString(R.string.network_no_work), 2000).show();
                        }
                        imageLoader.displayImage(originalUrl, ivt, displayOptions);
                    }
                }
            } catch (Exception e) {
                // a broken item is left empty
            }

        }

        private void loadImageWithProgress(String url, ImageView imageView, View childView) {
            // The page layout's progress bar goes to both the progress listener and the completion
            // listener.
            RoundProgressBar rpb = (RoundProgressBar) childView.findViewById(R.id.loading_progress_bar);
            imageLoader.displayImage(url, imageView, displayOptions, new LoadProgressListener(this, rpb), new LoadCompleteListener(this, rpb));
        }

        /**
         * Notifies the tap listener when the shown image has been single-tapped.
         */
        @Override
        public final void onSingleTapConfirmed() {
            if (tapListener != null) {
                int position = viewPager.getCurrentItem();
                // onTap fires only when a tap listener is set and the adapter has a primary view.
                if (viewPager.getAdapter() != null && viewPager.getAdapter() instanceof ImagePagerAdapter && ((ImagePagerAdapter) viewPager.getAdapter()).primaryView != null) {
                    String imageUrl = ((ImagePagerAdapter) viewPager.getAdapter()).getUrl(position);
                    tapListener.onTap();
                }
            }
        }

        @Override
        public final boolean onLongClick(View v) {
            // The dialog shows only when a tap listener is set. It is not cancelable, so only the
            // listener on the text view closes it. A statistics event is sent each time it opens.
            // Returning false leaves the long click unconsumed.
            if (tapListener != null) {
                TextView contentTextView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.alert_content_message, null);
                contentTextView.setText(getContext().getString(R.string.save_to_gallery));
                final Dialog dialog = new CustomDialog.Builder(getContext())
                        .withDefaults().setView(contentTextView).setCancelable(false).setup().create();
                dialog.show();

                contentTextView.setOnClickListener(new LongPressDialogClickListener(this, dialog));

                StatisticsTracker.getInstance().sendEvent("btn_longpresspicture", "dtbj_all", "", "");
            }

            return false;
        }

        @Override
        public final void onImageScaleChange(float scale) {
            if (viewPager.getAdapter() != null && viewPager.getAdapter() instanceof ImagePagerAdapter) {
                View cv = ((ImagePagerAdapter) viewPager.getAdapter()).primaryView;
                if (cv != null) {
                    ImageViewTouch ivt1 = (ImageViewTouch) cv.findViewById(R.id.children_mid);
                    // A new scale above the primary page's current scale turns paging off.
                    // Otherwise paging is on only for more than one image: with 1 image it stays
                    // off, with 3 it comes back on.
                    if (scale > ivt1.getScale()) {
                        viewPager.pagingEnabled = false;
                    } else {
                        viewPager.pagingEnabled = getCount() > 1;
                    }

                }
            }
        }

        @Override
        public final void onDrawableScrollChange(float l, float t, float r, float b) {
            // When all four values are 0, paging is turned back on, again only when there is more
            // than one image.
            if (l == 0F && t == 0F && r == 0F && b == 0F) {
                viewPager.pagingEnabled = getCount() > 1;
            }
        }

    }


    public interface TapListener {

        /**
         * Called when a view has been single-tap.
         */
        void onTap();

    }

    /**
     * Set new images list data from plain url strings
     */
    public final void setUriList(List<String> uriList) {
        // Each string becomes a SerializableUrl with only url set, so bindImage goes through
        // AvatarUrlHelper for it. The list must not be null, and the start position is 0.
        List<SerializableUrl> imageInfoList = new ArrayList<SerializableUrl>();
        for (String url : uriList){
                SerializableUrl imageInfo = new SerializableUrl();
                imageInfo.url = url;
                imageInfoList.add(imageInfo);
        }
        updateData(imageInfoList, 0);
    }

    /**
     * Reset all of image item data
     *
     * @param uriList the image items to show
     */
    public final void updateData(List<SerializableUrl> uriList, int position) {

        ImagePagerAdapter adapter = null;


        // The first call creates and sets the adapter. Later calls keep the same adapter, swap its
        // list and notify it. uriList must not be null, because its size is logged.
        if (viewPager.getAdapter() == null) {
            Logger.info("updateData: first time, uriList's size: %d", uriList.size());
            adapter = new ImagePagerAdapter(uriList);
            viewPager.setAdapter(adapter);
        } else {
            Logger.info("updateData: after updateData, uriList's size: %d", uriList.size());

            adapter = (ImagePagerAdapter) viewPager.getAdapter();
            // Reassign dataset
            adapter.uriList = uriList;
            adapter.notifyDataSetChanged();
        }

        // The position is only stored on the adapter; this method does not move the pager.
        adapter.position = position;

        // Paging is only enabled when there is more than one image
        viewPager.pagingEnabled = adapter.getCount() > 1;

        // The counter is set for the first page whatever position was passed; moving the pager is
        // left to setCurrentPage.
        updatePageText(0);
    }


    /**
     * For example, with 5 images and position 2, the string is formatted with 3 and 5. With no
     * adapter, an empty list or a position out of range, pageCountText is set to GONE, and nothing
     * here makes it visible again.
     */
    private void updatePageText(int position) {
        if (position >= 0
                && viewPager.getAdapter() != null) {
            int totalPage = viewPager.getAdapter().getCount();
            if (totalPage > 0 && position < totalPage) {
                String text = getContext().getString(R.string.image_viewer_page_info, position + 1, totalPage);
                pageCountText.setText(text);
                pageLabel.setText(text);
            } else {
                pageCountText.setVisibility(View.GONE);
            }
        } else {
            pageCountText.setVisibility(View.GONE);
        }
    }


    public interface DismissListener {

        /**
         * Called when the ImagePager is being dissMiss
         */
        void onDismiss();
    }
}
