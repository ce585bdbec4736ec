/*
 * Binds a list of public account articles to the rows of a list view. Each row is either reused or
 * inflated from an item layout, then shows the article's title and loads its picture through
 * ImageDisplayHelper. The list is held in the public articles field, which starts empty, so the
 * adapter reports zero rows until a list is assigned.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

/**
 * The articles listed under a public account message's cover: each row its title and picture.
 */
public final class PublicAccountArticleAdapter extends BaseAdapter {
    final Context context;
    public List<PublicAccountContentParser.PublicAccountArticle> articles = Collections.emptyList();

    public PublicAccountArticleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.articles.size();
    }

    @Override
    public Object getItem(int position) {
        return this.articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is the id, so an id names a place in the list rather than a particular
        // article.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled as it is. A new row is inflated without attaching it, so the
        // parent adds it itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(this.context).inflate(R.layout.im_public_account_article_item, parent, false);
        PublicAccountContentParser.PublicAccountArticle article = this.articles.get(position);
        ((TextView) view.findViewById(R.id.article_title)).setText(article.title);
        ImageDisplayHelper.displayImageDefault((ImageView) view.findViewById(R.id.article_image), article.imageUrl);
        return view;
    }
}
