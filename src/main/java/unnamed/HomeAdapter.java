package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexData;

import java.util.ArrayList;
import java.util.List;

/**
 * The sections of the home list. A section's view type and stable id are its ItemType minus one.
 * The editor's recommendation shows as IndexRecommendHolder, the activity adverts as
 * AdBannerHolder, the game lists as RankingListHolder; any other section shows its title.
 */
public final class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<IndexData> dataList;
    private final List<IndexData> items = new ArrayList<IndexData>();
    public ExposureTracker exposureTracker;

    public HomeAdapter(Context context, List<IndexData> dataList) {
        this.context = context;
        this.dataList = dataList != null ? dataList : new ArrayList<IndexData>();
        refreshItems();
    }

    /** Forgets the sections shown. */
    public final void clearItems() {
        items.clear();
    }

    /** Takes again every section of the data that has something to show. */
    public final void refreshItems() {
        items.clear();
        for (IndexData data : dataList) {
            if (data != null && data.itemType > 0) {
                items.add(data);
            }
        }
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

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int type = viewType + 1;
        if (type == ItemType.RECOMMEND) {
            return new IndexRecommendHolder(newCard());
        } else if (type == ItemType.ACTIVITY_AD) {
            return new AdBannerHolder(newCard());
        } else if (type == ItemType.DAILY_RECOMMEND || type == ItemType.NEW_GAME_RANK
                || type == ItemType.NET_GAME_RANK) {
            return new RankingListHolder(newCard());
        }
        TextView title = new TextView(context);
        title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TitleHolder(title);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IndexData data = items.get(position);
        if (holder instanceof BaseViewHolder) {
            BaseViewHolder card = (BaseViewHolder) holder;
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
            titleView.setVisibility(TextUtils.isEmpty(data.title) ? View.GONE : View.VISIBLE);
        }
    }
}
