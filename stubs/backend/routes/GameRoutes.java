package backend.routes;

import backend.BackendServer;
import backend.Store;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Stands in for the game centre's servers: the home lists, a game's detail, activity, status
 * and forum board, a game's info for a download, the market link's package and word searches, the search boxes'
 * recommended words and the words completing what is typed, and the game files themselves (GET /download/FILE, the
 * size the "game_files" record names). Games, files and comments come from the store (seeded
 * from stubs/backend/seed/game.json); a game whose file has no record answers 404 on download.
 * An article's page ("game_articles") hands the app its game's download object.
 * Also a signed-in user's followed games ("game_follows") and the U-point recharge page, whose
 * payments are kept as orders and answer unpaid, a game's comment list page, and the "about" entries of the settings
 * ("about_items"). For the installed packages the app sends: which are games, and which games
 * have a newer version than the one installed (its pkgBase.versionCode is higher). The game
 * calendar's games: those whose test (type 0) or server opening (type 1) in "game_events" starts
 * in the days asked for, counted from today; and the games with a tag ("tags"), for the crack-game
 * lists. The data packs ("game_datapkgs") among the "dir:name" entries of the device's install
 * folders, each with the folder it was found in. A game's articles ("game_articles") and the
 * pages listing them by category. The client's own newest version ("client_versions") and its
 * package.
 */
public final class GameRoutes {
    private GameRoutes() {
    }

    public static void register(final BackendServer server) {
        final Store store = server.store();
        CategoryRoutes.register(server);
        for (JSONObject file : store.all("game_files")) {
            final String name = file.optString("file");
            final int size = file.optInt("size");
            server.route("/download/" + name, call -> BackendServer.raw("application/vnd.android.package-archive", content(name, size)));
        }
        // An article's page (id): its title and text from "game_articles", and its game's download
        // object, which the page hands the app (setPackageInfo) for the page's download bar.
        server.route("/article/detail.html", call -> {
            JSONObject article = store.find("game_articles", "id", call.query.get("id"));
            JSONObject game = article == null ? null : findGame(store, article.optInt("gameId"));
            JSONObject page = new JSONObject().put("title", article == null ? "文章不存在" : article.optString("title"))
                    .put("body", article == null ? "" : article.optString("body"))
                    .put("script", game == null ? "" : "prompt('" + new JSONObject().put("method", "setPackageInfo")
                            .put("params", gameJson(server, game)) + "');");
            return BackendServer.raw("text/html; charset=utf-8", UilibRoutes.html(page).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
        server.service("layout.index.getHomePage", call -> {
            JSONObject data = new JSONObject();
            data.put("dailyRecommendIcons", list(server, "daily"));
            data.put("hotGameIcons", list(server, "hot"));
            data.put("newGameRankData", list(server, "newGame"));
            data.put("netGameRankData", list(server, "netGame"));
            return BackendServer.ok(data);
        });
        server.service("game.basic.data.getDetail", call -> {
            JSONObject game = findGame(store, call.data().optInt("gameId"));
            return game == null ? BackendServer.error(5000404, "no such game") : BackendServer.ok(gameJson(server, game));
        });
        server.service("game.basic.data.getGameStatus", call -> {
            JSONArray list = new JSONArray();
            JSONArray ids = call.data().optJSONArray("gameIds");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                if (findGame(store, ids.optInt(i)) != null) {
                    list.put(new JSONObject().put("gameId", ids.optInt(i)).put("hasKa", 0).put("hasForum", 1));
                }
            }
            return BackendServer.ok(new JSONObject().put("list", list));
        });
        server.service("article.basic.forum.getBoardUrlByGameId", call -> {
            JSONArray list = new JSONArray();
            JSONArray ids = call.data().optJSONArray("gameIds");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                int gameId = ids.optInt(i);
                if (findGame(store, gameId) != null) {
                    list.put(new JSONObject().put("gameId", gameId).put("boardId", gameId)
                            .put("boardUrl", server.baseUrl() + "/forum/board.html?fid=" + gameId));
                }
            }
            return BackendServer.ok(new JSONObject().put("list", list));
        });
        // A game's current activity (the banner of its detail page) from "game_actives"; a page
        // path it leads to is on this server. A game without one answers an empty object.
        server.service("game.basic.data.getActiveInfo", call -> {
            JSONObject active = store.find("game_actives", "gameId", call.data().optInt("gameId"));
            JSONObject data = new JSONObject();
            for (String key : new String[]{"title", "redirectUrl", "iconUrl", "floatIconUrl", "columnIconUrl"}) {
                if (active != null) {
                    String value = active.optString(key);
                    data.put(key, value.startsWith("/") ? server.baseUrl() + value : value);
                }
            }
            return BackendServer.ok(data);
        });
        server.service("game.search.listByPkgName", call -> {
            JSONObject game = findGameByPkg(store, call.data().optString("pkgName"));
            JSONObject data = new JSONObject().put("count", game == null ? 0 : 1);
            if (game != null) {
                data.put("gameId", game.optInt("id"));
            }
            return BackendServer.ok(data);
        });
        server.service("game.basic.getGameIdsByPkgNames", call -> {
            JSONArray list = new JSONArray();
            JSONArray packages = call.dataArray();
            for (int i = 0; i < packages.length(); i++) {
                JSONObject game = findGameByPkg(store, packages.optJSONObject(i).optString("packageName"));
                if (game != null) {
                    JSONObject base = game.optJSONObject("base");
                    list.put(new JSONObject().put("packageName", game.getJSONObject("pkgBase").optString("pkgName"))
                            .put("gameId", String.valueOf(game.optInt("id"))).put("gameName", base.optString("name"))
                            .put("iconUrl", base.optString("logoUrl")));
                }
            }
            return BackendServer.ok(new JSONObject().put("list", list));
        });
        server.service("game.event.getCalendarGames", call -> {
            JSONObject data = call.data();
            int from = data.optInt("startDay");
            int to = from + data.optInt("days");
            java.time.LocalDate today = java.time.LocalDate.now();
            List<JSONObject> events = new java.util.ArrayList<JSONObject>();
            for (JSONObject event : store.findAll("game_events", "type", data.optInt("type"))) {
                String start = event.optString("startTime");
                long day = java.time.temporal.ChronoUnit.DAYS.between(today,
                        java.time.LocalDate.parse(start.substring(0, Math.min(10, start.length()))));
                if (day >= from && day < to) {
                    events.add(event);
                }
            }
            events.sort((a, b) -> a.optString("startTime").compareTo(b.optString("startTime")));
            List<JSONObject> games = new java.util.ArrayList<JSONObject>();
            for (JSONObject event : events) {
                JSONObject game = findGame(store, event.optInt("gameId"));
                if (game != null) {
                    games.add(gameJson(server, game));
                }
            }
            return listPage(call, games);
        });
        server.service("game.search.getTagGameList", call -> {
            JSONObject data = call.data();
            List<JSONObject> games = new java.util.ArrayList<JSONObject>();
            for (JSONObject game : store.all("games")) {
                JSONArray tags = game.optJSONArray("tags");
                for (int i = 0; tags != null && i < tags.length(); i++) {
                    if (data.optString("kwdslist").equals(tags.optString(i))) {
                        games.add(game);
                        break;
                    }
                }
            }
            // order 4 (new games) lists the newest first, the others in the store's order
            if (data.optInt("orderid") == 4) {
                games.sort((a, b) -> b.optInt("id") - a.optInt("id"));
            }
            List<JSONObject> list = new java.util.ArrayList<JSONObject>();
            for (JSONObject game : games) {
                list.add(gameJson(server, game));
            }
            return listPage(call, list);
        });
        server.route("/tclient/getdatapkginfo.html", call -> {
            JSONArray list = new JSONArray();
            for (String entry : call.data().optString("datapkgInstallPaths").split(";")) {
                int colon = entry.lastIndexOf(':');
                JSONObject pack = colon < 0 ? null : store.find("game_datapkgs", "datapkgRootEntries", entry.substring(colon + 1));
                if (pack != null) {
                    list.put(new JSONObject(pack.toString()).put("datapkgInstallPath", entry.substring(0, colon)));
                }
            }
            return BackendServer.ok(new JSONObject().put("list", list));
        });
        server.service("game.basic.getUpdatableApps", call -> {
            JSONArray list = new JSONArray();
            JSONArray installed = call.dataArray();
            for (int i = 0; i < installed.length(); i++) {
                JSONObject app = installed.optJSONObject(i);
                JSONObject game = findGameByPkg(store, app.optString("pkgName"));
                JSONObject pkg = game == null ? null : game.getJSONObject("pkgBase");
                if (pkg != null && pkg.optInt("versionCode") > app.optInt("versionCode")) {
                    list.put(new JSONObject().put("pkgName", pkg.optString("pkgName")).put("gameId", game.optInt("id"))
                            .put("versionCode", pkg.optInt("versionCode")).put("versionName", pkg.optString("versionName"))
                            .put("fileSize", pkg.optLong("fileSize")).put("game", gameJson(server, game)));
                }
            }
            return BackendServer.ok(new JSONObject().put("list", list));
        });
        server.service("game.search.searchGame", call -> {
            String keyword = call.data().optString("kwds");
            JSONArray list = new JSONArray();
            for (JSONObject game : store.all("games")) {
                JSONObject base = game.optJSONObject("base");
                if (base != null && keyword.length() > 0 && base.optString("name").contains(keyword)) {
                    list.put(gameJson(server, game));
                }
            }
            return BackendServer.ok(new JSONObject().put("count", list.length()).put("list", list));
        });
        // The words that complete what is typed in the search box: the names of the games that hold it.
        server.service("game.search.autoComplete", call -> {
            String keyword = call.data().optString("keyword");
            JSONArray list = new JSONArray();
            for (JSONObject game : store.all("games")) {
                JSONObject base = game.optJSONObject("base");
                if (base != null && keyword.length() > 0 && base.optString("name").contains(keyword)) {
                    list.put(new JSONObject().put("word", base.optString("name")).put("gameId", game.optInt("id")));
                }
            }
            return BackendServer.ok(new JSONObject().put("list", list));
        });
        // The search boxes' recommended words ("search_keywords"), each with its game's name.
        server.service("game.search.getRecommendKeywords", call -> {
            JSONArray list = new JSONArray();
            for (JSONObject word : store.all("search_keywords")) {
                JSONObject game = findGame(store, word.optInt("gameId"));
                list.put(new JSONObject(word.toString()).put("gameName", game == null ? "" : game.optJSONObject("base").optString("name")));
            }
            return BackendServer.ok(new JSONObject().put("list", list));
        });
        server.service("user.task.getTaskSummary", call -> {
            int incomplete = 0;
            for (JSONObject task : store.findAll("user_tasks", "ucid", call.data().optLong("ucid"))) {
                if (!task.optBoolean("done")) {
                    incomplete++;
                }
            }
            // the user's copper page (UserCenterRoutes) and the coin mall (a page of "web_pages")
            return BackendServer.ok(new JSONObject().put("incompleteCount", incomplete)
                    .put("copperUrl", server.baseUrl() + "/user/coin/detail.html?ucid=" + call.data().optLong("ucid"))
                    .put("coinMallUrl", server.baseUrl() + "/user/coin/mall.html"));
        });
        server.service("user.biggie.checkApply", call -> {
            JSONObject apply = store.find("biggie_apply", "ucid", call.ucid());
            JSONObject data = new JSONObject().put("authStatus", apply == null ? 0 : apply.optInt("authStatus"))
                    .put("authUrl", apply == null ? "" : apply.optString("authUrl"));
            return BackendServer.ok(data);
        });
        server.service("user.comment.addCommentScore", call -> {
            JSONObject data = call.data();
            JSONObject comment = new JSONObject().put("gameId", data.optInt("gameId")).put("ucid", call.ucid())
                    .put("score", data.optInt("score")).put("content", data.optString("content"))
                    .put("gameVersion", data.optString("gameVersion")).put("userName", ForumRoutes.userName(server, call));
            store.add("game_comments", comment);
            return BackendServer.ok(new JSONObject().put("resultCode", (int) BackendServer.SUCCESS)
                    .put("resultMsg", "ok").put("commentId", comment.optLong("id")));
        });
        // A game's comment section on its detail page (GameStatRequest): the average score, how many
        // comments there are and the latest three. The app's own name for this request is lost.
        server.service("user.comment.list", call -> {
            int gameId = call.data().optInt("gameId");
            JSONObject game = findGame(store, gameId);
            if (game == null) {
                return BackendServer.error(5000404, "no such game");
            }
            List<JSONObject> all = comments(store, gameId);
            JSONArray list = new JSONArray();
            for (int i = all.size() - 1; i >= 0 && list.length() < 3; i--) {
                JSONObject c = all.get(i);
                list.put(new JSONObject().put("ucid", c.optLong("ucid")).put("userName", c.optString("userName"))
                        .put("content", c.optString("content")).put("score", c.optInt("score")).put("time", c.optString("time")));
            }
            JSONObject evaluation = game.optJSONObject("evaluation");
            return BackendServer.ok(new JSONObject().put("avgScore", evaluation == null ? "0" : evaluation.optString("avgScore", "0"))
                    .put("total", all.size()).put("list", list));
        });
        // A game's articles on its detail page (GameStatRequest), from "game_articles", and their
        // categories in the order they first come: each a tag whose page (below) lists its articles.
        // The app's own name for this request is lost.
        server.service("article.basic.game.list", call -> {
            int gameId = call.data().optInt("gameId");
            if (findGame(store, gameId) == null) {
                return BackendServer.error(5000404, "no such game");
            }
            JSONArray list = new JSONArray();
            JSONArray tags = new JSONArray();
            java.util.Set<Integer> categories = new java.util.HashSet<Integer>();
            for (JSONObject article : store.findAll("game_articles", "gameId", gameId)) {
                list.put(article);
                if (categories.add(article.optInt("cateId"))) {
                    tags.put(new JSONObject().put("cateId", article.optInt("cateId")).put("tagName", article.optString("catename"))
                            .put("url", server.baseUrl() + "/article/listType.html?fid=" + article.optInt("cateId")));
                }
            }
            return BackendServer.ok(new JSONObject().put("list", list).put("tags", tags));
        });
        // The article list of one category (fid, a game's own): the titles of its articles.
        server.route("/article/listType.html", call -> {
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><ul>");
            for (JSONObject article : store.all("game_articles")) {
                if (String.valueOf(article.optInt("cateId")).equals(call.query.get("fid"))) {
                    html.append("<li>").append(article.optString("title")).append("</li>");
                }
            }
            return BackendServer.raw("text/html; charset=utf-8", html.append("</ul></body></html>").toString()
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
        server.service("user.comment.reply", call -> {
            JSONObject data = call.data();
            if (store.find("game_comments", "id", data.optString("rootId")) == null) {
                return BackendServer.ok(new JSONObject().put("resultCode", 5000404).put("resultMsg", "评论不存在"));
            }
            JSONObject reply = new JSONObject().put("gameId", data.optInt("gameId")).put("ucid", call.ucid())
                    .put("rootId", data.optString("rootId")).put("content", data.optString("content"))
                    .put("userName", data.optString("userName"));
            store.add("game_comment_replies", reply);
            return BackendServer.ok(new JSONObject().put("resultCode", (int) BackendServer.SUCCESS).put("resultMsg", "ok"));
        });
        // The U-point (recharge) pages: a signed-in user gets the page's url; a payment made there
        // is kept as an order and answers unpaid.
        server.service("user.pay.upoint.getAutoLoginUrl", call -> {
            if (call.ucid() == 0) {
                return BackendServer.ok(new JSONObject().put("result_sid_faild", true));
            }
            String type = call.data().optString("type", "index");
            return BackendServer.ok(new JSONObject().put("uPointUrl",
                    server.baseUrl() + "/upoint/page?type=" + type + "&ucid=" + call.ucid()));
        });
        server.route("/upoint/page", call -> BackendServer.raw("text/html; charset=utf-8",
                ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>U点</title></head><body>"
                        + "<p id=\"balance\">U点余额：0</p><form action=\"/upoint/pay\">"
                        + "<input type=\"hidden\" name=\"ucid\" value=\"" + call.query.get("ucid") + "\">"
                        + "<input name=\"amount\" value=\"10\"><button type=\"submit\">充值</button></form></body></html>")
                        .getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        server.route("/upoint/pay", call -> {
            JSONObject order = store.add("upoint_orders", new JSONObject().put("ucid", call.query.get("ucid"))
                    .put("amount", call.query.get("amount")).put("status", "unpaid"));
            return BackendServer.raw("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head>"
                    + "<body><p id=\"result\">订单" + order.optLong("id") + "未支付</p></body></html>")
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
        // A game's comment list page (a game page's "all comments"): its comments as kept, newest last;
        // the page names itself in the app's title bar (setNavTitle).
        server.route("/game/comment.html", call -> {
            StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>全部评论</title></head><body>"
                    + "<script>prompt('{\"method\":\"setNavTitle\",\"params\":{\"value\":\"全部评论\"}}');</script>");
            for (JSONObject comment : comments(store, Integer.parseInt(call.query.getOrDefault("gameId", "0")))) {
                page.append("<p>").append(comment.optString("userName")).append("：").append(comment.optString("content")).append("</p>");
            }
            return BackendServer.raw("text/html; charset=utf-8", page.append("</body></html>").toString()
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
        // The settings page's "about" entries (the about page lists them): name, content, url, groupId.
        server.service("client.basic.getAboutInfo", call -> {
            JSONArray list = new JSONArray();
            for (JSONObject item : store.all("about_items")) {
                list.put(item);
            }
            return BackendServer.ok(new JSONObject().put("list", list));
        });
        // The client's newest version (the app's check for a new version): the "client_versions"
        // record with the highest versionCode, with the url of its package, which
        // /client/package?versionCode=N serves (fileSize bytes).
        server.service("client.basic.getNewVersion", call -> {
            JSONObject newest = new JSONObject();
            for (JSONObject version : store.all("client_versions")) {
                if (version.optInt("versionCode") > newest.optInt("versionCode")) {
                    newest = new JSONObject(version.toString()).put("url",
                            server.baseUrl() + "/client/package?versionCode=" + version.optInt("versionCode"));
                }
            }
            return BackendServer.ok(newest);
        });
        server.route("/client/package", call -> {
            JSONObject version = store.find("client_versions", "versionCode", call.query.get("versionCode"));
            return version == null ? null : BackendServer.raw("application/vnd.android.package-archive",
                    content("client-" + version.optString("versionName") + ".apk", version.optInt("fileSize")));
        });
        server.service("user.follow.addFollowGames", call -> follow(store, call, true));
        server.service("user.follow.cancelFollowGames", call -> follow(store, call, false));
        server.service("game.basic.getGameInfo", call -> {
            JSONObject game = findGame(store, call.data().optInt("gameId"));
            JSONArray list = new JSONArray();
            if (game != null) {
                list.put(gameJson(server, game));
            }
            return BackendServer.ok(new JSONObject().put("list", list));
        });
    }

    /**
     * Follows or unfollows the games named (a signed-in user only: 5000014 asks to sign in first;
     * an unknown game answers 5000404). The follows are kept as "game_follows" {ucid, gameId}.
     */
    private static JSONObject follow(Store store, BackendServer.Call call, boolean follow) throws JSONException {
        if (call.ucid() == 0) {
            return BackendServer.error(5000014, "请先登录");
        }
        JSONArray ids = call.data().optJSONArray("gameIds");
        JSONArray list = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            int gameId = ids.optInt(i);
            if (findGame(store, gameId) == null) {
                return BackendServer.error(5000404, "no such game");
            }
            boolean followed = false;
            for (JSONObject record : store.findAll("game_follows", "ucid", call.ucid())) {
                if (record.optInt("gameId") == gameId) {
                    followed = true;
                }
            }
            if (follow && !followed) {
                store.add("game_follows", new JSONObject().put("ucid", call.ucid()).put("gameId", gameId));
            } else if (!follow && followed) {
                for (JSONObject record : store.findAll("game_follows", "ucid", call.ucid())) {
                    if (record.optInt("gameId") == gameId) {
                        store.remove("game_follows", "id", record.opt("id"));
                    }
                }
            }
            list.put(new JSONObject().put("gameId", gameId).put("isFollow", follow));
        }
        return BackendServer.ok(new JSONObject().put("list", list));
    }

    /** The bytes of a served game file: its name repeated up to the size. */
    static byte[] content(String name, int size) {
        byte[] pattern = name.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = pattern[i % pattern.length];
        }
        return bytes;
    }

    /** A page of a game list; an empty list says so with totalPage 0, as the lists read it. */
    static JSONObject listPage(BackendServer.Call call, List<JSONObject> records) throws JSONException {
        if (!records.isEmpty()) {
            return BackendServer.page(call, records);
        }
        return BackendServer.ok(new JSONObject().put("list", new JSONArray()),
                new JSONObject().put("currPage", 1).put("totalPage", 0).put("total", 0).put("nextPage", 0));
    }

    public static JSONObject findGame(Store store, int gameId) {
        return store.find("games", "id", gameId);
    }

    /** The game whose package has this name, or null. */
    static JSONObject findGameByPkg(Store store, String pkgName) {
        for (JSONObject game : store.all("games")) {
            JSONObject pkg = game.optJSONObject("pkgBase");
            if (pkg != null && pkgName.equals(pkg.optString("pkgName"))) {
                return game;
            }
        }
        return null;
    }

    /** The games of one home list ("rank" names the lists a game is in), as a list answer. */
    private static JSONObject list(BackendServer server, String rank) throws JSONException {
        JSONArray games = new JSONArray();
        for (JSONObject game : server.store().all("games")) {
            JSONArray ranks = game.optJSONArray("rank");
            for (int i = 0; ranks != null && i < ranks.length(); i++) {
                if (rank.equals(ranks.optString(i))) {
                    games.put(gameJson(server, game));
                    break;
                }
            }
        }
        return BackendServer.ok(new JSONObject().put("list", games));
    }

    /** A game as the app reads it; its package's download url points at this server. */
    public static JSONObject gameJson(BackendServer server, JSONObject record) throws JSONException {
        JSONObject game = new JSONObject(record.toString());
        game.remove("rank");
        game.remove("id");
        JSONObject pkg = game.optJSONObject("pkgBase");
        if (pkg != null) {
            String file = (String) pkg.remove("file");
            if (file != null) {
                pkg.put("downloadUrl", server.baseUrl() + "/download/" + file);
            }
        }
        return game;
    }

    static List<JSONObject> comments(Store store, int gameId) {
        return store.findAll("game_comments", "gameId", gameId);
    }
}
