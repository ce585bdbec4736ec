/*
 * Click handler that starts a new load through the wrapper's data provider, reporting to the
 * wrapper's own data callback. The click is ignored while no provider is set.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.common.activity.GuildListFragmentWrapperEx;

public final class GuildListExRefreshClickListener implements View.OnClickListener {
    final GuildListFragmentWrapperEx wrapper;

    public GuildListExRefreshClickListener(GuildListFragmentWrapperEx host) {
        this.wrapper = host;
    }

    public final void onClick(View v) {
        if (this.wrapper.dataProvider != null) {
            this.wrapper.dataProvider.load(this.wrapper.dataCallback);
        }
    }
}
