/*
 * Dialog confirm listener that has the trumpet fragment send its trumpet message when the user
 * confirms.
 */
package unnamed;

import cn.brivovia.guild.biz.management.speaker.GuildTrumpetFragment;

public final class TrumpetConfirmAction implements CustomDialog.OnConfirmListener {
	final GuildTrumpetFragment fragment;
	public TrumpetConfirmAction(GuildTrumpetFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onConfirm() {
		GuildTrumpetFragment.sendTrumpet(fragment);
	}
}
