/*
 * Chooses between two requests using the editor's isEditMode at the moment the guild id arrives.
 * An update (type 50066) carries the editor's noticeId; a publish (type 50007) carries only the
 * guild id and the text. Both go out uncached with the editor as listener, and its
 * onRequestFinished treats either reply as success without checking the type.
 */
package cn.brivovia.guild.biz.management.notice;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import unnamed.RequestSender;

/**
 * Sends the publish or update request for a notice once the guild id is known.
 */
class NoticeSubmitListener extends IResultListener {
    final GuildEditNoticeFragment fragment;
    /**
     * Trimmed text captured in onClick after the 50-character check.
     */
    final String content;

    NoticeSubmitListener(GuildEditNoticeFragment fragment, String content) {
        this.fragment = fragment;
        this.content = content;
    }

    @Override
    public void onResult(Bundle handle) {
        // With no guild id bundle, neither request is sent and the editor gets no callback.
        if (handle != null) {
            Long guildId = handle.getLong("guildId");
            // isEditMode and noticeId are read from the fragment now, not when the listener was
            // created.
            if (this.fragment.isEditMode) {
                RequestSender sender = RequestSender.getInstance();
                Long g = guildId;
                Long noticeId = this.fragment.noticeId;
                String content = this.content;
                Request req = new Request(50066);
                req.setRequestPath("/api/guild.notice.update");
                req.setMemoryCacheEnabled(false);
                req.setDataCacheEnabled(false);
                req.put("guildId", g.longValue());
                req.put("noticeId", noticeId.longValue());
                req.put("content", content);
                sender.sendRequest(req, this.fragment);
                return;
            }
            RequestSender sender = RequestSender.getInstance();
            Long g = guildId;
            String content = this.content;
            Request req = new Request(50007);
            req.setRequestPath("/api/guild.notice.publish");
            req.setMemoryCacheEnabled(false);
            req.setDataCacheEnabled(false);
            req.put("guildId", g.longValue());
            req.put("content", content);
            sender.sendRequest(req, this.fragment);
        }
    }
}
