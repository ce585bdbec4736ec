/*
 * Extends the photo grid holder for topics that may be videos. For publish type 2 it shows a
 * square cover sized from the screen width and sends clicks on the cover or container to
 * VideoClickListener. For other types it hides the cover and sets a photo-tap listener. It keeps
 * its own view lookups and overrides bindPhotos to hide the cover when there are no photos.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.List;
import java.util.Observable;

public final class VideoPhotoHolder extends PhotoGridHolder {

    private VideoPhotoViews views;

    public VideoPhotoHolder(View video) {
        super(video);
        this.views = new VideoPhotoViews(video);
    }

    @Override
    public final void update(Observable observable, Object data) {
        if (data instanceof TopicInfo) {
            bindPhotos(((TopicInfo) data).getPhotos());
            // The cover is shown after bindPhotos has run, so for type 2 it is visible even when
            // bindPhotos hid it.
            if (((TopicInfo) data).getPublishType() == 2) {
                this.views.cover.setVisibility(View.VISIBLE);
                Context context = this.views.cover.getContext();

                // The side is two thirds of the screen width minus 110dp, capped at 160dp. If
                // those values come to 1080, 330 and 480 pixels, (1080-330)*2/3 = 500, which is
                // capped to 480.
                int width = (ToastUtil3.getScreenWidth(context) - ToastUtil3.dp2px(context, 110.0F)) * 2 / 3;
                int maxPx = ToastUtil3.dp2px(context, 160.0F);
                if (width > maxPx) {
                    width = maxPx;
                }
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.views.cover.getLayoutParams();
                lp.width = width;
                lp.height = width;
                VideoClickListener listener = new VideoClickListener(this, data);
                this.views.container.setOnClickListener(listener);
                this.views.cover.setOnClickListener(listener);
                return;
            }
            this.views.cover.setVisibility(View.GONE);
            this.views.photoGrid.itemClickListener = new PhotoGridItemClickListener(this, data);
        }
    }

    @Override
    protected final void bindPhotos(List<String> urlList) {
        if (urlList == null || urlList.size() == 0) {
            this.views.cover.setVisibility(View.GONE);
        }
        super.bindPhotos(urlList);
    }

    final static class VideoPhotoViews extends PhotoGridViews {

        ImageView cover;

        public VideoPhotoViews(View videoView) {
            super(videoView);
            this.cover = (ImageView) videoView.findViewById(R.id.video_cover);
        }
    }
}
