/*
 * Click listener that asks the trumpet target-list fragment to reload its targets each time the
 * bound view is clicked.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.speaker.GuildTrumpetSelectListFragment;

public final class TrumpetSelectListClickListener implements View.OnClickListener {
	final GuildTrumpetSelectListFragment fragment;
	
	public TrumpetSelectListClickListener(GuildTrumpetSelectListFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onClick(View v) {
	    GuildTrumpetSelectListFragment.reloadTargets(fragment);		
	}

}
