/*
 * Sends one approval decision once a guild id arrives in onResult, and hands the outcome to
 * callbacks that receive this listener and so its public controller and resultListener. Join
 * requests go through JoinGuildRequester. Gift requests are built here as a network request whose
 * finish and error become the LoadCallback's onCompleted and onFailed.
 */
package cn.brivovia.guild.biz.management.todo.biz;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import unnamed.GiftApproveResultCallback;
import unnamed.GuildApproveController;
import unnamed.GuildApproveResultCallback;
import unnamed.GuildTodoOperation;
import unnamed.JoinGuildRequester;
import unnamed.LoadCallback;
import unnamed.RequestSender;

/**
 * Runs one "guild_approve" once the guild id is known: page type 0 approves or refuses join
 * requests, any other page type gift requests.
 */
public class GuildApproveSubmitListener extends IResultListener {
    public final GuildApproveController controller;
    final int pageType;
    final String approveId;
    final int approveType;
    final int isBlack;
    public final IResultListener resultListener;

    public GuildApproveSubmitListener(GuildApproveController controller, int pageType, String approveId, int approveType,
            int isBlack, IResultListener resultListener) {
        this.controller = controller;
        this.pageType = pageType;
        this.approveId = approveId;
        this.approveType = approveType;
        this.isBlack = isBlack;
        this.resultListener = resultListener;
    }

    @Override
    public void onResult(Bundle bundle) {
        // A null bundle or a guildId of 0 or less ends at once with result false, and no request
        // is sent.
        long guildId = bundle != null ? bundle.getLong("guildId") : 0;
        if (guildId <= 0) {
            Bundle failed = new Bundle();
            failed.putBoolean("result", false);
            resultListener.onResult(failed);
            return;
        }
        if (pageType == 0) {
            JoinGuildRequester.getInstance().requestJoinGuildApproval(guildId, approveId, approveType, isBlack,
                    new GuildApproveResultCallback(this));
            return;
        }
        final LoadCallback callback = new GiftApproveResultCallback(this);
        Request request = new Request(GuildTodoOperation.TYPE_GIFT_APPROVAL);
        request.setRequestPath("/api/guild.todo.applyGiftApproval");
        // Memory and data caching are switched off, as GuildInfoRequest also does for its
        // requests.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        // approveId goes out unchanged as the ids string, approveType as result, and isBlack as
        // given.
        request.put("ids", approveId);
        request.put("result", approveType);
        request.put("isBlack", isBlack);
        RequestSender.getInstance().sendRequest(request, new RequestManager.RequestListener() {
            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                callback.onCompleted(resultData);
            }

            @Override
            public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
                callback.onFailed(errorCode, message);
            }
        });
    }
}
