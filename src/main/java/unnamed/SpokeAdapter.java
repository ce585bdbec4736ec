/*
 * Feeds guild spokesmen to GuildGridAdapter, showing each one's userName as label and logoUrl as
 * icon.
 */
package unnamed;

import android.app.Activity;

import cn.brivovia.guild.biz.home.modle.Spoke;

import java.util.List;

/** The guild spokesmen grid (GuildGridAdapter). */
public final class SpokeAdapter extends GuildGridAdapter<Spoke> {
    /**
     * Read through isEditing(); setting it redraws nothing by itself, so call
     * notifyDataSetChanged() after.
     */
    public boolean editing;

    public SpokeAdapter(List<Spoke> items, Activity activity) {
        super(items, activity);
    }

    public void setData(List<Spoke> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    protected String labelOf(Spoke item) {
        return item.userName;
    }

    @Override
    protected String iconOf(Spoke item) {
        return item.logoUrl;
    }

    @Override
    protected boolean isEditing() {
        return editing;
    }
}
