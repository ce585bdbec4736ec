/*
 * Binds a topic's photos to a NineGridlayout. It turns each photo string into a PhotoItem through
 * AvatarUrlHelper.getImageUrl and hands the list to the grid, hiding the grid and its container
 * when there are no photos. For publish types other than 2 it also sets a click listener that
 * reports the tapped index with the topic's photos. VideoPhotoHolder extends this class and reuses
 * bindPhotos.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.base.widget.ninegridlayout.NineGridlayout;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class PhotoGridHolder extends BaseFeedHolder<FeedActionListener<TopicInfo>> {
    private PhotoGridViews views;

    public PhotoGridHolder(View detailMedia) {
        super(detailMedia);
        views = new PhotoGridViews(detailMedia);
    }

    @Override // Observer
    public void update(Observable observable, Object data) {
        if (data instanceof TopicInfo) {
            TopicInfo info = (TopicInfo) data;
            bindPhotos(info.getPhotos());
            // For publish type 2 the previous item listener, if any, stays in place.
            if (info.getPublishType() != 2) { // if not video
                views.photoGrid.itemClickListener = new PhotoGridItemListener(this, info);
            }
        }
    }

    protected void bindPhotos(List<String> photos) {
        if (photos == null || photos.size() == 0) {
            views.container.setVisibility(View.GONE);
            views.photoGrid.setVisibility(View.GONE);
            return;
        }
        views.container.setVisibility(View.VISIBLE);
        views.photoGrid.setVisibility(View.VISIBLE);
        List<PhotoItem> list = new ArrayList<>(photos.size());

        // Both branches build the same list; the single-photo case just skips the loop.
        if (photos.size() == 1) {
            PhotoItem photoInfo = new PhotoItem(AvatarUrlHelper.getImageUrl(photos.get(0)));
            list.add(photoInfo);
        } else {
            for (String iterator : photos) {
                list.add(new PhotoItem(AvatarUrlHelper.getImageUrl(iterator)));
            }
        }
        views.photoGrid.setPhotos(list);
    }

    static class PhotoGridViews {
        NineGridlayout photoGrid;
        View container;

        public PhotoGridViews(View view) {
            photoGrid = (NineGridlayout) view.findViewById(R.id.photo_nine_grid);
            container = view.findViewById(R.id.photo_container);
        }
    }
}
