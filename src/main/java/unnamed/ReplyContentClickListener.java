/*
 * Handles a tap on a reply's text. It refreshes the account, records a tracking event that depends
 * on whether the viewer is ownerUcId, fills the adapter's URL template with this reply's pid and
 * tid, and asks the adapter to open that reply.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.model.pojo.MyReply;

final class ReplyContentClickListener implements View.OnClickListener {
    final ReplyAdapter adapter;
    final MyReply reply;

    ReplyContentClickListener(ReplyAdapter adapter, MyReply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    public final void onClick(View v) {
        AccountManager.getInstance().refresh();
        if (AccountUtil.getUcId() == adapter.ownerUcId) {
            StatisticsTracker.getInstance().trackEvent("detail_activitie", "wdtz_hf", "", "");
        } else {
            StatisticsTracker.getInstance().trackEvent("detail_activitie", "tdtz_hf", String.valueOf(adapter.ownerUcId), "");
        }

        String url = adapter.urlTemplate.toString().replace("{replyId}", "" + reply.pid).replace("{topicId}", "" + reply.tid);
        adapter.openReplyTarget(reply.special, reply.tid, reply.pid, url);
    }
}
