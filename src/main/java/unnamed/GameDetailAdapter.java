/*
 * RecyclerView adapter for the game detail list in which every position has its own view type. The
 * data list is copied into a position-keyed SparseArray, and getItemViewType returns the position
 * itself. onCreateViewHolder uses that type to look up the item and picks a holder class from its
 * GameDetailTab. Holders are sized up front from counts in their data, such as events, strategy
 * entries, articles or comments. Each holder gets the shared callbacks and initialises its views
 * before binding. Binding fills a holder only once, guarded by its hasLoaded flag, and attach and
 * detach events are forwarded to the holder.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.game.gamedetail.model.GameArticleInfo;
import cn.brivovia.gamemanager.game.gamedetail.model.GameCommentInfo;
import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailData;
import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailInfo;
import cn.brivovia.gamemanager.game.gamedetail.model.GameEventInfo;
import cn.brivovia.gamemanager.game.gamedetail.model.GameStrategyInfo;
import cn.brivovia.gamemanager.game.gamedetail.model.LikeGameInfo;

import java.util.List;

public final class GameDetailAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;
    /**
     * Keys run 0..n-1 in list order, so each key equals the adapter position. The map is filled
     * only in the constructor, so later changes to the caller's list are not seen.
     */
    private SparseArray<GameDetailData> dataByPosition = new SparseArray<>();
    private final Context context;
    private final GameDetailParams callbacks;

    /**
     * The list is read once here and not kept; a null list throws NullPointerException.
     */
    public GameDetailAdapter(Context context, List<GameDetailData> dataList, GameDetailParams callbacks) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.callbacks = callbacks;
        int index = 0;
        for (GameDetailData item : dataList) {
            dataByPosition.put(index, item);
            index++;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GameDetailViewHolder viewHolder = (GameDetailViewHolder) holder;
        // The data reference is set on every bind, but bindData runs only on a holder's first
        // bind. Each position has a unique view type, so a holder is only reused for its own
        // position and its content is never redrawn with another item's data.
        viewHolder.data = dataByPosition.get(position);
        if (!viewHolder.hasLoaded) {
            viewHolder.bindData();
            viewHolder.hasLoaded = true;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int resourceId) {
        GameDetailTab data = dataByPosition.get(resourceId).itemType;
        GameDetailData item = dataByPosition.get(resourceId);
        GameDetailViewHolder viewHolder;
        if (GameDetailTab.GAME_EVENTS.equals(data)) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ExpandableCard expandableCard = new ExpandableCard(context);
            expandableCard.setLayoutParams(layoutParams);
            GameEventInfo eventInfo = (GameEventInfo) item.data;
            // Event cards are built in code at full width and wrap-content height instead of being
            // inflated, and are sized by the number of events.
            viewHolder = new EventTimelineHolder(expandableCard, eventInfo.gameEvents.size(), callbacks.eventCallback);
        } else if (GameDetailTab.GAME_STRATEGY_SINGLE.equals(data)) {
            GameStrategyInfo strategyInfo = (GameStrategyInfo) item.data;
            // Requires at least one strategy group; only the first group's content count sizes the
            // holder.
            viewHolder = new StrategyCardHolder(inflater.inflate(R.layout.zq_strategy_card_item, container, false), strategyInfo.gameStrategies.get(0).contentList.size());
        } else if (GameDetailTab.GAME_STRATEGY_DUAL.equals(data)) {
            GameStrategyInfo strategyInfo = (GameStrategyInfo) item.data;
            // Requires at least two strategy groups; the holder is sized from the content counts
            // of the first two.
            viewHolder = new GameStrategyHolder(inflater.inflate(R.layout.zq_strategy_item, container, false), strategyInfo.gameStrategies.get(0).contentList.size(), strategyInfo.gameStrategies.get(1).contentList.size());
        } else if (GameDetailTab.GAME_STRATEGY_ALL.equals(data)) {
            viewHolder = new StrategyHolder(inflater.inflate(R.layout.zq_strategy_all_item, container, false));
        } else if (GameDetailTab.GAME_ARTICLE.equals(data)) {
            GameArticleInfo articleInfo = (GameArticleInfo) item.data;
            // Sized by the counts of videos, article tags and articles, in that order; any of
            // these lists being null throws NullPointerException.
            viewHolder = new GameNewsViewHolder(inflater.inflate(R.layout.zq_news, container, false),
                    articleInfo.gameVideoInfoList.size(), articleInfo.articleTagList.size(), articleInfo.gameArticleList.size());
        } else if (GameDetailTab.PLAYER_MUST_READ.equals(data)) {
            viewHolder = new MustReadHolder(inflater.inflate(R.layout.zq_empty, container, false));
        } else if (GameDetailTab.GAME_INTRODUCE.equals(data)) {
            GameDetailInfo detailInfo = (GameDetailInfo) item.data;
            // Each flag is false when its list or object is null. Screenshots count only when the
            // list is non-empty and its first image is vertical, so a list led by a horizontal
            // image gives false.
            boolean hasNotice = detailInfo.gameNoticeList != null && detailInfo.gameNoticeList.size() > 0;
            boolean hasRecharge = detailInfo.rechargeInfo != null;
            boolean hasScreenshots = detailInfo.gameImageList != null &&
                    detailInfo.gameImageList.size() > 0 && detailInfo.gameImageList.get(0).isVertical;
            viewHolder = new GameInfoHolder(inflater.inflate(R.layout.zq_info, container, false),
                    hasNotice, hasRecharge, hasScreenshots);
        } else if (GameDetailTab.LIKE_GAME.equals(data)) {
            LikeGameInfo likeGameInfo = (LikeGameInfo) item.data;
            viewHolder = new LikeGameHolder(inflater.inflate(R.layout.zq_like, container, false), likeGameInfo.dataWrapperList.size());
        } else if (GameDetailTab.SCALABLE_ENTRANCE.equals(data)) {
            viewHolder = new EntranceViewHolder(LayoutInflater.from(context).inflate(R.layout.zq_entrance, container, false));
        } else if (GameDetailTab.GAME_COMMENTS.equals(data)) {
            GameCommentInfo commentInfo = (GameCommentInfo) item.data;
            viewHolder = new GameCommentViewHolder(LayoutInflater.from(context).inflate(R.layout.zq_comment, container, false), commentInfo.commentList.size());
        } else if (GameDetailTab.RELATED_INFORMATION.equals(data)) {
            viewHolder = new RelatedInfoHolder(LayoutInflater.from(context).inflate(R.layout.zq_relative, container, false));
        } else {
            // Any other tab type, including a null itemType, falls through to an empty holder.
            viewHolder = new EmptyViewHolder(inflater.inflate(R.layout.zq_empty, container, false));
        }

        viewHolder.setCallback(callbacks);
        viewHolder.initViews();
        return viewHolder;
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ((GameDetailViewHolder) holder).onAttached();
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        ((GameDetailViewHolder) holder).onDetached();
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled((GameDetailViewHolder) holder);
    }

    @Override
    public final long getItemId(int position) {
        // Stable ids simply mirror positions, which is consistent because the data never changes
        // after construction.
        return position;
    }

    @Override
    public final int getItemCount() {
        return dataByPosition.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Returning the position gives each row its own type and its own recycled pool, which lets
        // onCreateViewHolder find the item from the type alone.
        return position;
    }
}
