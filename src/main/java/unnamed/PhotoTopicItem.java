/*
 * Topic row type for posts with text and photos: after the shared binding in TopicItemBase, it
 * shows the optional expandable text and a photo grid, and for publish type 2 also a sized cover
 * image whose taps go to clickListener.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.brivovia.library.uilib.generic.ExpandableTextLayout;
import cn.brivovia.sns.base.widget.ninegridlayout.NineGridlayout;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.ArrayList;
import java.util.List;

public final class PhotoTopicItem extends TopicItemBase {
    /**
     * Receives taps on single grid photos; it is handed to the grid only when the publish type is
     * not 2.
     */
    public NineGridlayout.OnItemClickListener photoListener;

    @Override
    public final HolderTag createHolder(View rootView) {
        return new PhotoViewHolder(rootView);
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.feed_photo_topic_item;
    }

    @Override
    public final void bindData(HolderTag holder, TopicInfo item) {
        super.bindData(holder, item);
        PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

        //内容
        ExpandableTextLayout contentText = photoHolder.contentText;
        // Empty or null text hides the whole text block and nothing else is bound for it.
        if (TextUtils.isEmpty(item.getText())) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            CharSequence text = item.getText();
            PopupMenuHelper.showMenu(contentText.textView);
            // Without a formatter the raw text is shown and no touch handling is attached to the
            // inner text view.
            if (callback != null) {
                text = callback.format(contentText.getContext(), text);
                callback.bindTouch(contentText.textView);
            }

            contentText.setOnClickListener(clickListener);
            // The saved expandState restores this item's expanded or collapsed state, and
            // PhotoExpandListener saves later changes back to it.
            contentText.setText(text, item.expandState, new PhotoExpandListener(this, item));
        }

        //照片
        FrameLayout photoContainer = photoHolder.photoContainer;
        NineGridlayout photoGrid = photoHolder.photoGrid;
        ImageView videoCover = photoHolder.videoCover;
        List<String> galleryUrls = item.getPhotos();
        int publishType = item.getPublishType();
        // No photo URLs hides the container, grid and cover together, and the publish type is then
        // not consulted.
        if (galleryUrls == null || galleryUrls.size() == 0) {
            photoContainer.setVisibility(View.GONE);
            photoGrid.setVisibility(View.GONE);
            videoCover.setVisibility(View.GONE);
        } else {
            photoContainer.setVisibility(View.VISIBLE);
            photoGrid.setVisibility(View.VISIBLE);
            // One or many, each URL becomes one PhotoItem, in order, after passing through
            // AvatarUrlHelper.getImageUrl.
            List<PhotoItem> photos = new ArrayList<>(galleryUrls.size());
            if (galleryUrls.size() == 1) {
                photos.add(new PhotoItem(AvatarUrlHelper.getImageUrl(galleryUrls.get(0))));
            } else {
                for (String url : galleryUrls) {
                    photos.add(new PhotoItem(AvatarUrlHelper.getImageUrl(url)));
                }
            }
            photoGrid.setPhotos(photos);
            if(publishType == 2){
                videoCover.setVisibility(View.VISIBLE);
                Context context = videoCover.getContext();
                // The side is (screen width - dpToPx(110)) * 2 / 3, capped at dpToPx(160): with a
                // 1080 px width and dpToPx giving 330 and 480, (1080 - 330) * 2 / 3 = 500, capped
                // to 480.
                int dimen = (ToastUtil3.getScreenWidth(context) - ToastUtil3.dpToPx(context, 110f)) * 2 / 3;
                int max = ToastUtil3.dpToPx(context, 160f);
                dimen = dimen > max ? max : dimen;
                // The cast requires the cover's parent to supply FrameLayout.LayoutParams; the
                // existing object is edited in place to make the cover square.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoCover.getLayoutParams();
                layoutParams.width = dimen;
                layoutParams.height = dimen;
                photoContainer.setOnClickListener(clickListener);
                videoCover.setOnClickListener(clickListener);
            } else{
                videoCover.setVisibility(View.GONE);
                photoGrid.itemClickListener = photoListener;
            }
        }

    }


    /**
     * Fields assigned in findViews must not get initializers, because initializers run after the
     * base constructor returns and would overwrite them.
     */
    static final class PhotoViewHolder extends TopicViewHolder {
        /**
         * 内容文本
         */
        protected ExpandableTextLayout contentText;

        protected NineGridlayout photoGrid;

        protected FrameLayout photoContainer;
        protected ImageView videoCover;

        public PhotoViewHolder(View convertView) {
            super(convertView);
        }

        @Override
        final PhotoViewHolder findViews(View convertView) {
            // Runs from the base constructor; the cover is searched inside photoContainer, so the
            // container must be found first.
            this.contentText = (ExpandableTextLayout) convertView.findViewById(R.id.feed_topic_content_text);
            this.photoGrid = (NineGridlayout) convertView.findViewById(R.id.feed_topic_photo_grid);
            this.photoContainer = (FrameLayout) convertView.findViewById(R.id.feed_topic_video_container);
            this.videoCover = (ImageView) this.photoContainer.findViewById(R.id.feed_topic_video_cover);
            return this;
        }
    }
}
