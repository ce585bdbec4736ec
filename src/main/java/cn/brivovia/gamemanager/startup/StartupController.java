package cn.brivovia.gamemanager.startup;

import android.content.Intent;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.AppInfoHelper;
import unnamed.AppUtils;
import unnamed.ChatConstants;
import unnamed.FlexParamLoader;

/**
 * APP_START_INIT, sent by the launcher MainActivity with its launching intent: opens the home page
 * ("main", HomeFragment, hosted by HomeActivity), handing it the intent's extras. A
 * "request_jump_to_fragment" whose "page_type" names a page (AppUtils.openPage, the JS bridge,
 * LaunchMarketActivity) opens that page instead, with "url" (destUrl on the page host, the params
 * in its query), "h5Params" (the params JSON) and each param as an argument of its own. A tapped
 * IM notification (ImNotificationManager's "im_notification..." requests) opens, over the home page,
 * the IM list page and, for a message, that chat ("id", "type"); a group join request opens the
 * group notifications. The start also fetches the server's client params (FlexParamLoader) and
 * starts the foreground app monitor (BASE_MSG_START_ASSISTANT_MONITOR), which shows the float
 * window over an installed game.
 */
@RegisterMessages({"APP_START_INIT"})
public class StartupController extends BaseController {
    static final String HOME_FRAGMENT = "cn.brivovia.gamemanager.home.HomeFragment";
    static final String IM_HOME_FRAGMENT = "cn.brivovia.im.biz.imhomefragment.IMHomeFragment";
    static final String MAIN_GROUP_FRAGMENT = "cn.brivovia.im.biz.group.fragment.MainGroupFragment";

    /** page_type -> the page's class name (the names the code passes, the pages they point to). */
    static final Map<String, String> PAGES = new HashMap<String, String>();

    static {
        PAGES.put("browser", "cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment");
        PAGES.put("forum", "cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment");
        PAGES.put("common", "cn.brivovia.library.uilib.adapter.webFragment.SpecialPage");
        // The same page without its tool bar (a guild's custom home: "pageType=fullscreen").
        PAGES.put("fullscreen", "cn.brivovia.library.uilib.adapter.webFragment.FullScreenSpecialPage");
        PAGES.put("guild_home", "cn.brivovia.guild.biz.home.fragment.GuildHomeFragment");
        // The guild home page's management entries; the bridge tells the page the last three
        // (BrivoViaClientJSBridge.GUILD_MANAGER_KEYS).
        PAGES.put("guild_manager", "cn.brivovia.guild.biz.management.guildmanager.GuildManagerFragment");
        PAGES.put("guild_manager_group", "cn.brivovia.guild.biz.management.armygroup.ArmyGroupListFragment");
        PAGES.put("guild_manager_setting_info", "cn.brivovia.guild.biz.management.settings.GuildInfoSettingsFragment");
        PAGES.put("guild_manager_notice", "cn.brivovia.guild.biz.management.notice.GuildNoticeFragment");
        PAGES.put("game_article", "cn.brivovia.gamemanager.download.fragment.SpecialDownloadPage");
        PAGES.put("tab_custom", "cn.brivovia.gamemanager.game.gameinfo.fragment.GameArticlePage");
        PAGES.put("comment_list", "cn.brivovia.gamemanager.game.gamedetail.comment.CommentListPage");
        PAGES.put("forum_index", "cn.brivovia.gamemanager.forum.fragment.ForumIndexWebPageFragment");
        PAGES.put("forum_msg_list", "cn.brivovia.gamemanager.forum.fragment.ForumMsgListFragment");
        PAGES.put("gift", "cn.brivovia.guild.biz.gift.GuildApplyHallFragment");
        PAGES.put("download_upgrade", "cn.brivovia.gamemanager.download.fragment.MyGamesUpgradeFragment");
        PAGES.put("game_detail", "cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage");
        PAGES.put("search", "cn.brivovia.gamemanager.game.gamesearch.SearchViewWebPageFragment");
        PAGES.put("feed", "cn.brivovia.sns.feed.topiclist.FeedListFragment");
        PAGES.put("star_rank", "cn.brivovia.sns.rank.star.StarRankListFragment");
    }

    @Override
    public void handleMessage(String msg, Bundle bundle, IResultListener listener) {
        Bundle result = handleMessageSync(msg, bundle);
        if (listener != null) {
            listener.onResult(result);
        }
    }

    @Override
    public Bundle handleMessageSync(String msg, Bundle bundle) {
        if ("APP_START_INIT".equals(msg)) {
            FlexParamLoader.load(getEnvironment().getApplicationContext());
            getEnvironment().sendMessage("BASE_MSG_START_ASSISTANT_MONITOR");
            Bundle args = new Bundle();
            Intent intent = bundle != null ? (Intent) bundle.getParcelable("intent") : null;
            if (intent != null && intent.getExtras() != null) {
                args.putAll(intent.getExtras());
            }
            String type = args.getString("page_type");
            String url = args.getString("destUrl");
            // A jump with a destUrl but no page type (BookActiveNotifier) opens it in the browser page.
            String page = "request_jump_to_fragment".equals(args.getString("request"))
                    ? PAGES.get(type == null && url != null ? "browser" : type) : null;
            if (page == null) {
                getEnvironment().startFragment(HOME_FRAGMENT, args, false, 2);
                openImPage(args);
                return new Bundle();
            }
            JSONObject params = AppUtils.parseJsonObject(args.getString("params"));
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = params.opt(key);
                if (value instanceof Integer) {
                    args.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    args.putLong(key, (Long) value);
                } else if (value instanceof Boolean) {
                    args.putBoolean(key, (Boolean) value);
                } else {
                    args.putString(key, String.valueOf(value));
                }
            }
            if (url != null) {
                url = AppInfoHelper.buildUrl(getEnvironment().getApplicationContext(), url, null);
                args.putString("url", AppUtils.appendParams(params, url, true, true));
            }
            args.putString("h5Params", params.toString());
            getEnvironment().startFragment(page, args, false, 0);
        }
        return new Bundle();
    }

    private void openImPage(Bundle args) {
        String request = args.getString("request");
        if (request == null || !request.startsWith("im_notification")) {
            return;
        }
        if (request.endsWith("_jump_to_group_verify")) {
            Bundle groups = new Bundle();
            groups.putInt("jump_destination", 1);
            getEnvironment().startFragment(MAIN_GROUP_FRAGMENT, groups);
            return;
        }
        getEnvironment().startFragment(IM_HOME_FRAGMENT, new Bundle());
        ChatConstants.ChatType type = (ChatConstants.ChatType) args.getSerializable("type");
        if (request.endsWith("_jump_from_list_page_to_chat_page") && type != null) {
            Bundle chat = new Bundle();
            chat.putInt("biz_type", type.value);
            chat.putLong("target_id", args.getLong("id"));
            getEnvironment().sendMessageSync("im_chat_enter_chat", chat);
        }
    }
}
