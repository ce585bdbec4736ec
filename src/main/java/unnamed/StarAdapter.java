/*
 * Feeds guild stars to GuildGridAdapter, with each star's userName as label and logoUrl as icon.
 */
package unnamed;

import android.app.Activity;

import cn.brivovia.guild.biz.home.modle.Star;

import java.util.List;

/** The guild stars grid (GuildGridAdapter). */
public final class StarAdapter extends GuildGridAdapter<Star> {
    public boolean editing;

    public StarAdapter(List<Star> items, Activity activity) {
        super(items, activity);
    }

    /**
     * Replaces the list reference and redraws the whole grid; later changes to the passed list
     * show on the next redraw.
     */
    public void setData(List<Star> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    protected String labelOf(Star item) {
        return item.userName;
    }

    @Override
    protected String iconOf(Star item) {
        return item.logoUrl;
    }

    @Override
    protected boolean isEditing() {
        return editing;
    }
}
