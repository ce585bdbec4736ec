/*
 * Binds SingleGameData sections to RecyclerView holders: a section's itemType picks the holder
 * kind, each new holder gets its own vertical LinearLayout card, and binding rebuilds a holder's
 * views only for a different data object before filling them and telling itemCallback.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.SingleGameData;

import java.util.ArrayList;
import java.util.List;

/**
 * The sections of the single game channel. A section's view type is its item type and its stable
 * id the item type minus one.
 */
public final class SingleGameAdapter extends RecyclerView.Adapter<SingleGameBaseHolder> {

    /** Told each time a section card is bound. */
    public interface ItemCallback {
        void onItemBound(SingleGameBaseHolder holder, int position);
    }

    private final Context context;
    private final List<SingleGameData> dataList;
    public ItemCallback itemCallback;

    public SingleGameAdapter(Context context, List<SingleGameData> dataList) {
        this.context = context;
        // A null list becomes empty, so getItemCount returns 0 instead of throwing.
        this.dataList = dataList != null ? dataList : new ArrayList<SingleGameData>();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Item type 3 gives id 2; two sections of the same type share one id.
        return dataList.get(position).itemType - 1;
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).itemType;
    }

    @Override
    public SingleGameBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Any other type, unknown ones included, gets the recommend holder.
        if (viewType == SingleGameData.NAVIGATE) {
            return new SingleGameNavigateHolder(card);
        } else if (viewType == SingleGameData.ALBUM) {
            return new SingleGameAlbumHolder(card);
        }
        return new SingleGameRecommendHolder(card);
    }

    @Override
    public void onBindViewHolder(SingleGameBaseHolder holder, int position) {
        SingleGameData data = dataList.get(position);
        // Compared by identity: a holder bound to another object rebuilds its views, while
        // rebinding the same object only calls bindData.
        if (holder.gameData != data) {
            holder.gameData = data;
            holder.createViews();
        }
        holder.bindData();
        if (itemCallback != null) {
            itemCallback.onItemBound(holder, position);
        }
    }
}
