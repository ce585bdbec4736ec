/*
 * Shows a game's screenshots in a RecyclerView. Each item is an NGImageView whose size is fixed
 * when the holder is created, from the list's height. On bind, the view loads the image's URL and
 * gets a tap listener that records a statistic with the game id and the item's position.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.List;

/**
 * The screenshots of a game's detail page, side by side and as high as the list: upright shots
 * (showImages) at 9:16, others at 16:9. A tap is counted for the game.
 */
public final class GameImageAdapter extends RecyclerView.Adapter<GameImageAdapter.ImageHolder> {
    private final List<GameDetailInfo.GameImage> images;
    private final boolean vertical;
    private final int gameId;

    public GameImageAdapter(List<GameDetailInfo.GameImage> images, boolean vertical, int gameId) {
        this.images = images;
        this.vertical = vertical;
        this.gameId = gameId;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NGImageView view = new NGImageView(parent.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Uses the parent's layout height when it is a fixed positive value, else its measured
        // height, which is 0 before the parent has been laid out.
        int height = parent.getLayoutParams() != null && parent.getLayoutParams().height > 0
                ? parent.getLayoutParams().height : parent.getHeight();
        // Integer math with the multiply first: a height of 320 gives 180 when vertical, and 568
        // otherwise (5120 / 9, rounded down).
        int width = vertical ? height * 9 / 16 : height * 16 / 9;
        view.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, final int position) {
        holder.imageView.loadImage(images.get(position).url, ImageOptionsFactory.getDefaultOptions(), null);
        // The position is the one this holder was bound with. Both ids are sent as strings.
        holder.imageView.setOnClickListener(v -> StatisticsTracker.getInstance().addStat("detail_image", "zq_xq",
                String.valueOf(gameId), String.valueOf(position)));
    }

    static final class ImageHolder extends RecyclerView.ViewHolder {
        final NGImageView imageView;

        ImageHolder(NGImageView itemView) {
            super(itemView);
            this.imageView = itemView;
        }
    }
}
