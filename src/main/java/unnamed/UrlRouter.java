/*
 * Routes http(s) URLs opened in the app to native client screens instead of web pages. handleUrl
 * is the entry point: it honours a noHandle query flag and opens share-template pages directly. It
 * then either runs the full ordered match chain in _handleUrl and dispatches through openMatch,
 * or, for links from a web page, accepts only portal referers and checks a shorter list of
 * categories. Matching uses one lazily created instance whose RouteRules come from preferences or
 * built-in defaults, and a background RuleUpdateTask can swap them when a flex-parameter
 * notification carries new rules.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.fragment.SpecialDownloadPage;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.uilib.adapter.webFragment.SpecialPage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 根据应用的url和rules，直接跳转到客户端对应的窗口
 *
 */
public final class UrlRouter implements INotify {

    /**
     * Shared router created on the first getInstance call; every static entry point reaches the
     * rules through it.
     */
    private static UrlRouter instance = null;

    /**
     * Subscribes to flex-parameter change notifications so onNotify can deliver later rule
     * updates, then loads the initial rules.
     */
    private UrlRouter() {
        Environment environment = FrameworkFacade.getInstance().getEnvironment();
        environment.registerNotification("base_biz_flex_param_changes", this);
        // 调试时使用内置的默认url路由匹配规则
        if (Logger.isDebug()) {
            // A null string makes RouteRules.parse return null, which is what selects
            // buildDefaultRules inside applyRules.
            applyRules(null);
        } else {
            // A missing or malformed stored value also falls back to the defaults.
            applyRules(PreferenceHelper.getString("url_direct_rule"));
        }
    }

    private static UrlRouter getInstance() {
        if (instance == null) {
            instance = new UrlRouter();
        }
        return instance;
    }

    /**
     * Current rule set. It is package-private so RuleUpdateTask can replace the whole object, and
     * each lookup below tolerates null.
     */
    RouteRules rules = null;

    /**
     * Substitutes buildDefaultRules when json is null or fails to parse, logs the result and
     * installs it. If an exception escapes, it is logged and the previous rules stay.
     */
    private void applyRules(String json) {
        try {
            RouteRules rules = RouteRules.parse(json);
            if (rules == null) rules = buildDefaultRules();
            Logger.debug("rules=" + rules, new Object[0]);
            this.rules = rules;
        } catch (Exception e) {
            Logger.logError();
        }
    }

    /**
     * Each of these helpers reads one category list from the current rules, or null if none are
     * loaded, and tags a hit with that category's type code.
     */
    private RouteMatch matchDownload(CharSequence url) {
        return matchPatterns(rules == null ? null : rules.downloadPatterns, url, RouteMatch.DOWNLOAD);
    }

    private RouteMatch matchForumThread(CharSequence url) {
        return matchPatterns(rules == null ? null : rules.forumThreadPatterns, url, RouteMatch.CLIENT_FORUM_THREAD);
    }

    private RouteMatch matchForumList(CharSequence url) {
        return matchPatterns(rules == null ? null : rules.forumListPatterns, url, RouteMatch.CLIENT_FORUM_LIST);
    }

    private RouteMatch matchForumMsg(CharSequence url) {
        return matchPatterns(rules == null ? null : rules.forumMsgPatterns, url, RouteMatch.CLIENT_FORUM_MSG);
    }

    private RouteMatch matchUserCenter(CharSequence url) {
        return matchPatterns(rules == null ? null : rules.userCenterPatterns, url, RouteMatch.CLIENT_USER_CENTER);
    }

    private RouteMatch matchVideo(CharSequence url) {
        return matchPatterns(rules == null ? null : rules.videoPatterns, url, RouteMatch.VIDEO);
    }

    private static RouteMatch matchPatterns(List<Pattern> patterns, CharSequence url, int type) {
        RouteMatch rt = null;
        try {
            if (patterns == null || url == null) return null;
            for (Pattern pattern : patterns) {
                Matcher m = pattern.matcher(url);
                if (m.find()) {
                    rt = new RouteMatch();
                    if (m.groupCount() > 0) rt.id = m.group(1);
                    rt.type = type;
                    break;
                }
            }
        } catch (Exception e) {
            Logger.logError();
        }
        return rt;
    }

    /**
     * Returns true when a native screen or action took the URL and false when the caller should
     * load it normally. Any referer that does not start with "http" counts as "not from a web
     * page".
     */
    public static boolean handleUrl(String url, String referer) {
        // Other schemes are never routed; "https" passes because it also starts with "http".
        if (url == null || !url.startsWith("http")) return false;
        JSONObject paramsJson = AppUtils.parseQueryToJson(url, true);
        //url中增加noHandle参数时，不进入路由功能
        boolean noHandle = "true".equals(ToastUtil3.getString(paramsJson, "noHandle"));
        Logger.debug("UrlManager#noHandle=" + noHandle + " , url=" + url, new Object[0]);
        if (noHandle) return false;
        // 支持模板页面的跳转
        boolean isSuccess = false;
        // A share-template link is honoured when it does not come from a web page, or comes from
        // an http or https portal host. From any other site it falls through to the checks below.
        boolean fromWebPage = referer != null && referer.startsWith("http");
        if ((url.startsWith("http://web.portal.example/share?") || url.startsWith("https://web.portal.example/share?"))
                && (!fromWebPage || isPortalUrl(referer))) {
            String pageType = ToastUtil3.getString(paramsJson, "pageType");
            // Without a pageType nothing opens and routing continues. When target is present it
            // goes to openWindow; otherwise openPage receives the page type, the params and the
            // original URL.
            if (!TextUtils.isEmpty(pageType)) {
                String openType = ToastUtil3.getString(paramsJson, "target");
                if (!TextUtils.isEmpty(openType)) {
                    AppUtils.openWindow(pageType, -1, openType, paramsJson);
                } else {
                    AppUtils.openPage(pageType, paramsJson, url);
                }
                isSuccess = true;
            }
        }
        if (isSuccess) return true;

        if (referer == null || !referer.startsWith("http"))
            return _handleUrl(url);
        // Links from a web page are routed only when that page is on the portal over plain http or
        // under the backend URL. From here only the download, forum, user-centre and video
        // categories are checked, in that order.
        if (!isPortalHttpUrl(referer)) return false;
        // A download hit here sends the remote-download message with the captured id, unlike the
        // local-download message that openMatch sends.
        RouteMatch t = (url == null ? null : getInstance().matchDownload(url));
        if (RouteMatch.isValid(t)) {
            Bundle bundle = new Bundle();
            bundle.putString("target_id", t.id);
            FrameworkFacade.getInstance().getEnvironment().sendMessage("download_biz_url_direction_download_from_remote", bundle);
            return true;
        }
        // A forum-message hit only resets the unread count and does not return. The URL still goes
        // through the later checks and may end with false.
        t = (url == null ? null : getInstance().matchForumMsg(url));
        if (RouteMatch.isValid(t)) {
                //如果是消息中心，清楚小红点
                ShareUtils.clearForumMsgCount();
        }
        // Forum list is tested before forum thread here, the reverse of _handleUrl, so on this
        // path a URL matching both opens the post list.
        t = (url == null ? null : getInstance().matchForumList(url));
        if (RouteMatch.isValid(t)) {
            Bundle bundle = new Bundle();
            bundle.putString("forum_url", url);
            int forumId = ForumTextUtils.parseForumIdFromUrl(url);
            bundle.putInt("fid", forumId);
            FrameworkFacade.getInstance().getEnvironment().sendMessage("forum_open_post_list", bundle);
            return true;
        }
        t = (url == null ? null : getInstance().matchForumThread(url));
        if (RouteMatch.isValid(t)) {
            Bundle bundle = new Bundle();
            bundle.putIntArray("open_thread_params", ForumTextUtils.parseTidPidFromUrl(url));
            bundle.putString("forum_url", url);
            bundle.putBoolean("new_window", false);
            FrameworkFacade.getInstance().getEnvironment().sendMessage("forum_open_post_detail", bundle);
            return true;
        }
        t = (url == null ? null : getInstance().matchUserCenter(url));
        if (RouteMatch.isValid(t)) {
            // The query is parsed again with the other flag value. duid must parse as a long, so a
            // missing or non-numeric duid returns false instead of opening a user page.
            paramsJson = AppUtils.parseQueryToJson(url, false);
            String duid = ToastUtil3.getString(paramsJson, "duid");
            long userId;
            try {
                userId = Long.parseLong(duid);
            } catch (NumberFormatException e) {
                return false;
            }
            FriendNavigator.openUserHome(userId, 3, null, null);
            StatisticsTracker.getInstance().recordEvent("detail_myhome", "tzxq_all", "", "");
            return true;
        }
        if (url != null) {
            t = getInstance().matchVideo(url);
        }
        if (RouteMatch.isValid(t)) {
            AppInfoHelper.openVideo(url);
            return true;
        }
        return false;
    }

    private static boolean isPortalHttpUrl(String url) {
        if (url == null) return false;
        // The portal's pages come from the servers' address (ServiceFactory) as well.
        if (url.startsWith(ServiceFactory.getBackendUrl() + "/")) return true;
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String scheme = uri.getScheme();
            if (scheme != null && scheme.equals("http") && host != null) {
                if (host.equalsIgnoreCase("portal.example") || host.toLowerCase().endsWith(".portal.example")) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.logError();
        }
        return false;
    }

    /**
     * Uses the same host test as isPortalHttpUrl, but allows http or https and ignores the backend
     * address. It is used only to vet the referers of share-template links.
     */
    private static boolean isPortalUrl(String url) {
        if (url == null) return false;
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String scheme = uri.getScheme();
            if (("http".equals(scheme) || "https".equals(scheme)) && host != null) {
                return host.equalsIgnoreCase("portal.example") || host.toLowerCase().endsWith(".portal.example");
            }
        } catch (Exception e) {
            Logger.logError();
        }
        return false;
    }

    /**
     * Tries each category in a fixed priority order and keeps the first valid hit, so this order
     * decides which screen wins when several lists match one URL. A forum-message or user-centre
     * hit also ends the chain, and openMatch has no branch for those two types, so such URLs
     * return false.
     */
    private static boolean _handleUrl(String url) {
        RouteMatch t = null;
        if (url != null) {
            UrlRouter o = getInstance();
            t = matchPatterns(o.rules == null ? null : o.rules.detailPatterns, url, RouteMatch.CLIENT_DETAIL);
            if (!RouteMatch.isValid(t))
                t = matchPatterns(o.rules == null ? null : o.rules.newsPatterns, url, RouteMatch.CLIENT_NEWS);
            if (!RouteMatch.isValid(t)) t = o.matchDownload(url);
            if (!RouteMatch.isValid(t))
                t = matchPatterns(o.rules == null ? null : o.rules.giftPatterns, url, RouteMatch.CLIENT_GIFT);
            if (!RouteMatch.isValid(t))
                t = matchPatterns(o.rules == null ? null : o.rules.guildGiftPatterns, url, RouteMatch.CLIENT_GUILD_GIFT);
            if (!RouteMatch.isValid(t))
                t = matchPatterns(o.rules == null ? null : o.rules.giftListPatterns, url, RouteMatch.CLIENT_GIFT_LIST);
            if (!RouteMatch.isValid(t))
                t = matchPatterns(o.rules == null ? null : o.rules.specialPatterns, url, RouteMatch.CLIENT_SPECIAL);
            if (!RouteMatch.isValid(t)) t = o.matchForumThread(url);
            if (!RouteMatch.isValid(t)) t = o.matchForumList(url);
            if (!RouteMatch.isValid(t)) t = o.matchForumMsg(url);
            if (!RouteMatch.isValid(t)) t = o.matchUserCenter(url);
            if (!RouteMatch.isValid(t))
                t = matchPatterns(o.rules == null ? null : o.rules.guildHomePatterns, url, RouteMatch.CLIENT_GUILD_HOME);
            if (!RouteMatch.isValid(t)) t = o.matchVideo(url);
        }
        return openMatch(t, url);
    }

    /**
     * Dispatches a valid match by type to one of three targets: a native page, an in-app web page
     * built from the base URL plus the captured id, or a framework message. It returns true when
     * it acted. A null or invalid match, a type with no branch, or a guild-home link without a
     * positive guildId gives false.
     */
    private static boolean openMatch(RouteMatch routeMatch, String url) {
        boolean rt = false;
        if (RouteMatch.isValid(routeMatch)) {
            BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
            if (routeMatch.type == RouteMatch.CLIENT_DETAIL) {
                // The id must parse as an int. An empty id opens the detail page with 0, while a
                // non-numeric id makes parseInt throw out of this method; the default detail
                // pattern captures digits only.
                FrameworkFacade.getInstance().getEnvironment().startFragment(
                        GameDetailNativePage.class.getName(),
                        StatBundleHelper.ofGame(TextUtils.isEmpty(routeMatch.id) ? 0 : Integer.parseInt(routeMatch.id)));
                StatisticsTracker.getInstance().recordItem("detail_game`wl`" + routeMatch.id + "`");
                rt = true;
            } else if (routeMatch.type == RouteMatch.CLIENT_NEWS) {
                // The rewritten URL loads in the generic web-page fragment. The gift, guild-gift
                // and special branches below repeat these build, rewrite and open steps with their
                // own paths.
                String newsUrl = AppInfoHelper.getBaseUrl(application) + "/article/detail.html?id=" + routeMatch.id;
                newsUrl = UrlRewriter.getInstance().rewrite(newsUrl);
                Bundle arg = new Bundle();
                arg.putString("url", newsUrl);
                FrameworkFacade.getInstance().getEnvironment().startFragment(SpecialPage.class.getName(), arg);
                StatisticsTracker.getInstance().recordItem("detail_news`wl`" + routeMatch.id + "`");
                rt = true;
            } else if (routeMatch.type == RouteMatch.DOWNLOAD) {
                Bundle bundle = new Bundle();
                bundle.putString("target_id", routeMatch.id);
                FrameworkFacade.getInstance().getEnvironment().sendMessage("download_biz_url_direction_download_from_local", bundle);
                rt = true;
            } else if (routeMatch.type == RouteMatch.CLIENT_GIFT) {
                if (TextUtils.isEmpty(routeMatch.id)) {
                    JSONObject jsonObject = new JSONObject();
                    ToastUtil3.put(jsonObject, "tabIndex", 1);
                    AppUtils.openPage("gift", jsonObject, null);
                } else {
                    String newsUrl = AppInfoHelper.getBaseUrl(application) + "/gift/detail.html?sceneId=" + routeMatch.id;
                    newsUrl = UrlRewriter.getInstance().rewrite(newsUrl);
                    Bundle arg = new Bundle();
                    arg.putString("url", newsUrl);
                    FrameworkFacade.getInstance().getEnvironment().startFragment(SpecialPage.class.getName(), arg);
                    StatisticsTracker.getInstance().recordItem("detail_gift`wl`" + routeMatch.id + "`");
                }
                rt = true;
            } else if (routeMatch.type == RouteMatch.CLIENT_GUILD_GIFT) {
                if (TextUtils.isEmpty(routeMatch.id)) {
                    JSONObject jsonObject = new JSONObject();
                    ToastUtil3.put(jsonObject, "tabIndex", 1);
                    AppUtils.openPage("gift", jsonObject, null);
                } else {
                    String newsUrl = AppInfoHelper.getBaseUrl(application) + "/guild/hall/detail.html?sceneId=" + routeMatch.id;
                    newsUrl = UrlRewriter.getInstance().rewrite(newsUrl);
                    Bundle arg = new Bundle();
                    arg.putString("url", newsUrl);
                    FrameworkFacade.getInstance().getEnvironment().startFragment(SpecialDownloadPage.class.getName(), arg);
                    StatisticsTracker.getInstance().recordItem("detail_guild_gift`wl`" + routeMatch.id + "`");
                }
                rt = true;
            } else if (routeMatch.type == RouteMatch.CLIENT_SPECIAL) {
                String newsUrl = AppInfoHelper.getBaseUrl(application) + "/album/detail.html?columnId=" + routeMatch.id;
                newsUrl = UrlRewriter.getInstance().rewrite(newsUrl);
                Bundle arg = new Bundle();
                arg.putString("url", newsUrl);
                FrameworkFacade.getInstance().getEnvironment().startFragment(SpecialPage.class.getName(), arg);
                AppUtils.setFromPage(SpecialPage.class.getName());
                StatisticsTracker.getInstance().recordItem("detail_topic`wl`" + routeMatch.id + "`");
                rt = true;
            } else if (routeMatch.type == RouteMatch.CLIENT_GIFT_LIST) {
                JSONObject params = new JSONObject();
                ToastUtil3.put(params, "gameId", (Object) routeMatch.id);
                AppUtils.openWindow("game_article", 0, "/gift/list.html", params);
                StatisticsTracker.getInstance().recordItem("detail_gift`wl`" + routeMatch.id + "`");
                rt = true;
            } else if (routeMatch.type == RouteMatch.CLIENT_FORUM_THREAD) {
                Bundle bundle = new Bundle();
                // Forum routes ignore the match id, because the default forum patterns capture
                // nothing; the thread and forum ids are parsed from the full URL instead.
                bundle.putIntArray("open_thread_params", ForumTextUtils.parseTidPidFromUrl(url));
                bundle.putString("forum_url", url);
                bundle.putBoolean("new_window", false);
                FrameworkFacade.getInstance().getEnvironment().sendMessage("forum_open_post_detail", bundle);
                rt = true;
            } else if (routeMatch.type == RouteMatch.CLIENT_FORUM_LIST) {
                Bundle bundle = new Bundle();
                bundle.putString("forum_url", url);
                int forumId = ForumTextUtils.parseForumIdFromUrl(url);
                bundle.putInt("fid", forumId);
                FrameworkFacade.getInstance().getEnvironment().sendMessage("forum_open_post_list", bundle);
                rt = true;
            } else if (routeMatch.type == RouteMatch.VIDEO) {
                AppInfoHelper.openVideo(url);
                rt = true;
            } else if (routeMatch.type == RouteMatch.CLIENT_GUILD_HOME) {
                // guildId
                JSONObject params = AppUtils.parseQueryToJson(url, true);
                // The guild id comes from the query string, not from the match. It must parse as a
                // long above 0: "guildId=42" opens guild home with "42", while a missing, zero or
                // non-numeric value leaves rt false.
                String guildId = ToastUtil3.getString(params, "guildId");
                long temp = 0L;
                try {temp = Long.parseLong(guildId);} catch (Exception e) {}
                if (temp > 0) {
                    JSONObject jsonObject = new JSONObject();
                    ToastUtil3.putString(jsonObject, "guildId", String.valueOf(temp));
                    AppUtils.openPage("guild_home", jsonObject, "/guild/home.html");
                    rt = true;
                }
            }
        }
        return (rt);
    }

    /**
     * Built-in rule set used whenever no usable rule JSON is available. All patterns compile
     * inside one try, so a failure would leave that category and later ones null while earlier
     * ones stay set. Capture group 1 carries the id that openMatch appends to a detail URL or
     * sends as target_id.
     */
    private static RouteRules buildDefaultRules() {
        RouteRules tt = new RouteRules();
        try {
            Pattern pattern = Pattern.compile("^http://(?:[\\w-]+\\.)?portal\\.example/game/detail_(\\d+)\\.html.*$");
            tt.detailPatterns = new ArrayList<>(1);
            tt.detailPatterns.add(pattern);
            pattern = Pattern.compile("^http://(?:[\\w-]+\\.)?portal\\.example/news/(\\d+)\\.html.*$");
            tt.newsPatterns = new ArrayList<>(1);
            tt.newsPatterns.add(pattern);
            tt.downloadPatterns = new ArrayList<>(3);
            pattern = Pattern.compile("^http://(?:[\\w-]+\\.)?portal\\.example/game/downs_(\\d+)_2\\.html.*$");
            tt.downloadPatterns.add(pattern);
            pattern = Pattern.compile("^http://(?:[\\w-]+\\.)?portal\\.example/game/down_(\\d+)_(\\d+)\\.html.*$");
            tt.downloadPatterns.add(pattern);
            // Covers both down_ and downs_ under any subdomain and with any second number; group 1
            // is still the first number.
            pattern = Pattern.compile("^http://[^/]*\\.portal\\.example/game/downs?_(\\d+)_(\\d+)\\.html.*$");
            tt.downloadPatterns.add(pattern);
            tt.giftPatterns = new ArrayList<>(3);
            pattern = Pattern.compile("^http://(?:[\\w-]+\\.)?portal\\.example/personal/(\\d+)\\.html.*$");
            tt.giftPatterns.add(pattern);
            // Has no capture group, so a hit yields a null id and openMatch opens the gift tab.
            pattern = Pattern.compile("^http://ka\\.portal\\.example/?$");
            tt.giftPatterns.add(pattern);
            pattern = Pattern.compile("^http://.*\\.portal\\.example/personal/detail\\.html\\?id=(\\d+).*$");
            tt.giftPatterns.add(pattern);
            tt.guildGiftPatterns = new ArrayList<>(2);
            pattern = Pattern.compile("^http://.*\\.portal\\.example/guild/detail\\.html\\?id=(\\d+).*$");
            tt.guildGiftPatterns.add(pattern);
            pattern = Pattern.compile("^http://.*\\.portal\\.example/guild/(\\d+)\\.html.*$");
            tt.guildGiftPatterns.add(pattern);
            tt.giftListPatterns = new ArrayList<>(1);
            pattern = Pattern.compile("^http://ka\\.portal\\.example/game/(\\d+)_-5_1\\.html.*$");
            tt.giftListPatterns.add(pattern);
            // colmid may sit among other key=value pairs: "...special.html?a=b&colmid=9" yields id
            // "9".
            pattern = Pattern.compile("^http://(?:[\\w-]+\\.)?portal\\.example/page/android/quality/special\\.html\\?(?:.+=.+&)*colmid=(\\d+)(?:&.+=.+)*$");
            tt.specialPatterns = new ArrayList<>(1);
            tt.specialPatterns.add(pattern);
            tt.forumListPatterns = new ArrayList<>(2);
            // The forum, message and user-centre patterns accept any host and capture nothing;
            // their handlers read the ids from the URL themselves.
            pattern = Pattern.compile("^http\\:/\\/[\\s\\S]+\\/forum-\\w+-\\w+\\.html[\\s\\S]*");
            tt.forumListPatterns.add(pattern);
            pattern = Pattern.compile("^http\\:\\/\\/[\\s\\S]+\\/forum\\.php\\?[\\s\\S]*mod=forumdisplay[\\s\\S]+fid=\\w+[\\s\\S]+[page=\\w+]*[\\s\\S]*");
            tt.forumListPatterns.add(pattern);
            tt.forumThreadPatterns = new ArrayList<>(2);
            pattern = Pattern.compile("^http\\:\\/\\/[\\s\\S]+\\/thread-\\w+-\\w+-\\w+\\.html[\\s\\S]*");
            tt.forumThreadPatterns.add(pattern);
            pattern = Pattern.compile("^http\\:\\/\\/[\\s\\S]+\\/forum\\.php\\?[\\s\\S]*mod=viewthread[\\s\\S]+tid=\\w+[\\s\\S]+[page=\\w+]*[\\s\\S]*");
            tt.forumThreadPatterns.add(pattern);
            pattern = Pattern.compile("^http\\:\\/\\/[\\s\\S]+\\/forum\\.php\\?[\\s\\S]*mod=redirect[\\s\\S]+pid=\\w+[\\s\\S]+ptid=\\w+[\\s\\S]*");
            tt.forumThreadPatterns.add(pattern);
            pattern = Pattern.compile("^http\\:\\/\\/[\\s\\S]+\\/forum\\/thread\\?[\\s\\S]*tid=\\w+[\\s\\S]+pid=\\w+[\\s\\S]*");
            tt.forumThreadPatterns.add(pattern);
            tt.forumMsgPatterns = new ArrayList<>(1);
            pattern = Pattern.compile("^http\\:\\/\\/[\\s\\S]+\\/message\\/notice\\?[\\s\\S]*type=2[\\s\\S]*");
            tt.forumMsgPatterns.add(pattern);
            tt.userCenterPatterns = new ArrayList<>(1);
            pattern = Pattern.compile("^http\\:\\/\\/[\\s\\S]+\\/space\\/viewspace\\?[\\s\\S]*duid=\\w+[\\s\\S]*");
            tt.userCenterPatterns.add(pattern);

            tt.guildHomePatterns = new ArrayList<>(1);
            // Matches only the guild guest module path on fe hosts; openMatch reads the guild id
            // from the query.
            pattern = Pattern.compile("^http:\\/\\/fe\\.(?:assistant\\.)?portal\\.example\\/modules\\/guild\\/guest.*$");
            tt.guildHomePatterns.add(pattern);
            tt.videoPatterns = new ArrayList<>(1);
            pattern = Pattern.compile("^http://v.youku.com/v_show/[\\s\\S]*");
            tt.videoPatterns.add(pattern);
        } catch (Exception e) {
            Logger.logError();
        }
        return tt;
    }

    /**
     * Acts only on flex-parameter changes that carry a "url_direct_rule" entry and passes that
     * string to a RuleUpdateTask through TaskRunner.runInBackground. Other keys and payloads that
     * are not valid JSON are ignored, and a rule string that fails to parse leaves the current
     * rules in place.
     */
    @Override
    public void onNotify(Notification msg) {
        if ("base_biz_flex_param_changes".equals(msg.mId)) {
            Bundle bundle = msg.mBundleData;
            String data = bundle.getString("jsonObject");
            try {
                JSONObject json = new JSONObject(data);
                if (json.has("url_direct_rule")) {
                    String rules = json.getString("url_direct_rule");
                    TaskRunner.runInBackground(new RuleUpdateTask(this, rules));
                }
            } catch (JSONException e) {
                // Do nothing.
            }
        }
    }
}
