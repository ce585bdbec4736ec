/*
 * Binds forum thread search results to list rows, recycling rows through a view holder. Each row
 * shows the subject with HTML tags stripped, a status icon picked from the tag, digest and stick
 * fields, replies/views text and the author name. Words set by setKeyword are colored wherever
 * they occur in the title.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.gamemanager.forum.fragment.SearchPostFragment;

import java.util.ArrayList;

public final class SearchPostAdapter extends BaseAdapter {
    public Context context;
    private LayoutInflater inflater;
    public ArrayList<SearchPostFragment.ThreadItem> items;

    /**
     * Starts empty so highlight has a non-null string before setKeyword is called; an empty
     * keyword colors nothing.
     */
    private String keyword = "";

    public final class PostViewHolder {
        ImageView icon;
        TextView replyCount;
        View divider;

        TextView title;
        TextView viewCount;

    }

    public SearchPostAdapter(ArrayList<SearchPostFragment.ThreadItem> threaditem, Context context) {
        items = threaditem;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        // Unlike the other adapters, an out-of-range position throws here.
        return items.get(position);
    }

    public final long getItemId(int itemId) {
        return itemId;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        PostViewHolder holder;
        if (view == null) {
            holder = new PostViewHolder();
            view = inflater.inflate(R.layout.ng_listitem_forum_threadsearchresult, null);
            holder.icon = (ImageView) view.findViewById(R.id.ng_forum_topic_recommended_iv);
            holder.title = (TextView) view.findViewById(R.id.ng_forum_topic_title_tv);
            holder.replyCount = (TextView) view.findViewById(R.id.ng_forum_topic_reply_tv);
            holder.viewCount = (TextView) view.findViewById(R.id.ng_forum_topic_browse_tv);
            holder.divider = view.findViewById(R.id.ng_forum_topic_divider_v);

            view.setTag(holder);
        } else {
            holder = (PostViewHolder) view.getTag();
        }

        SearchPostFragment.ThreadItem item = items.get(position);

        // For example 5 replies and 120 views show as 5/120; the author name goes into the view
        // held as viewCount.
        holder.replyCount.setText(Html.fromHtml(item.replies + "/" + item.views));
        holder.viewCount.setText(Html.fromHtml("" + item.authorName));

        // Default icon, kept when the branch below is entered but no digest, stick or known tag
        // check matches, such as digest 2 with no tag.
        Drawable drawable = context.getResources().getDrawable(R.drawable.ng_forum_recommend_jing);
        // 去掉标题中的 HTML 标签
        String title = item.subject.replaceAll("<(.|\n)*?>", "");
        // Six spaces are prepended only when an icon is shown, so titles without an icon start
        // flush.
        String prefix = "      ";
        // Later checks override earlier ones: a stuck digest thread tagged 火 ends with the huo
        // icon because the tag test runs last, while an unknown tag keeps the stick or digest
        // icon.
        if (!TextUtils.isEmpty(item.tag) || item.digest != 0 || item.stick) {
            title = prefix + title;

            if (item.digest == 1) {
                drawable = context.getResources().getDrawable(R.drawable.ng_forum_recommend_jing);
            }

            if (item.stick) {
                drawable = context.getResources().getDrawable(R.drawable.ng_forum_recommend_ding);
            }

            String status = item.tag;
            if ("精".equals(status)) {
                drawable = context.getResources().getDrawable(R.drawable.ng_forum_recommend_jing);
            } else if ("火".equals(status)) {
                drawable = context.getResources().getDrawable(R.drawable.ng_forum_recommend_huo);
            } else if ("顶".equals(status)) {
                drawable = context.getResources().getDrawable(R.drawable.ng_forum_recommend_ding);
            } else if ("荐".equals(status)) {
                drawable = context.getResources().getDrawable(R.drawable.ng_forum_recommend_tui);
            } else if ("锁".equals(status)) {
                drawable = context.getResources().getDrawable(R.drawable.ng_forum_recommend_suo);
            } else if ("抢".equals(status)) {
                drawable = context.getResources().getDrawable(R.drawable.ng_forum_recommend_qiang);
            } else if ("投".equals(status)) {
                drawable = context.getResources().getDrawable(R.drawable.ng_forum_recommend_vote);
            } else if ("赏".equals(status)) {
                drawable = context.getResources().getDrawable(R.drawable.ng_forum_recommend_upup);
            }
            holder.icon.setImageDrawable(drawable);
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        holder.title.setText(highlight(title, keyword));
        holder.divider.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * Each non-empty whitespace-separated word is found left to right, case-sensitively, each
     * match getting its own span; the search resumes after the match end. Example: "abab" with
     * keyword " ab  b" splits to ["", "ab", "b"], giving spans 0–2, 2–4, 1–2 and 3–4.
     */
    private static SpannableString highlight(String source, String keyword) {
        SpannableString s = new SpannableString(source);
        for (String kw : keyword.split("\\s+")) {
            if (!TextUtils.isEmpty(kw)) {
                int start = 0;
                do {
                    if (source.indexOf(kw, start) < 0) {
                        break;
                    }
                    start = source.indexOf(kw, start);
                    ForegroundColorSpan fcs = new ForegroundColorSpan(0xffff8800);
                    s.setSpan(fcs, start, start + kw.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    start += kw.length();
                } while (true);
            }
        }

        return s;
    }

    /**
     * 用于高亮显示的搜索关键字段
     */
    public final void setKeyword(String k) {
        // A null argument leaves the previous keyword in place; the new keyword takes effect on
        // the next getView, as nothing here refreshes the list.
        if (k != null) {
            keyword = k;
        }
    }
}
