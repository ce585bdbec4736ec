/*
 * Previews a list of image uris in a zoomable ViewPager so the user can pick some of them.
 * updateData2 builds a fresh PreviewImagePagerAdapter, which marks every image as selected and
 * sets the checkbox and confirm label from maxSelectCount, so maxSelectCount must be set before
 * it. While paging, onPageSelected copies the current page's selection into the checkbox;
 * setCurrentSelected writes the selection back, and getUris reads it out in page order. Each
 * page's ImageViewTouch is tagged with its position, and this view and the adapter find the
 * current page through findViewWithTag.
 */
package cn.brivovia.library.uilib.generic.pageScalableGalleryView;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.library.util.imagezoom.ImageViewTouch;
import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.BasePagerAdapter;
import unnamed.ImageDisplayHelper;
import unnamed.ImageOptions;
import unnamed.ImageOptionsFactory;
import unnamed.ImageLoaderFacade;
import unnamed.ImageTouchTypes;
import unnamed.SelectedCheckChangeListener;
import unnamed.TopBarClickListener;
import unnamed.ConfirmClickListener;
import unnamed.ImageTapListener;
import unnamed.PreviewLoadCompleteListener;
import unnamed.PreviewLoadProgressListener;

/**
 * The view used to preview image
 * 
 */
public class PreviewPageScalableGalleryView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    /**
     * Null until updateData2 runs. onPageSelected uses it without a check, so paging needs data
     * first.
     */
    private PreviewImagePagerAdapter adapter;

    /**
     * Options used when displaying images
     */
    private ImageOptions.DisplayOptions displayOptions;
    /**
     * The listener when selected/deselected image
     */
    public SelectionListener selectionListener;

    /**
     * The listener when long press image
     */
    private LongPressListener longPressListener;

    private ControllableViewPager viewPager;
    private TextView pageCountText;
    /**
     * Above 1, the checkbox is shown and the confirm label counts selections. At 1 or less,
     * including the default 0, the checkbox is hidden and the plain confirm text is used.
     */
    public int maxSelectCount;

    private Button confirmButton;
    private CheckBox checkBox;
    private ImageLoaderFacade imageLoader;

    private RelativeLayout topBar;
    private RelativeLayout bottomBar;
    
    private boolean selectionEnabled = true;

    public PreviewPageScalableGalleryView(Context context) {
        super(context);
        initViews();
    }

    public PreviewPageScalableGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PreviewPageScalableGalleryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Initialize all of views in this viewgroup according to layout describer file
     */
    private void initViews() {
        // Initialize all of views
        inflate(getContext(), R.layout.preview_page_scalable_pager_view, this);

        // Cache all of children views of this group
        viewPager = (ControllableViewPager) findViewById(R.id.pager_view);
        viewPager.pagingEnabled = true;
        viewPager.addOnPageChangeListener(this);

        checkBox = (CheckBox) findViewById(R.id.checkbox);
        confirmButton = (Button) findViewById(R.id.buttonDone);
        pageCountText = (TextView) findViewById(R.id.page_label);
        topBar = (RelativeLayout) findViewById(R.id.preview_top_bar);
        bottomBar = (RelativeLayout) findViewById(R.id.preview_bottom_bar);
        
        // Unlike the other gallery, the display options come ready-made from the factory.
        displayOptions = ImageOptionsFactory.getPlainOptions();

        // Init imageloader
        imageLoader = ImageLoaderFacade.getInstance();
        // Checkbox changes go through SelectedCheckChangeListener, and taps on the page label go
        // through TopBarClickListener.
        checkBox.setOnCheckedChangeListener(new SelectedCheckChangeListener(this));
        pageCountText.setOnClickListener(new TopBarClickListener(this));
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The tag sits on the ImageViewTouch, so this returns that view itself. findViewById below
        // then matches its own id. A page not yet instantiated gives null and only the zoom reset is
        // skipped.
        View childView = viewPager.findViewWithTag(position);

        if (childView != null) {
            View child = childView.findViewById(R.id.children_mid);
            if (child != null && child instanceof ImageViewTouch) {
                ImageViewTouch ivt = (ImageViewTouch) child;
                ivt.zoomTo(ivt.getScale(), 100F);
            }
        }

        updatePageText(position);
        // The checkbox shows the stored selection of the current item. setChecked notifies the
        // change listener only when the checked value actually changes.
        checkBox.setChecked(adapter.selectedStates.get(viewPager.getCurrentItem()));

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * The listener that receives event when image selected or un-selected.
     * 
     */
    public interface SelectionListener {

        /**
         * Callback when the specify image was selected
         * 
         * @param uriList The uri strings of the selected images
         */
        void onSelected(ArrayList<String> uriList);

        /**
         * Callback when the specify image was un-selected
         * 
         * @param uri The uri strings of the selected images
         */
        void onDeselected(ArrayList<String> uri);

    }

    public interface LongPressListener {
        /*
         * long press the image.
         */
        boolean onLongPress();
    }

    /**
     * Replaces the images to preview.
     * 
     * @param uriList
     *            the image uris.
     */
    public final void updateData2(List<String> uriList) {

        // A null list is logged and ignored. Any other list replaces the adapter, so every image
        // is selected again.
        if (uriList == null) {
            Log.w("PageScalableGalleryView", "Argument 'uriList' is null at updateData()");
        } else {
            adapter = new PreviewImagePagerAdapter(uriList);
            viewPager.setAdapter(adapter);
            updatePageText(0);
        }

    }

    public final void setCurrentPage3(int position) {
        // Positions outside 0 to getCount-1 are only logged. Valid ones use the one-argument
        // setCurrentItem, and the counter is updated later by onPageSelected.
        if (position < 0 || viewPager.getAdapter() == null || position >= viewPager.getAdapter().getCount()) {
            Log.w("PageScalableGalleryView", "Invalid position=" + position + " on setCurrentPage()");
        } else {
            viewPager.setCurrentItem(position);
        }
    }

    /** Selects or unselects the shown image; the confirm label counts the selected ones. */
    public final void setCurrentSelected(boolean selected) {
        // Does nothing with no adapter or an empty list.
        if (adapter == null || adapter.selectedStates.isEmpty()) {
            return;
        }
        adapter.selectedStates.set(viewPager.getCurrentItem(), selected);
        // The count is capped at maxSelectCount. For example, with maxSelectCount 9, 3 selected
        // gives 3 and 9, and 12 selected gives 9 and 9. When maxSelectCount is 1 or less, the
        // label is left as it is.
        if (maxSelectCount > 1) {
            int count = getUris(true).size();
            confirmButton.setText(getContext().getString(R.string.confirm_and_with_num,
                    count < maxSelectCount ? count : maxSelectCount, maxSelectCount));
        }
    }

    /** The uris of the images that are (or are not) selected, in page order. */
    public final ArrayList<String> getUris(boolean selected) {
        ArrayList<String> result = new ArrayList<String>();
        if (adapter != null) {
            // Walks uris and selectedStates side by side. getUris(false) gives the deselected
            // uris, and with no adapter the result is empty.
            for (int i = 0; i < adapter.uris.size(); i++) {
                if (adapter.selectedStates.get(i) == selected) {
                    result.add(adapter.uris.get(i));
                }
            }
        }
        return result;
    }

    /**
     * Every page is newly inflated; no view is kept for reuse.
     */
    public final class PreviewImagePagerAdapter extends BasePagerAdapter implements OnLongClickListener, ImageViewTouch.OnImageTapListener,
            ImageViewTouch.OnImageScaleChangeListener, ImageTouchTypes.TouchGestureListener {

        private List<String> uris;
        /**
         * One entry per uri: index i gives the selection of uris index i.
         */
        private List<Boolean> selectedStates;


        /**
         * Also writes the outer checkbox and confirm button, so maxSelectCount must already be
         * set. For example, with 5 uris and maxSelectCount 3, the label gets 3 and 3.
         */
        public PreviewImagePagerAdapter(List<String> uris) {
            this.uris = uris;
            selectedStates = new ArrayList<Boolean>();

            for (int i = 0; i < uris.size(); i++) {
                selectedStates.add(true);
            }

            if (maxSelectCount > 1) {
				checkBox.setVisibility(View.VISIBLE);
                confirmButton.setText(confirmButton.getContext().getString(R.string.confirm_and_with_num,
                        uris.size() < maxSelectCount ? uris.size() : maxSelectCount, maxSelectCount));
            } else {
                checkBox.setVisibility(View.GONE);
                confirmButton.setText(confirmButton.getContext().getString(R.string.confirm));
            }
        }

        @Override
        public final int getCount() {
            return uris == null ? 0 : uris.size();
        }

        private String getUrl(int position) {
            String url = null;
            if (uris != null && position >= 0 && position < uris.size()) {
                try {
                    url = uris.get(position);
                } catch (Exception e) {
                    // pass
                }
            }
            return url;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // The tap and scale listeners are cleared before removal; the gesture and long-click
            // listeners stay set.
            View childView = ((View) object);
            ImageViewTouch ivt = (ImageViewTouch) childView.findViewById(R.id.children_mid);
            ivt.singleTapListener = null;
            ivt.scaleChangeListener = null;
            container.removeView(childView);
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View childView = inflate(getContext(), R.layout.one_pager_scalable_view, null);
            container.addView(childView);

            final ImageViewTouch ivt = (ImageViewTouch) childView.findViewById(R.id.children_mid);
            ivt.setScaleMode(ImageTouchTypes.ScaleMode.FIT);
            ivt.setScaleType(ImageView.ScaleType.MATRIX);
            ivt.gestureListener = this;
            ivt.setOnLongClickListener(this);
            ivt.singleTapListener = new ImageTapListener(this);
            ivt.scaleChangeListener = this;

            // An Integer tag; findViewWithTag(position) matches it with equals on the boxed value.
            ivt.setTag(position);

            final RoundProgressBar rpb = (RoundProgressBar) childView.findViewById(R.id.loading_progress_bar);

            try {
                // Any exception while decoding or loading is caught, and the page stays empty.
                String url = ImageDisplayHelper.toDisplayUri(Uri.decode(uris.get(position)));
                imageLoader.displayImage(url, ivt, displayOptions, new PreviewLoadCompleteListener(this, rpb, ivt),
                        new PreviewLoadProgressListener(this, rpb));
            } catch (Exception e) {
                // a broken item is left empty
            }

            return childView;
        }

        /** Shows the top and bottom bars, or hides them when they show. */
        public final void toggleBars() {
            // Both bars take the opposite of the top bar's state. If the top bar is anything but
            // VISIBLE, both become VISIBLE.
            int visibility = topBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
            topBar.setVisibility(visibility);
            bottomBar.setVisibility(visibility);
        }

        @Override
        public final void onSingleTapConfirmed() {
            if (longPressListener != null) {
                int currentPage = viewPager.getCurrentItem();
                viewPager.findViewWithTag(currentPage);
                ((PreviewImagePagerAdapter) viewPager.getAdapter()).getUrl(currentPage);
            }
        }

        @Override
        public final boolean onLongClick(View v) {
            boolean handled;
            if (longPressListener != null) {
            	int currentPage = viewPager.getCurrentItem();
                viewPager.findViewWithTag(currentPage);
                ((PreviewImagePagerAdapter) viewPager.getAdapter()).getUrl(currentPage);
            	// With a listener set, its result decides whether the long press is consumed;
            	// without one, false is returned.
            	handled = longPressListener.onLongPress();
            } else {
                handled = false;
            }

            return handled;
        }

        @Override
        public final void onImageScaleChange(float scale) {

            int currentPage = viewPager.getCurrentItem();
            // The current page is found by its position tag.
            View v = viewPager.findViewWithTag(currentPage);

            ImageViewTouch child = ((ImageViewTouch) v.findViewById(R.id.children_mid));

            // A scale above the page's current scale locks paging. Unlike the other gallery, any
            // other value unlocks it whatever the page count.
            if (scale > child.getScale()) {
                viewPager.pagingEnabled = false;
            } else {
                viewPager.pagingEnabled = true;
            }

        }

        @Override
        public final void onDrawableScrollChange(float l, float t, float r, float b) {
            // When all four values are 0, paging is turned back on.
            if (l == 0F && t == 0F && r == 0F && b == 0F) {
                viewPager.pagingEnabled = true;
            }
        }
    }


    private void updatePageText(int position) {
        if (position >= 0
                && viewPager.getAdapter() != null) {
            int totalPage = viewPager.getAdapter().getCount();
            // The text is set only when there is more than one page. For example, with 4 images
            // and position 0 it is formatted with 1 and 4. A single image leaves the label
            // unchanged, and it is never hidden.
            if (totalPage > 1 && position < totalPage) {
                String text = getContext().getString(R.string.image_viewer_page_info, position + 1, totalPage);
                pageCountText.setText(text);
            }
        }
    }
}
