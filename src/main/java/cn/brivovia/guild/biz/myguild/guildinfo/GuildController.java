/*
 * Answers the guild messages it registers, each by sending a GuildInfoRequest and passing the
 * outcome to the caller's listener from the request callbacks. guild_back_to_guild_base only opens
 * the guild home and never answers. Nothing is kept between messages, so each one asks the server
 * again. Any message other than the four is ignored, and its listener is never called.
 */
package cn.brivovia.guild.biz.myguild.guildinfo;

import android.os.Bundle;

import cn.brivovia.gamemanager.activity.MessageBoxActivity;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * The signed-in user's guild: answers its id ("guildId", or a null result when the user has no
 * guild), its info ("result", "guild_info") and saves edited fields of it. Once the guild is
 * dismissed (guild_back_to_guild_base), the guild base page opens.
 */
@RegisterMessages({"guild_info_get_id", "guild_info_get_info", "guild_info_save_info", "guild_back_to_guild_base"})
public class GuildController extends BaseController {

    @Override
    public void handleMessage(String message, Bundle data, final IResultListener listener) {
        if ("guild_info_get_id".equals(message)) {
            // GuildInfoRequest.get(0) asks for the signed-in user's own guild. The answer is null
            // when the request fails, when no guild_info came back or when its guildID is 0 or
            // less, so callers test for null rather than for a result flag.
            GuildInfoRequest.get(0).send(new RequestManager.RequestListener() {
                @Override
                public void onRequestFinished(Request request, Bundle resultData) {
                    // The class loader is set so that getParcelable can rebuild GuildInfo from the
                    // bundle.
                    resultData.setClassLoader(GuildInfo.class.getClassLoader());
                    GuildInfo info = resultData.getParcelable("guild_info");
                    Bundle result = null;
                    if (info != null && info.guildID > 0) {
                        result = new Bundle();
                        result.putLong("guildId", info.guildID);
                        result.putInt("guildType", info.guildType);
                    }
                    answer(listener, result);
                }

                @Override
                public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String msg) {
                    answer(listener, null);
                }
            });
        } else if ("guild_info_get_info".equals(message)) {
            // A missing data bundle or a missing guildId gives 0, which GuildInfoRequest treats as
            // the user's own guild.
            long guildId = data != null ? data.getLong("guildId") : 0;
            GuildInfoRequest.get(guildId).send(new RequestManager.RequestListener() {
                @Override
                public void onRequestFinished(Request request, Bundle resultData) {
                    resultData.setClassLoader(GuildInfo.class.getClassLoader());
                    GuildInfo info = resultData.getParcelable("guild_info");
                    Bundle result = new Bundle();
                    // result is true exactly when guild_info was parsed. GuildInfoRequest adds it
                    // only when the response data is a JSON object, so a success without such an
                    // object still answers false.
                    result.putBoolean("result", info != null);
                    result.putParcelable("guild_info", info);
                    answer(listener, result);
                }

                @Override
                public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String msg) {
                    Bundle result = new Bundle();
                    result.putBoolean("result", false);
                    result.putString("result_failed_error_msg", msg);
                    answer(listener, result);
                }
            });
        } else if ("guild_back_to_guild_base".equals(message)) {
            MessageBoxActivity.openGuildHome();
        } else if ("guild_info_save_info".equals(message)) {
            // data must be present and must carry a guild_info. A null bundle throws here, and a
            // null info throws in GuildInfoRequest.update, which reads info.guildID.
            data.setClassLoader(GuildInfo.class.getClassLoader());
            GuildInfo info = data.getParcelable("guild_info");
            GuildInfoRequest.update(info).send(new RequestManager.RequestListener() {
                @Override
                public void onRequestFinished(Request request, Bundle resultData) {
                    Bundle result = new Bundle();
                    result.putBoolean("result", true);
                    answer(listener, result);
                }

                @Override
                public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String msg) {
                    Bundle result = new Bundle();
                    result.putBoolean("result", false);
                    result.putString("result_failed_error_msg", msg);
                    answer(listener, result);
                }
            });
        }
    }

    // Callers may pass no listener; every answer goes through here so that a null one is skipped.
    private static void answer(IResultListener listener, Bundle result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }

    /** The guild is gone. Nothing of it is cached here: each message asks the server again. */
    public static void onGuildDismissed() {
    }

    /** Tells the user, over the current page, what happened to the guild. */
    public static void showTipDialog(String title, String message) {
        android.app.Activity activity = cn.brivovia.genericframework.basic.FrameworkFacade.getInstance().getEnvironment()
                .getCurrentActivity();
        // Without a current activity, or with one already finishing, the dialog is not shown and
        // the message is lost.
        if (activity != null && !activity.isFinishing()) {
            new android.app.AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }
}
