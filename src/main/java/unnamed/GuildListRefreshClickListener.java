/*
 * Retry click handler for the plain guild-list wrapper. When a data provider exists it loads again
 * with the wrapper's data callback; otherwise nothing happens.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.common.activity.GuildListFragmentWrapper;

public final class GuildListRefreshClickListener implements View.OnClickListener {
    final GuildListFragmentWrapper wrapper;

    public GuildListRefreshClickListener(GuildListFragmentWrapper host) {
        this.wrapper = host;
    }

    public final void onClick(View v) {
        if (this.wrapper.dataProvider != null) {
            this.wrapper.dataProvider.load(this.wrapper.dataCallback);
        }
    }
}
