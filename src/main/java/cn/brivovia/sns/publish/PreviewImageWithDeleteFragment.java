/*
 * Holds one list of image URLs, filled once from the JSON argument, that the pager adapter, the
 * title and deleteCurrent all read. Page changes and deletions both end in updateTitle. A deletion
 * also rebuilds the pages and sends the removed URL, which TopicPostFragment uses to drop the
 * matching image from its own list.
 */
package cn.brivovia.sns.publish;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.R;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import unnamed.ImageOptionsFactory;
import unnamed.TitleBarListener;

/**
 * The images chosen for a topic, one page each (arguments: "args_jsonobject" = {index, imageUrl[]},
 * "total_count"). "Delete" removes the image shown from the topic being written: the page sends
 * "sns_publish_image_deleted" with its "uri" and goes back once no image is left.
 */
public class PreviewImageWithDeleteFragment extends BrivoviaBizFragment {
    public static final String NOTIFY_IMAGE_DELETED = "sns_publish_image_deleted";

    /**
     * deleteCurrent follows each removal with notifyDataSetChanged, so the pager's count keeps
     * matching this list.
     */
    private final List<String> images = new ArrayList<String>();
    private ViewPager pager;
    private SubToolBar toolBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only on the first call; when rootView is kept, later calls skip parsing and reuse
        // the view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sns_preview_image_delete, container, false);
            int index = 0;
            Bundle args = getBundleArguments();
            try {
                // Missing arguments parse as an empty object, giving no images and index 0.
                JSONObject json = new JSONObject(args != null ? args.getString("args_jsonobject", "{}") : "{}");
                JSONArray urls = json.optJSONArray("imageUrl");
                for (int i = 0; urls != null && i < urls.length(); i++) {
                    images.add(urls.getString(i));
                }
                index = json.optInt("index", 0);
            } catch (Exception e) {
                // arguments that are not JSON leave the list empty
            }
            toolBar = (SubToolBar) findViewById(R.id.cmn_toolbar);
            toolBar.setOptionText(getString(R.string.sns_preview_image_delete));
            toolBar.setOptionTextVisible(true);
            toolBar.listener = new TitleBarListener() {
                @Override
                public void onBackClick() {
                    onBackPressed();
                }

                @Override
                public void onOptionTextRightClick() {
                    deleteCurrent();
                }
            };
            pager = (ViewPager) findViewById(R.id.vp_preview_images);
            pager.setAdapter(new ImagePagerAdapter());
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    updateTitle();
                }
            });
            // Clamps the index to a real page: index 5 with three images gives 2, and with no
            // images min(5, -1) = -1 is lifted to 0.
            pager.setCurrentItem(Math.max(0, Math.min(index, images.size() - 1)), false);
            updateTitle();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void updateTitle() {
        // The shown position is 1-based: on the second of three images, 2 and 3 go to the format
        // string.
        toolBar.setTitle(images.isEmpty() ? "" : getString(R.string.sns_preview_image_index, pager.getCurrentItem() + 1, images.size()));
    }

    void deleteCurrent() {
        if (images.isEmpty()) {
            return;
        }
        int position = pager.getCurrentItem();
        String uri = images.remove(position);
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page rather than only
        // recounting.
        pager.getAdapter().notifyDataSetChanged();
        Bundle bundle = new Bundle();
        bundle.putString("uri", uri);
        sendNotification(NOTIFY_IMAGE_DELETED, bundle);
        // The notification goes out before onBackPressed, so removing the last image is reported
        // too.
        if (images.isEmpty()) {
            onBackPressed();
        } else {
            updateTitle();
        }
    }

    final class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new image view that is also its key object, which is why
            // isViewFromObject compares identity and destroyItem removes the object itself.
            NGImageView imageView = new NGImageView(container.getContext());
            imageView.loadImage(images.get(position), ImageOptionsFactory.getDefaultOptions(), null);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt after a deletion, so the ones after it show their new image.
            return POSITION_NONE;
        }
    }
}
