/*
 * Shows a full-screen, pageable image gallery inside a fragment. onCreateView inflates the layout
 * once and makes the fragment the gallery's tap and dismiss listener. onActivityCreated reads the
 * image URLs and the start page from the arguments, either as one JSON string or as separate
 * extras. It wraps each URL in a SerializableUrl, hands the list to the gallery, then clears the
 * arguments. A back press first leaves the non-paging mode. A dismiss exits like a back press,
 * with the gallery's own transition, and onDestroy releases the pager adapter's pages.
 */
package cn.brivovia.library.uilib.adapter.slidingmenu;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PageScalableGalleryView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger;
import unnamed.GalleryTapListener;
import unnamed.SerializableUrl;

public class GalleryFragment extends BaseFragmentWrapper implements PageScalableGalleryView.DismissListener {
    /**
     * Null until onCreateView inflates the layout; goBack, onDestroy and onActivityCreated
     * dereference it with no check, so they rely on the view having been created.
     */
    public PageScalableGalleryView galleryView;
    private FrameLayout container;
    /**
     * Collects URLs from whichever argument form is present, then is converted entry by entry into
     * SerializableUrl objects.
     */
    private ArrayList<String> imageUrls = new ArrayList<String>();

    public static PageScalableGalleryView getGalleryView(GalleryFragment fragment) {
        return fragment.galleryView;
    }

    @Override
    public Class getHostActivity() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.debug("GalleryFragment# onCreateView");
        // Inflation and listener wiring happen only for the first view; a later onCreateView
        // reuses contentView with the listeners already attached.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.gallery_fragment, null);
            application = BrivoViaClientApplication.getInstance();
            this.container = (FrameLayout) findViewInContent(R.id.page_container);
            galleryView = (PageScalableGalleryView) findViewInContent(R.id.photo_gallery_view);
            // The page container draws no background of its own.
            this.container.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            galleryView.tapListener = new GalleryTapListener(this);
            galleryView.dismissListener = this;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean goBack() {
        // With paging off, back hides both bars, shows the page counter again and turns paging
        // back on, returning true so the press is consumed and the fragment stays.
        if (!galleryView.pagingEnabled) {
            // restore paging mode instead of leaving the page
            galleryView.toolbar.setVisibility(View.GONE);
            galleryView.bottomBar.setVisibility(View.GONE);
            galleryView.pageCountText.setVisibility(View.VISIBLE);
            galleryView.pagingEnabled = true;
            return true;
        } else {
            return super.goBack();
        }
    }

    @Override
    public final void onDismiss() {
        // A dismiss from the gallery takes the same path as a hardware back press, so it gets the
        // same exit animation.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition override needs a hosting activity, so it is skipped once the fragment is
        // no longer added.
        if (isAdded()) {
            getActivity().overridePendingTransition(R.anim.gallery_enter, R.anim.gallery_exit);
        }
    }

    @Override
    public void onDestroy() {
        PageScalableGalleryView view = this.galleryView;
        // Only an ImagePagerAdapter is released, and then cleared of its pages, before the base
        // class tears down.
        if (view.viewPager.getAdapter() instanceof PageScalableGalleryView.ImagePagerAdapter && view.viewPager.getAdapter() != null) {
            PageScalableGalleryView.ImagePagerAdapter.release((PageScalableGalleryView.ImagePagerAdapter) view.viewPager.getAdapter());
            PageScalableGalleryView.ImagePagerAdapter.clearPages((PageScalableGalleryView.ImagePagerAdapter) view.viewPager.getAdapter());
        }
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        int tempIndex = 0;
        int from = 0;
        int index = 0;
        // Expected shape, e.g. {"index":2,"imageUrl":"[\"a.jpg\",\"b.jpg\"]"}. imageUrl is read
        // with getString and parsed again, so either a nested array or a string holding one
        // parses.
        String url = getBundleArguments().getString("args_jsonobject");
        JSONObject object = null;
        JSONArray jsonArray = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                object = new JSONObject(url);
                if (object.has("index")) {
                    index = object.getInt("index");
                    tempIndex = index;
                }
                jsonArray = new JSONArray(object.getString("imageUrl"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    imageUrls.add(jsonArray.getString(i));
                    Logger.verbose("mUriList>>>>>>>" + imageUrls.get(i));
                }
                // The JSON path sets the list and page here and again through updateData below. On
                // a JSONException, the URLs added before the failure and any index already read
                // are kept.
                galleryView.setUriList(imageUrls);
                galleryView.setCurrentPage(tempIndex);
            } catch (JSONException e) {
                Logger.error("SlidMenu#SlideShowPage onShown cause exception: " + e.toString());
            }
        } else {
            ArrayList<String> list = getBundleArguments().getStringArrayList("args_url_list");
            if (list != null) {
                imageUrls.addAll(list);
            }
            // The from value is only read in this branch; the JSON path passes 0 to updateData.
            index = getBundleArguments().getInt("args_index");
            from = getBundleArguments().getInt("args_from");
        }
        List<SerializableUrl> data = new ArrayList<SerializableUrl>();
        for (String urlString : imageUrls) {
            SerializableUrl imageUrl = new SerializableUrl();
            imageUrl.url = urlString;
            data.add(imageUrl);
        }
        // With no URLs from either form, the gallery shows the single SerializableUrl stored under
        // "args_url".
        if (data.size() == 0) {
            data.add((SerializableUrl) getBundleArguments().getSerializable("args_url"));
        }
        galleryView.updateData(data, from);
        galleryView.setCurrentPage(index);
        // Clearing the bundle after use means these arguments are consumed only once.
        getBundleArguments().clear();
        super.onActivityCreated(savedInstanceState);
    }


}
