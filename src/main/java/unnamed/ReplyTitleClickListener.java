/*
 * Handles a tap on a reply's original-thread title. It records an event that depends on ownership,
 * fills the URL template with reply id 0 and the thread id, and passes pid -1 so the adapter opens
 * the thread rather than the reply.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.model.pojo.MyReply;

final class ReplyTitleClickListener implements View.OnClickListener {
    final ReplyAdapter adapter;
    final MyReply reply;

    ReplyTitleClickListener(ReplyAdapter adapter, MyReply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    public final void onClick(View v) {
        AccountManager.getInstance().refresh();
        if (AccountUtil.getUcId() == adapter.ownerUcId) {
            StatisticsTracker.getInstance().trackEvent("detail_activitie", "wdtz_hfytz", "", "");
        } else {
            StatisticsTracker.getInstance().trackEvent("detail_activitie", "tdtz_hfytz", String.valueOf(adapter.ownerUcId), "");
        }

        String url = adapter.urlTemplate.toString().replace("{replyId}", "0").replace("{topicId}", "" + reply.tid);
        adapter.openReplyTarget(reply.special, reply.tid, -1, url);
    }
}
