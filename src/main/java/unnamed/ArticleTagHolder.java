/*
 * Holds the article tag card in a list: on construction it finds the cover image, loads a fixed
 * drawable source into it, and makes the whole row open the tag tabs through
 * ArticleTagClickListener.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.brivovia.gamemanager.game.gamedetail.model.ArticleTag;

import java.util.List;

public final class ArticleTagHolder extends RecyclerView.ViewHolder {
    private ImageView coverImage;
    /**
     * Read by the click listener; a null value makes clicks on the row do nothing.
     */
    GameDetailParams gameDetail;

    public ArticleTagHolder(View itemView, GameDetailParams gameDetail, List<ArticleTag> list) {
        super(itemView);
        this.gameDetail = gameDetail;
        this.coverImage = (ImageView) itemView.findViewById(R.id.article_cover_all);
        ImageLoaderFacade.getInstance().displayImage(ImageSource.DRAWABLE.wrap("2130838411"), this.coverImage, null);
        itemView.setOnClickListener(new ArticleTagClickListener(this, list));
    }
}
