/*
 * Handles the reply to a guild gift request and decides what the user sees next. When the request
 * succeeded and "resultData" is true, it closes the loading dialog. It then either sends a chat
 * message naming the game to the user held in presidentUcid, or shows a toast when that id is not
 * positive. When the request succeeded but "resultData" is false, it sends a guild request whose
 * retry listener wraps this same instance, so the dialog stays open. On failure it closes the
 * dialog and shows a network-failure toast or the server's error message.
 */
package cn.brivovia.guild.biz.gift.utils;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.controller.ChatController;

import unnamed.ChatConstants;
import unnamed.GroupRequestBuilder;
import unnamed.GuildGiftRetryListener;
import unnamed.LoadingDialog;
import unnamed.NetworkState;
import unnamed.NetworkUtil;
import unnamed.RequestSender;
import unnamed.ToastUtil;
import unnamed.ToastUtil3;
import unnamed.UiHelper;

/**
 * All state is fixed at construction, so one instance carries the same dialog, ids and game name
 * through any retries.
 */
public final class GuildGiftResultListener extends IResultListener
{

    public final String gameName;
    public final Context context;
    public final LoadingDialog spinningDialog;
    final int chatContentId;
    final long guildId;
    final long presidentUcid;

    /**
     * The parameter order (dialog, ucid, contentId, name, ctx, id) differs from the field order,
     * so callers must match this signature rather than the field list.
     */
    public GuildGiftResultListener(LoadingDialog dialog, long ucid, int contentId, String name, Context ctx, long id)
    {
        super();
        spinningDialog = dialog;
        presidentUcid = ucid;
        chatContentId = contentId;
        gameName = name;
        context = ctx;
        guildId = id;
    }

    public final void onResult(Bundle bundle)
    {
        // A false "result" means the request itself failed, which is handled in the outer else
        // branch.
        if (bundle.getBoolean("result"))
        {
            if (bundle.getBoolean("resultData"))
            {
                UiHelper.dismissDialogSafely(spinningDialog);
                // Only a positive id counts as a usable recipient; zero or a negative value falls
                // through to the "guild id unavailable" toast.
                if (presidentUcid > 0L)
                {
                    // chatContentId is a string resource id whose text is used as a format
                    // pattern, with gameName as its single argument.
                    String message = String.format(BrivoViaClientApplication.getInstance().getString(chatContentId), new Object[] {
                        gameName
                    });
                    ChatController chatController = ChatController.getInstance(context);
                    ChatConstants.ChatType chattype = ChatConstants.ChatType.SingleChat;
                    long ucid = presidentUcid;
                    // The message goes as a single chat to presidentUcid; the other arguments are
                    // passed exactly as written.
                    chatController.sendMessage(chattype, ucid, false, 4, message, "ghlb_all");
                    return;
                } else
                {
                    ToastUtil.show(BrivoViaClientApplication.getInstance().getString(R.string.guild_id_unavailable), ToastUtil.ToastType.DEFAULT);
                    return;
                }
            } else
            {
                // Not yet loaded: fetch the guild data and retry
                RequestSender.getInstance().sendRequest(GroupRequestBuilder.createGuildRequest(guildId, 2), new GuildGiftRetryListener(this));
                return;
            }
        } else
        {
            UiHelper.dismissDialogSafely(spinningDialog);
            // When the device reports no network, a fixed failure string replaces the server's
            // message, which may be absent in that case.
            if (NetworkUtil.getNetworkState() == NetworkState.UNAVAILABLE)
            {
                ToastUtil3.showToast(R.string.account_request_failed);
                return;
            } else
            {
                String errorMessage = bundle.getString("error_message");
                ToastUtil.show(errorMessage, ToastUtil.ToastType.DEFAULT);
                return;
            }
        }
    }
}
