/*
 * Deletes one notice once the host has returned the guild id. onResult builds request type 50065
 * for the delete path, with memory and data caching off, and sends it with the fragment as
 * listener. The fragment's onRequestFinished then removes the row at selectedPosition.
 */
package cn.brivovia.guild.biz.management.notice;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import unnamed.RequestSender;

class NoticeDeleteListener extends IResultListener {
    final GuildNoticeFragment fragment;
    final long noticeId;

    NoticeDeleteListener(GuildNoticeFragment fragment, long noticeId) {
        this.fragment = fragment;
        this.noticeId = noticeId;
    }

    @Override
    public void onResult(Bundle handle) {
        // A null bundle carries no guild id, and nothing is sent.
        if (handle != null) {
            Long guildId = handle.getLong("guildId");
            RequestSender sender = RequestSender.getInstance();
            Long g = guildId;
            Long noticeId = this.noticeId;
            Request req = new Request(50065);
            req.setRequestPath("/api/guild.notice.delete");
            req.setMemoryCacheEnabled(false);
            req.setDataCacheEnabled(false);
            req.put("guildId", g.longValue());
            req.put("noticeId", noticeId.longValue());
            sender.sendRequest(req, this.fragment);
        }
    }
}
