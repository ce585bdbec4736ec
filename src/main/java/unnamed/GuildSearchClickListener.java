/*
 * Click handler that asks the guild fragment wrapper to reload; the clicked view itself is not
 * used.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.common.activity.GuildFragmentWrapper;

public final class GuildSearchClickListener implements View.OnClickListener {
    final GuildFragmentWrapper wrapper;

    public GuildSearchClickListener(GuildFragmentWrapper host) {
        this.wrapper = host;
    }

    public final void onClick(View v) {
        this.wrapper.reload();
    }
}
