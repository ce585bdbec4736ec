package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexData;

/**
 * A list row's views, bound to an item of type T: subclasses build the row once (buildLayout) and
 * fill it for each item (bind, bindItem, bindView, bindData, bindListeners).
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected final Context context;
    public T data;
    /** A home card: the section it shows and the layout its views go into (the card itself). */
    public IndexData cardItem;
    public LinearLayout container;
    /** Whether the card is on the page that shows (its banner may scroll). */
    public boolean isActive = true;
    /** The row's child views by id, and what the row reports its clicks to. */
    public final ViewFinder views;
    public Object listener;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        this.views = new ViewFinder(itemView);
        if (itemView instanceof LinearLayout) {
            this.container = (LinearLayout) itemView;
        }
    }

    public void buildLayout() {
    }

    /**
     * Counts the card's adverts as seen: each stat not yet reported is reported once (and keeps
     * the view it belongs to as its tag).
     */
    protected void bindExposureStats(View view, java.util.List<cn.brivovia.gamemanager.home.usercenter.model.pojo.ExposureStat> stats) {
        view.setTag(stats);
        if (stats == null) {
            return;
        }
        for (cn.brivovia.gamemanager.home.usercenter.model.pojo.ExposureStat exposure : stats) {
            if (exposure != null && exposure.enable && exposure.stat != null) {
                exposure.enable = false;
                StatisticsTracker.getInstance().addStat(exposure.stat.action, exposure.stat.a1, exposure.stat.a2, exposure.stat.a3);
            }
        }
    }

    public void bindData() {
    }

    public void bind(T item, int position) {
    }

    public void bindItem(T item, int position) {
    }

    public void bindView(T item, int position) {
    }

    public void bindListeners(T item, int position) {
    }
}
