/*
 * Binds a RecyclerView whose rows are plain padded TextViews: the tags come first, then the
 * videos. Each row's text and the URL it opens are chosen when the row is bound, and tapping the
 * row passes that URL to AppUtils.openUrl. The constructor keeps the given lists themselves, so
 * the adapter reads whatever they hold at bind time.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamedetail.model.ArticleTag;
import cn.brivovia.gamemanager.game.gamedetail.model.GameVideoInfo;

import java.util.List;

/**
 * The row of a game's news tags followed by its videos: a tag opens its article list (its own page
 * or the list of its category), a video opens the video.
 */
public final class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagHolder> {
    final Context context;
    final List<ArticleTag> tags;
    final List<GameVideoInfo> videos;
    final GameDetailParams params;

    static final class TagHolder extends RecyclerView.ViewHolder {
        final TextView text;

        TagHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }

    public TagAdapter(Context context, List<ArticleTag> tags, List<GameVideoInfo> videos, GameDetailParams params) {
        this.context = context;
        this.tags = tags;
        this.videos = videos;
        this.params = params;
    }

    @Override
    public int getItemCount() {
        // Tags take positions 0 to tags.size()-1 and videos follow; for example, 3 tags and 2
        // videos give 5 rows, with position 4 being video 1.
        return tags.size() + videos.size();
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        // 8dp converted to pixels and truncated by the cast; at density 1.5 that is 12 px at the
        // sides and 6 px at the top and bottom.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding / 2, padding, padding / 2);
        return new TagHolder(text);
    }

    @Override
    public void onBindViewHolder(TagHolder holder, int position) {
        final String url;
        if (position < tags.size()) {
            ArticleTag tag = tags.get(position);
            holder.text.setText(tag.getTagName());
            // A null or empty tag URL falls back to the category list built from cateId; for
            // example, cateId 7 gives "/article/listType.html?fid=7".
            url = !TextUtils.isEmpty(tag.url) ? tag.url : "/article/listType.html?fid=" + tag.cateId;
        } else {
            // Subtracting the tag count maps the position into the video list.
            GameVideoInfo video = videos.get(position - tags.size());
            holder.text.setText(video.title);
            url = video.url;
        }
        // A new listener is set on every bind, so a recycled view opens the URL of its current row
        // and not the one it showed before.
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openUrl(url);
            }
        });
    }
}
