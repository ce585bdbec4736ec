/*
 * Binds a list of favorited forum threads to list rows, reusing each row's child views through a
 * holder stored as the row's tag. Callers fill the public threads list and timeOffset before the
 * list asks for views; getView then renders the avatar, cleaned title, short date, author, board
 * and up to three attachment thumbnails for each thread. Avatar and author clicks go to separate
 * listener classes that carry the adapter and thread, while thumbnail clicks open a picture viewer
 * over the thread's full URL list. Touch events are passed to an optional touchHandler without
 * being consumed.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.forum.model.pojo.MyFavoriteThread;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.ArrayList;

public final class FavoriteAdapter extends BaseAdapter implements View.OnTouchListener {
    /**
     * Shared by every row for attachment thumbnails and built once in the static block below,
     * unlike the avatar options, which are rebuilt on each bind.
     */
    protected static ImageOptions.DisplayOptions imageOptions;
    public FragmentCallback itemListener = null;
    private LayoutInflater inflater;
    private int layoutMode;
    public SwipeTouchListener touchHandler;
    public ArrayList<MyFavoriteThread> threads = new ArrayList();
    public Context context;
    public long timeOffset;

    static {
        ImageOptions.DisplayOptions options = new ImageOptions.DisplayOptions();
        options.failResId = R.drawable.forum_default_logo;
        options.emptyResId = R.drawable.forum_default_logo;
        options.cacheOnDisk = true;
        options.considerExifParams = true;
        // RGB_565 stores two bytes per pixel instead of four, halving thumbnail bitmap memory at
        // the cost of the alpha channel.
        ImageOptions.DisplayOptions configured = options.withBitmapConfig(Bitmap.Config.RGB_565);
        configured.imageScaleType = ImageOptions.ScaleTypeCodes.inSampleInt;
        imageOptions = configured;
    }

    public FavoriteAdapter(Context context, int layoutMode) {
        this.context = context;
        this.layoutMode = layoutMode;
        this.inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
        context.getResources().getDimensionPixelSize(R.dimen.forum_favorite_avatar_size);
    }

    public final int getCount() {
        return this.threads.size();
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return (long)position;
    }

    /**
     * position must lie in 0..threads.size()-1, or get throws.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        MyFavoriteThread thread = this.threads.get(position);
        FavoriteHolder holder;
        // A new row is inflated and its child views are looked up once; recycled rows get back the
        // holder that setTag attaches at the end of this method.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.forum_favorite_item, (ViewGroup)null);
            holder = new FavoriteHolder();
            holder.avatarView = (NGImageView)convertView.findViewById(R.id.favorite_avatar);
            holder.authorView = (TextView)convertView.findViewById(R.id.favorite_author);
            holder.attachmentsLayout = (RelativeLayout)convertView.findViewById(R.id.attachments_layout);
            holder.attachmentCountView = (TextView)convertView.findViewById(R.id.attachment_count_view);
            holder.boardView = (TextView)convertView.findViewById(R.id.favorite_board);
            holder.timeView = (TextView)convertView.findViewById(R.id.favorite_time);
            holder.titleView = (TextView)convertView.findViewById(R.id.favorite_title);
            holder.attachView1 = (NGImageView)convertView.findViewById(R.id.attach_view_1);
            holder.attachView2 = (NGImageView)convertView.findViewById(R.id.attach_view_2);
            holder.attachView3 = (NGImageView)convertView.findViewById(R.id.attach_view_3);
        } else {
            holder = (FavoriteHolder)convertView.getTag();
        }

        // The avatar options take the avatar view's layout width and height plus the corner radius
        // dimension, and are rebuilt on every bind.
        ViewGroup.LayoutParams parames = holder.avatarView.getLayoutParams();
        int cornerRadiusPixels = (int)this.context.getResources().getDimension(R.dimen.forum_attach_corner_radius);
        ImageOptions.DisplayOptions options = ImageOptionsFactory.getSizedRoundedOptions(parames.width, parames.height, cornerRadiusPixels);
        holder.avatarView.setImageUrl(thread.avatarUrl, options, null);
        holder.avatarView.setOnClickListener(new FavoriteTitleClickListener(this, thread));
        TextView titleView = holder.titleView;
        // HTML tags are stripped first, then bbcode tags, then line breaks, so the title reaches
        // SpannableHelper as a single line of plain text.
        String title = ForumTextUtils.removeLineBreaks(ForumTextUtils.removeBbcodeTags(ForumTextUtils.stripHtmlTags(thread.title)));
        SpannableString titleText = new SpannableString(title);
        titleText = SpannableHelper.process(context, titleText);
        titleView.setText(titleText);
        TextView timeView = holder.timeView;
        // createTime is in seconds; casting to long before multiplying by 1000 keeps the
        // milliseconds from overflowing int, e.g. 1,700,000,000 seconds times 1000 is far past the
        // int limit. timeOffset is scaled to milliseconds the same way.
        String formatShortDate = DateTimeFormatter.formatShortDate((long)thread.createTime * 1000L, this.timeOffset * 1000L);
        timeView.setText(formatShortDate);
        holder.authorView.setText(thread.authorName);
        holder.authorView.setOnClickListener(new FavoriteAuthorClickListener(this, thread));
        holder.boardView.setText(thread.boardName);
        // A null or empty attachment list hides the whole thumbnail area; a recycled row has to be
        // reset here because it may still show another thread's attachments.
        if (thread.attachmentList != null && thread.attachmentList.size() != 0) {
            holder.attachmentsLayout.setVisibility(View.VISIBLE);
            String[] pictureUrls;
            // The count label appears only when there are more than three attachments, since only
            // three thumbnails are shown; e.g. 5 attachments show three images and a total of 5.
            if (thread.attachmentList.size() > 3) {
                holder.attachmentCountView.setVisibility(View.VISIBLE);
                holder.attachmentCountView.setText("共" + thread.attachmentList.size() + "张");
            } else {
                holder.attachmentCountView.setVisibility(View.GONE);
            }

            // Every attachment's asurl is collected, not only the three shown, so the viewer can
            // page through all of them.
            pictureUrls = new String[thread.attachmentList.size()];

            for(int i = 0; i < thread.attachmentList.size(); ++i) {
                pictureUrls[i] = thread.attachmentList.get(i).asurl;
            }

            // Thumbnails are taken as the first three children of attachmentsLayout by index, so
            // the layout must keep them as its first children. Slots past the attachment count are
            // hidden, e.g. 2 attachments leave slot 2 GONE.
            for(int i = 0; i < 3; ++i) {
                NGImageView attachImage = (NGImageView)holder.attachmentsLayout.getChildAt(i);
                if (i < thread.attachmentList.size()) {
                    // The thumbnail loads aurl, while a click opens the asurl list starting at
                    // index i.
                    attachImage.setImageUrl(thread.attachmentList.get(i).aurl, imageOptions, null);
                    attachImage.setOnClickListener(new PictureClickListener(pictureUrls, i));
                    attachImage.setVisibility(View.VISIBLE);
                } else {
                    attachImage.setVisibility(View.GONE);
                }
            }
        } else {
            holder.attachmentsLayout.setVisibility(View.GONE);
        }

        // Tagging on every bind, not only after inflation, keeps getTag returning this holder when
        // the row is reused.
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Returning false leaves the touched view free to handle the event after touchHandler has seen
     * it.
     */
    public final boolean onTouch(View v, MotionEvent event) {
        if (this.touchHandler != null) {
            this.touchHandler.onTouchEvent(event);
        }

        return false;
    }

    /**
     * Keeps a row's full picture URL array and the tapped index; on click the URLs are resolved,
     * the event is tracked, and the viewer opens at position.
     */
    final class PictureClickListener implements View.OnClickListener {
        int position = 0;
        String[] pictureUrls = null;

        public PictureClickListener(String[] pictureUrls, int position) {
            this.pictureUrls = pictureUrls;
            this.position = position;
        }

        public final void onClick(View v) {
            String[] urls = ForumTextUtils.resolveUrls(this.pictureUrls);
            StatisticsTracker.getInstance().trackEvent("btn_picture", "wdtz_sc", "", "");
            CommonUtils.showPictures(urls, this.position);
        }
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    final class FavoriteHolder {
        NGImageView avatarView;
        TextView authorView;
        RelativeLayout attachmentsLayout;
        TextView attachmentCountView;
        TextView boardView;
        TextView timeView;
        TextView titleView;
        NGImageView attachView1;
        NGImageView attachView2;
        NGImageView attachView3;

        private FavoriteHolder() {
        }
    }
}
