/*
 * Requests the notice list once the guild id arrives from the host. Request type 50008 is the
 * value GuildNoticeFragment's onRequestFinished matches to fill the list.
 */
package cn.brivovia.guild.biz.management.notice;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import unnamed.RequestSender;

class NoticeListLoader extends IResultListener {
    final GuildNoticeFragment fragment;

    NoticeListLoader(GuildNoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle handle) {
        // Without a guild id bundle nothing is requested, and the fragment's state view keeps the
        // loading state set by loadNotices.
        if (handle != null) {
            Long guildId = handle.getLong("guildId");
            RequestSender sender = RequestSender.getInstance();
            Long g = guildId;
            Request req = new Request(50008);
            req.setRequestPath("/api/guild.notice.list");
            req.setMemoryCacheEnabled(false);
            req.setDataCacheEnabled(false);
            req.put("guildId", g.longValue());
            sender.sendRequest(req, this.fragment);
        }
    }
}
