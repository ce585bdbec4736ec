/*
 * Renders a list of forum posts, holding items as plain Objects and drawing only those entries
 * that are ForumMsgListObj. addPosts appends to items, and getView reads each row's two holders
 * from view tags keyed by view id. A post row shows its header, hides the divider, and passes
 * avatar, name, relative time and text into HorizontalPostAuthorView, then sets the subject and an
 * optional image.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.gamemanager.forum.model.pojo.ForumMsgListObj;
import cn.brivovia.gamemanager.forum.view.HorizontalPostAuthorView;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.ArrayList;

public final class ForumPostAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    public ArrayList<Object> items = new ArrayList();
    private String keyword = "";
    private Context context;

    public ForumPostAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public final void setKeyword(String keyword) {
        if (!this.keyword.equals(keyword)) {
            this.keyword = keyword;
        }
    }

    /**
     * Appends rather than replaces, so a later page keeps the earlier posts; nothing here calls
     * notifyDataSetChanged, so the caller must.
     */
    public final void addPosts(ArrayList<ForumMsgListObj> posts) {
        this.items.addAll(posts);
    }

    public final int getCount() {
        return this.items.size();
    }

    /**
     * Out-of-range positions such as -1 or getCount() return null instead of throwing.
     */
    public final Object getItem(int position) {
        return position < this.getCount() && position >= 0 ? this.items.get(position) : null;
    }

    public final long getItemId(int position) {
        return 0L;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // Setup runs only for a freshly inflated row: the author text is set to 14sp with a top
        // margin and color once, and both holders are stored.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.forum_post_item, (ViewGroup)null);
            PostHolder holder = new PostHolder();
            holder.headerView = convertView.findViewById(R.id.forum_post_header);
            holder.authorView = (HorizontalPostAuthorView)convertView.findViewById(R.id.forum_post_author);
            holder.authorView.contentText.setTextSize(14.0F);
            ((ViewGroup.MarginLayoutParams)holder.authorView.contentText.getLayoutParams()).topMargin = this.context.getResources().getDimensionPixelSize(R.dimen.sns_top_margin);
            holder.authorView.contentText.setTextColor(this.context.getResources().getColor(R.color.forum_post_author_text));
            holder.imageView = (NGImageView)convertView.findViewById(R.id.forum_post_image);
            holder.subjectView = (TextView)convertView.findViewById(R.id.forum_post_subject);
            // each holder is tagged under the id of the view it wraps
            convertView.setTag(R.id.forum_post_header, holder);
            TipHolder holder2 = new TipHolder();
            holder2.divider = convertView.findViewById(R.id.forum_post_divider);
            holder2.tipText = (TextView)convertView.findViewById(R.id.forum_post_tip);
            convertView.setTag(R.id.forum_post_divider, holder2);
        }

        // If either holder is null or the item is not a post, nothing is rebound, and a recycled
        // row keeps whatever it last showed.
        PostHolder ph = (PostHolder)convertView.getTag(R.id.forum_post_header);
        TipHolder th = (TipHolder)convertView.getTag(R.id.forum_post_divider);
        Object post = this.items.get(position);
        if (ph != null && th != null && post != null && post instanceof ForumMsgListObj) {
            ForumMsgListObj mPost = (ForumMsgListObj)post;
            ph.headerView.setVisibility(View.VISIBLE);
            th.divider.setVisibility(View.GONE);
            // The relative time is measured against the post's serverTime rather than the device
            // clock.
            String time = DateTimeFormatter.formatRelativeSeconds(mPost.dateLine, mPost.serverTime);
            HorizontalPostAuthorView authorView = ph.authorView;
            int ucId = mPost.ucId;
            String photoUrl = mPost.avatarUrl;
            // The ucId is appended as a uid query parameter only when an avatar URL exists, e.g.
            // "a.png" with ucId 7 gives "a.png?uid=7"; an empty URL passes "" through.
            authorView.bindData(TextUtils.isEmpty(photoUrl) ? "" : photoUrl + "?uid=" + ucId, mPost.username, null, time, mPost.text, false);
            ph.subjectView.setText(mPost.subject);
            // A null or empty imageUrl hides the image view so a recycled row does not keep
            // another post's picture.
            if (!TextUtils.isEmpty(mPost.imageUrl)) {
                ph.imageView.setVisibility(View.VISIBLE);
                ImageDisplayHelper.displayImage(ph.imageView, mPost.imageUrl, R.drawable.forum_default_logo);
            } else {
                ph.imageView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Divider and tip label, stored under the divider's id.
     */
    final class TipHolder {
        View divider;
        TextView tipText;

        TipHolder() {
        }
    }

    final class PostHolder {
        View headerView;
        HorizontalPostAuthorView authorView;
        NGImageView imageView;
        TextView subjectView;

        PostHolder() {
        }
    }
}
