/*
 * Base for the view holders of the game detail list. It keeps the item's root view and context,
 * the data set from outside and a callback that carries game parameters. Subclasses build views in
 * initViews and fill them in bindData; onAttached and onDetached do nothing by default.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailData;

public abstract class GameDetailViewHolder extends RecyclerView.ViewHolder
{
    /**
     * Set only through setCallback; the click listeners read gameId from it.
     */
    protected GameDetailParams callback;
    protected View rootView;
    public GameDetailData data;
    public Context context;
    public boolean hasLoaded;
    
    public GameDetailViewHolder(final View rootView) {
        super(rootView);
        this.hasLoaded = false;
        this.context = rootView.getContext();
        this.rootView = rootView;
    }
    
    public abstract void initViews();
    
    public abstract void bindData();
    
    public final void setCallback(final GameDetailParams callback) {
        this.callback = callback;
    }
    
    public void onAttached() {
    }
    
    public void onDetached() {
    }
}
