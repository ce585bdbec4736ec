/*
 * Confirmation handler for expelling one guild member. On confirm it shows a deleting indicator,
 * sends an expel request for that single ucid with the dialog's checkbox state, and logs a
 * statistic keyed by guild id. ExpelMemberRequestCallback handles the request result.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Expel the group member
 *
 */
public final class ExpelMemberConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    final GuildBusinessCardFragment fragment;
    final long memberUcid;

    public ExpelMemberConfirmListener(GuildBusinessCardFragment guildBusinessCardFragment, long ucid) {
        this.fragment = guildBusinessCardFragment;
        this.memberUcid = ucid;
    }

    @Override
    public final void onConfirm(boolean checked) {
        this.fragment.showLoading(R.string.msg_deleting, true);
        // The request takes a list of ucids, so the one member is wrapped in a list sized for a
        // single item.
        List<Long> ucids = new ArrayList<>(1);
        ucids.add(Long.valueOf(this.memberUcid));
        RequestSender.getInstance().sendRequest(RequestFactory.buildExpelRequest(GuildBusinessCardFragment.getGuildId(this.fragment), ucids, checked), new ExpelMemberRequestCallback(this));
        StatisticsTracker.getInstance().addStat("btn_conexpelguildmber", "ghmp_td", String.valueOf(GuildBusinessCardFragment.getGuildId(this.fragment)));
    }

    /**
     * Cancelling sends no request and leaves the card as it is.
     */
    @Override
    public final void onCancel(boolean checked) {
    }
}
