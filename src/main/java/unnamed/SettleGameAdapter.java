/*
 * Feeds guild games to the shared grid adapter, where each cell shows the game's name and logo,
 * and editMode decides whether the grid draws in its editing state.
 */
package unnamed;

import android.app.Activity;

import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;

import java.util.List;

/** The settled games grid (GuildGridAdapter). */
public final class SettleGameAdapter extends GuildGridAdapter<GuildGameInfo> {
    public boolean editMode;

    public SettleGameAdapter(List<GuildGameInfo> items, Activity activity) {
        super(items, activity);
    }

    /**
     * Keeps the caller's list itself, not a copy, and redraws the grid.
     */
    public void setGameList(List<GuildGameInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    protected String labelOf(GuildGameInfo item) {
        return item.name;
    }

    @Override
    protected String iconOf(GuildGameInfo item) {
        return item.logoUrl;
    }

    @Override
    protected boolean isEditing() {
        return editMode;
    }
}
