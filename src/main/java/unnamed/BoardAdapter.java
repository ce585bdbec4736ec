package unnamed;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The boards of a star's page (flowers given, guild flowers, active bloggers, forum admins): each
 * position has its own layout and holder (BoardItemInfo), bound to the board data of the loader.
 * The loader's changes redraw it.
 */
public final class BoardAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final Context context;
    private final RankBoardLoader loader;

    public BoardAdapter(Context context, RankBoardLoader loader) {
        this.context = context;
        this.loader = loader;
        loader.registerObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        int count = 0;
        while (loader.getBoard(count) != null) {
            count++;
        }
        return count;
    }

    /** Each position is its own view type, since every board has its own layout. */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BoardItemInfo info = loader.getBoard(viewType);
        View view = LayoutInflater.from(context).inflate(info.layoutId, parent, false);
        BaseViewHolder holder = HolderListAdapter.createHolder(info.holderClass, view);
        holder.listener = info.listener;
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bindItem(loader, position);
    }
}
