/*
 * The caller's list (dataList) is kept, along with a filtered list (items) that every
 * position-based method reads. refreshItems rebuilds items from dataList, so edits to dataList
 * appear only after refreshItems and a notify. onCreateViewHolder builds each holder as a card
 * with a title above a content container. onBindViewHolder sets the title on every bind but
 * rebuilds a holder's layout only when its section changes. exposureTracker, when set, is told the
 * id of each card-type section bound.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.home.main.model.pojo.EntranceListInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.AdTextPic;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.Headline;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexData;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexEditorRecommendData;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexGameListData;

import java.util.ArrayList;
import java.util.List;

/**
 * The sections of the home list. A section's view type and stable id are its ItemType minus one.
 * Each card shows the section's title above its content: the editor's recommendation as
 * IndexRecommendHolder, the activity adverts as AdBannerHolder, the game lists (the card types
 * IndexFragment.refreshHolderAt updates) as RankingListHolder; any other section shows its title.
 * A section with nothing to show (no games, no adverts) is left out.
 */
public final class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * The caller's list is held by reference, and a null list becomes an empty one.
     */
    private final List<IndexData> dataList;
    /**
     * These are the sections shown; positions index into this list, not into dataList.
     */
    private final List<IndexData> items = new ArrayList<IndexData>();
    public ExposureTracker exposureTracker;

    public HomeAdapter(Context context, List<IndexData> dataList) {
        this.context = context;
        this.dataList = dataList != null ? dataList : new ArrayList<IndexData>();
        refreshItems();
    }

    /** Forgets the sections shown. */
    public final void clearItems() {
        // Only the shown list is emptied; dataList is kept, and refreshItems brings the sections
        // back.
        items.clear();
    }

    /** Takes again every section of the data that has something to show. */
    public final void refreshItems() {
        items.clear();
        for (IndexData data : dataList) {
            // Null sections, sections with itemType 0 or below, and sections hasContent rejects
            // are all dropped.
            if (data != null && data.itemType > 0 && hasContent(data)) {
                items.add(data);
            }
        }
    }

    /** A game list has games, an advert section adverts, the headline a picture or words. */
    static boolean hasContent(IndexData data) {
        Object content = data.data;
        // A recommendation without image URLs is not accepted by this branch and goes on to the
        // branches below.
        if (content instanceof IndexEditorRecommendData && ((IndexEditorRecommendData) content).imageUrls != null
                && ((IndexEditorRecommendData) content).imageUrls.length > 0) {
            return true;
        } else if (content instanceof IndexGameListData) {
            List<?> games = ((IndexGameListData) content).dataWrapperList;
            return games != null && !games.isEmpty();
        } else if (content instanceof Headline) {
            Headline headline = (Headline) content;
            return headline.getHeadlinesPicAdm() != null
                    || (headline.getHeadlinesWordAdms() != null && !headline.getHeadlinesWordAdms().isEmpty());
        } else if (content instanceof AdTextPic) {
            return ((AdTextPic) content).adms != null && !((AdTextPic) content).adms.isEmpty();
        } else if (content instanceof EntranceListInfo) {
            return ((EntranceListInfo) content).getList() != null && !((EntranceListInfo) content).getList().isEmpty();
        }
        // Any other content counts only when it is non-null and the section has a title.
        return content != null && !TextUtils.isEmpty(data.title);
    }

    public final IndexData getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the type, so two sections with the same itemType share an id; for
        // example, itemType 3 gives id 2 and view type 2.
        return items.get(position).itemType - 1;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).itemType - 1;
    }

    private LinearLayout newCard() {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return card;
    }

    private TextView newTitle() {
        TextView title = new TextView(context);
        // The title gets ng_space_8 of padding on all four sides.
        int space = context.getResources().getDimensionPixelSize(R.dimen.ng_space_8);
        title.setPadding(space, space, space, space);
        title.setTextSize(16);
        title.setTextColor(context.getResources().getColor(R.color.comment_order_text_normal));
        title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return title;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Adding one undoes the minus one in getItemViewType and gives back the ItemType.
        int type = viewType + 1;
        // The card holds the section's title and, below it, the holder's container.
        LinearLayout card = newCard();
        LinearLayout content = newCard();
        BaseViewHolder holder;
        if (type == ItemType.RECOMMEND) {
            // Holders are built on the card, so the card is their itemView. The title added below
            // becomes its child 0.
            holder = new IndexRecommendHolder(card);
        } else if (type == ItemType.ACTIVITY_AD) {
            holder = new AdBannerHolder(card);
        } else if (type == ItemType.GAME_LIST || type == ItemType.GAME_RANK || type == ItemType.GAME_NEW
                || type == ItemType.GAME_GRID || type == ItemType.GAME_BANNER || type == ItemType.GAME_TOPIC) {
            holder = new RankingListHolder(card);
        } else {
            // Other types get a bare TitleHolder with no content container. It is not a
            // BaseViewHolder, so binding only sets its text.
            return new TitleHolder(newTitle());
        }
        card.addView(newTitle(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        card.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        holder.container = content;
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IndexData data = items.get(position);
        if (holder instanceof BaseViewHolder) {
            BaseViewHolder card = (BaseViewHolder) holder;
            // Child 0 of the card is the title added in onCreateViewHolder. A throwaway
            // TitleHolder reuses bind's text and visibility rule for it.
            new TitleHolder((TextView) ((ViewGroup) holder.itemView).getChildAt(0)).bind(data);
            // buildLayout runs only when the holder receives a different section object; bindData
            // runs on every bind.
            if (card.cardItem != data) {
                card.cardItem = data;
                card.buildLayout();
            }
            card.bindData();
            if (exposureTracker != null) {
                exposureTracker.markExposed(getItemId(position));
            }
        } else if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).bind(data);
        }
    }

    /** A section shown by its title only. */
    static final class TitleHolder extends RecyclerView.ViewHolder {
        final TextView titleView;

        TitleHolder(TextView itemView) {
            super(itemView);
            this.titleView = itemView;
        }

        void bind(IndexData data) {
            titleView.setText(data.title);
            // An empty title hides the view, so no blank title row is shown.
            titleView.setVisibility(TextUtils.isEmpty(data.title) ? View.GONE : View.VISIBLE);
        }
    }
}
