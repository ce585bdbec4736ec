package backend.routes;

import backend.BackendServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The forum services of the backend stand-in (stands in for the forum server's /api/forum.* calls).
 * Collections: forum_forums (boards: {fid, forumName, name, gameId, logoUrl, imageUrl, groupTitle,
 * favtimes}), forum_types ({fid, id, type, name}), forum_threads ({tid, fid, typeId, subject,
 * message, author, authorName, dateline, lastPostTime, replies, views, closed, digest,
 * displayOrder, top}), forum_posts (replies: {pid, tid, floor, author, authorName, message,
 * dateline}), forum_comments ({cid, pid, tid, author, message, toUcid, dateline}),
 * forum_managers ({fid, ucid}), forum_levels ({posts, name}: the level an author reaches by
 * the threads and replies he has written), forum_favorites ({key "tid:ucid", tid, ucid, dateline}) and forum_messages ({ucid, subject, text, url, dateLine}).
 * Pictures of a thread or reply are the [img]url[/img] tags of its text, kept as the editor sent it; a
 * thread or reply is answered with them as its attachmentList and its message without them (the
 * thread page shows the attachments under the text); the thread to edit (getThread) keeps its message
 * as sent, which the edit page shows with its pictures in place. The signed-in user is the
 * client's ucid; a post needs one. GET /forum.html is the forum's index page, listing the boards.
 */
public final class ForumRoutes {

    static final int NOT_SIGNED_IN = 5001001;
    static final int EMPTY_TITLE = 5001002;
    static final int EMPTY_CONTENT = 5001003;
    static final int THREAD_CLOSED = 5001004;
    static final int NOT_FOUND = 5001203;

    private static final Pattern IMG = Pattern.compile("\\[img\\](.*?)\\[/img\\]");

    private ForumRoutes() {
    }

    public static void register(BackendServer server) {
        server.service("forum.client.forumDisplay", call -> forumDisplay(server, call));
        server.service("forum.client.forumInfo", call -> forumInfo(server, call));
        server.service("forum.client.checkPost", call -> checkPost(server, call));
        server.service("forum.client.newThread", call -> newThread(server, call));
        server.service("forum.client.editThread", call -> editThread(server, call));
        server.service("forum.client.viewThread", call -> viewThread(server, call));
        server.service("forum.client.getThread", call -> getThread(server, call));
        server.service("forum.client.newReply", call -> newReply(server, call));
        server.service("forum.client.deleteThread", call -> deleteThread(server, call));
        server.service("forum.client.deleteReply", call -> deleteReply(server, call));
        server.service("forum.client.manageThread", call -> manageThread(server, call));
        server.service("forum.client.searchForum", call -> searchForum(server, call));
        server.service("forum.client.searchThread", call -> searchThread(server, call));
        server.service("forum.client.favorite", call -> favorite(server, call));
        server.service("forum.client.favoriteThreads", call -> favoriteThreads(server, call));
        server.service("forum.client.userThreads", call -> userThreads(server, call));
        server.service("forum.client.userReplies", call -> userReplies(server, call));
        server.service("forum.client.commentList", call -> commentList(server, call));
        server.service("forum.client.newComment", call -> newComment(server, call));
        server.service("forum.message.getListByUser", call -> messages(server, call));
        server.service("forum.message.clearByUser", call -> clearMessages(server, call));
        server.route("/forum.html", call -> forumIndex(server));
    }

    /**
     * The forum's index page (ForumIndexWebPageFragment's web page): the boards, group by group; a
     * board's row asks the app (the bridge's openWindow) to open the board's address, forum-FID-1.html.
     */
    static Object forumIndex(BackendServer server) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>论坛</title></head><body>");
        java.util.Map<String, StringBuilder> groups = new java.util.LinkedHashMap<>();
        for (JSONObject forum : server.store().all("forum_forums")) {
            String open = "{&quot;method&quot;:&quot;openWindow&quot;,&quot;params&quot;:{&quot;url&quot;:&quot;" + server.baseUrl()
                    + "/forum-" + forum.optInt("fid") + "-1.html&quot;}}";
            groups.computeIfAbsent(forum.optString("groupTitle"), title -> new StringBuilder("<h2>" + title + "</h2>"))
                    .append("<p class=\"board\" onclick=\"prompt('").append(open).append("')\">").append(forum.optString("forumName")).append(" (")
                    .append(server.store().findAll("forum_threads", "fid", forum.optInt("fid")).size()).append("帖)</p>");
        }
        groups.values().forEach(html::append);
        return BackendServer.raw("text/html; charset=utf-8", html.append("</body></html>").toString()
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    // ---- boards

    static Object forumDisplay(BackendServer server, BackendServer.Call call) throws JSONException {
        JSONObject data = call.data();
        int fid = data.optInt("fid");
        // A game's forum tab asks with fid 0 and the game's id: the game's board answers.
        JSONObject forum = fid == 0 ? server.store().find("forum_forums", "gameId", data.optInt("gameId"))
                : server.store().find("forum_forums", "fid", fid);
        if (forum == null) {
            return BackendServer.error(NOT_FOUND, "版块不存在");
        }
        fid = forum.optInt("fid");
        int typeId = data.optInt("typeId");
        List<JSONObject> threads = new ArrayList<>();
        for (JSONObject t : server.store().findAll("forum_threads", "fid", fid)) {
            if (typeId <= 0 || t.optInt("typeId") == typeId) {
                threads.add(t);
            }
        }
        // Pinned threads first, then the newest.
        Collections.sort(threads, (a, b) -> a.optInt("displayOrder") != b.optInt("displayOrder")
                ? b.optInt("displayOrder") - a.optInt("displayOrder")
                : Long.compare(b.optLong("lastPostTime"), a.optLong("lastPostTime")));
        int size = data.optInt("size", 20) > 0 ? data.optInt("size", 20) : 20;
        int page = Math.max(1, data.optInt("page", 1));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(threads.size(), page * size); i++) {
            list.put(theme(server, threads.get(i)));
        }
        JSONArray types = new JSONArray();
        for (JSONObject t : server.store().findAll("forum_types", "fid", fid)) {
            types.put(t);
        }
        JSONObject answer = new JSONObject();
        answer.put("threadList", list);
        answer.put("forum", forum(forum));
        answer.put("urlList", urlList(server));
        answer.put("typeList", types);
        return BackendServer.ok(answer, pageOf(page, size, threads.size()));
    }

    static Object forumInfo(BackendServer server, BackendServer.Call call) throws JSONException {
        JSONObject forum = server.store().find("forum_forums", "fid", call.data().optInt("fid"));
        if (forum == null) {
            return BackendServer.error(NOT_FOUND, "版块不存在");
        }
        JSONObject info = new JSONObject();
        info.put("fid", forum.optInt("fid"));
        info.put("name", forum.optString("name"));
        info.put("logoUrl", forum.optString("logoUrl"));
        info.put("groupTitle", forum.optString("groupTitle"));
        JSONObject answer = new JSONObject();
        answer.put("forumInfo", info);
        return BackendServer.ok(answer);
    }

    static Object searchForum(BackendServer server, BackendServer.Call call) throws JSONException {
        JSONObject data = call.data();
        String keyword = data.optString("kwds").trim();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject f : server.store().all("forum_forums")) {
            if (!keyword.isEmpty() && f.optString("name").contains(keyword)) {
                JSONObject board = new JSONObject();
                board.put("fid", f.optInt("fid"));
                board.put("name", f.optString("name"));
                board.put("imageUrl", f.optString("imageUrl"));
                board.put("favtimes", f.optInt("favtimes"));
                board.put("threads", server.store().findAll("forum_threads", "fid", f.optInt("fid")).size());
                found.add(board);
            }
        }
        return listPage(data, found);
    }

    // ---- threads

    static Object checkPost(BackendServer server, BackendServer.Call call) throws JSONException {
        JSONObject data = call.data();
        boolean signedIn = call.ucid() > 0;
        JSONObject thread = server.store().find("forum_threads", "tid", data.optInt("tid"));
        JSONObject answer = new JSONObject();
        answer.put("type", data.optInt("type"));
        answer.put("allowNewthread", signedIn ? 1 : 0);
        answer.put("allowReply", signedIn && (thread == null || thread.optInt("closed") == 0) ? 1 : 0);
        answer.put("allowUpload", "{\"jpg\":5242880}");
        return BackendServer.ok(answer);
    }

    static Object newThread(BackendServer server, BackendServer.Call call) throws JSONException {
        JSONObject submit = call.data().optJSONObject("forum_submit");
        Object refused = refuse(call, submit, true);
        if (refused != null) {
            return refused;
        }
        long now = System.currentTimeMillis() / 1000;
        JSONObject thread = new JSONObject();
        thread.put("tid", nextId(server, "forum_threads", "tid", 5000));
        int fid = submit.optInt("fid");
        // From a game's forum tab the board is named by the game (fid 0), as in forumDisplay.
        JSONObject board = fid == 0 ? server.store().find("forum_forums", "gameId", submit.optInt("gameId")) : null;
        thread.put("fid", board != null ? board.optInt("fid") : fid);
        thread.put("typeId", 0);
        thread.put("subject", submit.optString("title").trim());
        thread.put("message", submit.optString("content"));
        thread.put("author", submit.optInt("ucId", (int) call.ucid()));
        thread.put("authorName", userName(server, call));
        thread.put("dateline", now);
        thread.put("lastPostTime", now);
        thread.put("replies", 0);
        thread.put("views", 0);
        thread.put("closed", 0);
        thread.put("digest", 0);
        thread.put("displayOrder", 0);
        thread.put("top", 0);
        server.store().add("forum_threads", thread);
        JSONObject answer = new JSONObject();
        answer.put("theme", theme(server, thread));
        return BackendServer.ok(answer);
    }

    static Object editThread(BackendServer server, BackendServer.Call call) throws JSONException {
        JSONObject submit = call.data().optJSONObject("forum_submit");
        Object refused = refuse(call, submit, true);
        if (refused != null) {
            return refused;
        }
        JSONObject thread = server.store().find("forum_threads", "tid", submit.optInt("tid"));
        if (thread == null) {
            return BackendServer.error(NOT_FOUND, "帖子不存在");
        }
        JSONObject changes = new JSONObject();
        changes.put("subject", submit.optString("title").trim());
        changes.put("message", submit.optString("content"));
        server.store().update("forum_threads", "tid", thread.optInt("tid"), changes);
        JSONObject answer = new JSONObject();
        answer.put("theme", theme(server, thread));
        return BackendServer.ok(answer);
    }

    static Object viewThread(BackendServer server, BackendServer.Call call) throws JSONException {
        JSONObject data = call.data();
        JSONObject thread = server.store().find("forum_threads", "tid", data.optInt("tid"));
        if (thread == null) {
            return BackendServer.error(NOT_FOUND, "帖子不存在");
        }
        thread.put("views", thread.optInt("views") + 1);
        List<JSONObject> posts = server.store().findAll("forum_posts", "tid", thread.optInt("tid"));
        final boolean descending = data.optInt("rsort") == 1;
        Collections.sort(posts, (a, b) -> descending ? b.optInt("floor") - a.optInt("floor") : a.optInt("floor") - b.optInt("floor"));
        int size = data.optInt("size", 20) > 0 ? data.optInt("size", 20) : 20;
        int page = Math.max(1, data.optInt("page", 1));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(posts.size(), page * size); i++) {
            list.put(post(server, posts.get(i), page));
        }
        JSONObject info = new JSONObject();
        JSONObject forum = server.store().find("forum_forums", "fid", thread.optInt("fid"));
        info.put("forum", forum != null ? forum(forum) : JSONObject.NULL);
        info.put("thread", postsThread(server, thread, call.ucid()));
        JSONObject answer = new JSONObject();
        answer.put("thread", info);
        answer.put("postList", list);
        answer.put("urlList", urlList(server));
        return BackendServer.ok(answer, pageOf(page, size, posts.size()));
    }

    static Object getThread(BackendServer server, BackendServer.Call call) throws JSONException {
        JSONObject thread = server.store().find("forum_threads", "tid", call.data().optInt("tid"));
        if (thread == null) {
            return BackendServer.error(NOT_FOUND, "帖子不存在");
        }
        JSONObject source = postsThread(server, thread, call.ucid());
        // The thread to edit: its message as posted, each picture in its [img] tag where the user put it.
        source.put("message", thread.optString("message")).put("attachmentList", new JSONArray());
        JSONObject answer = new JSONObject();
        answer.put("thread", source);
        return BackendServer.ok(answer);
    }

    static Object newReply(BackendServer server, BackendServer.Call call) throws JSONException {
        JSONObject submit = call.data().optJSONObject("forum_submit");
        Object refused = refuse(call, submit, false);
        if (refused != null) {
            return refused;
        }
        JSONObject thread = server.store().find("forum_threads", "tid", submit.optInt("tid"));
        if (thread == null) {
            return BackendServer.error(NOT_FOUND, "帖子不存在");
        }
        if (thread.optInt("closed") == 1) {
            return BackendServer.error(THREAD_CLOSED, "该帖子已被关闭");
        }
        int floor = 1;
        for (JSONObject p : server.store().findAll("forum_posts", "tid", thread.optInt("tid"))) {
            floor = Math.max(floor, p.optInt("floor"));
        }
        long now = System.currentTimeMillis() / 1000;
        JSONObject post = new JSONObject();
        post.put("pid", nextId(server, "forum_posts", "pid", 9000));
        post.put("tid", thread.optInt("tid"));
        post.put("floor", floor + 1);
        post.put("author", submit.optInt("ucId", (int) call.ucid()));
        post.put("authorName", userName(server, call));
        post.put("message", submit.optString("content"));
        post.put("dateline", now);
        server.store().add("forum_posts", post);
        JSONObject changes = new JSONObject();
        changes.put("replies", thread.optInt("replies") + 1);
        changes.put("lastPostTime", now);
        server.store().update("forum_threads", "tid", thread.optInt("tid"), changes);
        JSONObject answer = new JSONObject();
        answer.put("post", post(server, post, 1));
        return BackendServer.ok(answer);
    }

    static Object deleteThread(BackendServer server, BackendServer.Call call) throws JSONException {
        int tid = call.data().optInt("tid");
        JSONObject thread = server.store().find("forum_threads", "tid", tid);
        boolean own = thread != null && (thread.optLong("author") == call.ucid()
                || isManager(server, thread.optInt("fid"), call.ucid()));
        if (own) {
            server.store().remove("forum_threads", "tid", tid);
            server.store().remove("forum_posts", "tid", tid);
        }
        return BackendServer.ok(new JSONObject().put("result", own));
    }

    static Object deleteReply(BackendServer server, BackendServer.Call call) throws JSONException {
        int pid = call.data().optInt("pid");
        JSONObject post = server.store().find("forum_posts", "pid", pid);
        boolean own = post != null && post.optLong("author") == call.ucid();
        if (own) {
            server.store().remove("forum_posts", "pid", pid);
            JSONObject thread = server.store().find("forum_threads", "tid", post.optInt("tid"));
            if (thread != null) {
                thread.put("replies", Math.max(0, thread.optInt("replies") - 1));
            }
        }
        return BackendServer.ok(new JSONObject().put("result", own).put("pid", pid));
    }

    /**
     * A board manager's action on a thread (forum_managers: {fid, ucid}): close (0), ban the
     * author (2), pin (3) or digest (4); state 1 undoes it.
     */
    static Object manageThread(BackendServer server, BackendServer.Call call) throws JSONException {
        JSONObject data = call.data();
        JSONObject thread = server.store().find("forum_threads", "tid", data.optInt("tid"));
        if (thread == null || !isManager(server, thread.optInt("fid"), call.ucid())) {
            return BackendServer.ok(new JSONObject().put("result", false));
        }
        int on = data.optInt("state") == 1 ? 0 : 1;
        switch (data.optInt("action")) {
            case 0:
                thread.put("closed", on);
                break;
            case 2:
                for (JSONObject p : server.store().findAll("forum_posts", "author", data.optLong("targetUcid"))) {
                    p.put("banned", on);
                }
                break;
            case 3:
                thread.put("top", on);
                thread.put("displayOrder", on);
                break;
            case 4:
                thread.put("digest", on);
                break;
            default:
                return BackendServer.ok(new JSONObject().put("result", false));
        }
        return BackendServer.ok(new JSONObject().put("result", true));
    }

    static Object searchThread(BackendServer server, BackendServer.Call call) throws JSONException {
        JSONObject data = call.data();
        String keyword = data.optString("kwds").trim();
        int fid = data.optInt("fid");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject t : server.store().all("forum_threads")) {
            if (!keyword.isEmpty() && (fid <= 0 || t.optInt("fid") == fid) && t.optString("subject").contains(keyword)) {
                found.add(t);
            }
        }
        int size = 20;
        int page = Math.max(1, data.optInt("page", 1));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            JSONObject t = found.get(i);
            JSONObject forum = server.store().find("forum_forums", "fid", t.optInt("fid"));
            JSONObject item = new JSONObject();
            item.put("fid", t.optInt("fid"));
            item.put("tid", t.optInt("tid"));
            item.put("author", t.optInt("author"));
            item.put("authorName", t.optString("authorName"));
            item.put("subject", t.optString("subject"));
            item.put("message", summary(t.optString("message")));
            item.put("views", t.optInt("views"));
            item.put("replies", t.optInt("replies"));
            item.put("forumName", forum != null ? forum.optString("forumName") : "");
            item.put("dateline", String.valueOf(t.optLong("dateline")));
            item.put("digest", t.optInt("digest"));
            list.put(item);
        }
        return BackendServer.ok(new JSONObject().put("threadlist", list), pageOf(page, size, found.size()));
    }

    // ---- the user's threads, replies and favourites

    static Object favorite(BackendServer server, BackendServer.Call call) throws JSONException {
        if (call.ucid() <= 0) {
            return BackendServer.error(NOT_SIGNED_IN, "请先登录");
        }
        int tid = call.data().optInt("tid");
        boolean add = call.data().optInt("action") == 0;
        String key = tid + ":" + call.ucid();
        server.store().remove("forum_favorites", "key", key);
        if (add) {
            server.store().add("forum_favorites", new JSONObject().put("key", key).put("tid", tid).put("ucid", call.ucid())
                    .put("dateline", System.currentTimeMillis() / 1000));
        }
        return BackendServer.ok(new JSONObject().put("tid", tid).put("isMark", add ? 1 : 0)
                .put("message", add ? "收藏成功" : "已取消收藏"));
    }

    static Object favoriteThreads(BackendServer server, BackendServer.Call call) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject f : server.store().findAll("forum_favorites", "ucid", call.ucid())) {
            JSONObject t = server.store().find("forum_threads", "tid", f.optInt("tid"));
            if (t != null) {
                JSONObject forum = server.store().find("forum_forums", "fid", t.optInt("fid"));
                list.add(new JSONObject().put("tid", t.optInt("tid")).put("title", t.optString("subject"))
                        .put("authorName", t.optString("authorName")).put("ucId", t.optInt("author"))
                        .put("boardName", forum != null ? forum.optString("forumName") : "")
                        .put("createTime", f.optLong("dateline")).put("attachmentList", attachments(t.optString("message"))));
            }
        }
        return userList(server, call.data(), list);
    }

    static Object userThreads(BackendServer server, BackendServer.Call call) throws JSONException {
        long ucid = call.data().optLong("ucid") > 0 ? call.data().optLong("ucid") : call.ucid();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject t : server.store().findAll("forum_threads", "author", ucid)) {
            JSONObject forum = server.store().find("forum_forums", "fid", t.optInt("fid"));
            list.add(new JSONObject().put("tid", t.optInt("tid")).put("special", 0).put("subject", t.optString("subject"))
                    .put("dateline", t.optLong("dateline")).put("replies", t.optInt("replies")).put("views", t.optInt("views"))
                    .put("forumName", forum != null ? forum.optString("forumName") : ""));
        }
        return userList(server, call.data(), list);
    }

    static Object userReplies(BackendServer server, BackendServer.Call call) throws JSONException {
        long ucid = call.data().optLong("ucid") > 0 ? call.data().optLong("ucid") : call.ucid();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : server.store().findAll("forum_posts", "author", ucid)) {
            JSONObject t = server.store().find("forum_threads", "tid", p.optInt("tid"));
            list.add(new JSONObject().put("pid", p.optInt("pid")).put("tid", p.optInt("tid"))
                    .put("title", t != null ? t.optString("subject") : "").put("content", p.optString("message"))
                    .put("createTime", p.optLong("dateline")));
        }
        return userList(server, call.data(), list);
    }

    // ---- comments on a reply

    static Object commentList(BackendServer server, BackendServer.Call call) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject c : server.store().findAll("forum_comments", "pid", call.data().optInt("pid"))) {
            list.put(c);
        }
        return BackendServer.ok(new JSONObject().put("commentList", list));
    }

    static Object newComment(BackendServer server, BackendServer.Call call) throws JSONException {
        JSONObject data = call.data();
        if (call.ucid() <= 0) {
            return BackendServer.error(NOT_SIGNED_IN, "请先登录");
        }
        if (data.optString("content").trim().isEmpty()) {
            return BackendServer.error(EMPTY_CONTENT, "内容不能为空");
        }
        JSONObject comment = new JSONObject();
        comment.put("cid", nextId(server, "forum_comments", "cid", 1));
        comment.put("pid", data.optInt("pid"));
        comment.put("tid", data.optInt("tid"));
        comment.put("author", call.ucid());
        comment.put("authorName", userName(server, call));
        comment.put("message", data.optString("content"));
        comment.put("dateline", System.currentTimeMillis() / 1000);
        server.store().add("forum_comments", comment);
        return BackendServer.ok(new JSONObject().put("comment", comment).put("pid", data.optInt("pid"))
                .put("tid", data.optInt("tid")));
    }

    // ---- messages

    static Object messages(BackendServer server, BackendServer.Call call) throws JSONException {
        return listPage(call.data(), server.store().findAll("forum_messages", "ucid", call.ucid()));
    }

    static Object clearMessages(BackendServer server, BackendServer.Call call) throws JSONException {
        server.store().remove("forum_messages", "ucid", call.ucid());
        return BackendServer.ok(new JSONObject().put("result", true));
    }

    // ---- records as the app reads them

    /** A post is refused without a signed-in user, without text, or (a thread) without a title. */
    static Object refuse(BackendServer.Call call, JSONObject submit, boolean needsTitle) {
        if (submit == null || call.ucid() <= 0 && submit.optInt("ucId") <= 0) {
            return BackendServer.error(NOT_SIGNED_IN, "请先登录");
        }
        if (needsTitle && submit.optString("title").trim().isEmpty()) {
            return BackendServer.error(EMPTY_TITLE, "标题不能为空");
        }
        if (submit.optString("content").trim().isEmpty()) {
            return BackendServer.error(EMPTY_CONTENT, "内容不能为空");
        }
        return null;
    }

    static JSONObject theme(BackendServer server, JSONObject t) throws JSONException {
        JSONObject theme = new JSONObject();
        theme.put("tid", t.optInt("tid"));
        theme.put("authorId", t.optInt("author"));
        theme.put("authorName", t.optString("authorName"));
        theme.put("subject", t.optString("subject"));
        theme.put("summary", summary(t.optString("message")));
        theme.put("replies", t.optInt("replies"));
        theme.put("views", t.optInt("views"));
        theme.put("closed", t.optInt("closed"));
        theme.put("digest", t.optInt("digest") == 1);
        theme.put("displayOrder", t.optInt("displayOrder"));
        theme.put("lastPostTime", t.optLong("lastPostTime"));
        theme.put("nowTime", System.currentTimeMillis() / 1000);
        theme.put("imageList", attachments(t.optString("message")));
        JSONArray lastPosts = new JSONArray();
        List<JSONObject> posts = server.store().findAll("forum_posts", "tid", t.optInt("tid"));
        for (int i = posts.size() - 1; i >= 0 && lastPosts.length() < 2; i--) {
            lastPosts.put(post(server, posts.get(i), 1));
        }
        theme.put("lastPostList", lastPosts);
        return theme;
    }

    static JSONObject postsThread(BackendServer server, JSONObject t, long ucid) throws JSONException {
        JSONObject thread = new JSONObject();
        for (String key : new String[]{"tid", "fid", "subject", "author", "authorName", "dateline",
                "replies", "views", "closed", "digest", "top"}) {
            thread.put(key, t.opt(key));
        }
        thread.put("message", text(t.optString("message")));
        thread.put("nowTime", System.currentTimeMillis() / 1000);
        thread.put("attachmentList", attachments(t.optString("message")));
        boolean marked = false;
        for (JSONObject f : server.store().findAll("forum_favorites", "tid", t.optInt("tid"))) {
            marked |= f.optLong("ucid") == ucid;
        }
        thread.put("isMark", marked ? 1 : 0);
        thread.put("isAdmin", isManager(server, t.optInt("fid"), ucid) ? 1 : 0);
        thread.put("levelName", levelName(server, t.optLong("author")));
        return thread;
    }

    static JSONObject post(BackendServer server, JSONObject p, int page) throws JSONException {
        JSONObject post = new JSONObject();
        for (String key : new String[]{"pid", "tid", "floor", "author", "authorName", "dateline", "banned"}) {
            post.put(key, p.opt(key));
        }
        post.put("message", text(p.optString("message")));
        post.put("pageNum", page);
        post.put("levelName", levelName(server, p.optLong("author")));
        post.put("attachmentList", attachments(p.optString("message")));
        JSONArray comments = new JSONArray();
        for (JSONObject c : server.store().findAll("forum_comments", "pid", p.optInt("pid"))) {
            comments.put(c);
        }
        post.put("commentList", comments);
        return post;
    }

    static JSONObject forum(JSONObject f) throws JSONException {
        return new JSONObject().put("fid", f.optInt("fid")).put("forumName", f.optString("forumName"))
                .put("gameId", f.optInt("gameId")).put("icon", f.optString("icon"));
    }

    static JSONObject urlList(BackendServer server) throws JSONException {
        return new JSONObject().put("avatar", server.baseUrl() + "/avatar?uid=").put("thread", server.baseUrl() + "/thread?tid=");
    }

    /** The pictures of a text: each [img]url[/img] tag. */
    static JSONArray attachments(String message) throws JSONException {
        JSONArray list = new JSONArray();
        Matcher m = IMG.matcher(message);
        while (m.find()) {
            list.put(new JSONObject().put("aid", list.length() + 1).put("aurl", m.group(1)).put("asurl", m.group(1))
                    .put("isImage", 1));
        }
        return list;
    }

    /** The text of a message without its pictures (its [img] tags), which go in its attachmentList. */
    static String text(String message) {
        return IMG.matcher(message).replaceAll("").trim();
    }

    static String summary(String message) {
        String text = text(message);
        return text.length() > 100 ? text.substring(0, 100) : text;
    }

    /** The signed-in user's nickname, as the account services keep it ("accounts"). */
    static String userName(BackendServer server, BackendServer.Call call) {
        JSONObject account = server.store().find("accounts", "ucid", call.ucid());
        String name = account != null ? account.optString("nickname") : "";
        return name.isEmpty() ? "用户" + call.ucid() : name;
    }

    /** The author's forum level: the last of forum_levels whose "posts" his threads and replies reach. */
    static String levelName(BackendServer server, long ucid) {
        int written = server.store().findAll("forum_threads", "author", ucid).size()
                + server.store().findAll("forum_posts", "author", ucid).size();
        String name = "";
        for (JSONObject level : server.store().all("forum_levels")) {
            if (written >= level.optInt("posts")) {
                name = level.optString("name");
            }
        }
        return name;
    }

    static int nextId(BackendServer server, String collection, String key, int floor) {
        int max = floor;
        for (JSONObject r : server.store().all(collection)) {
            max = Math.max(max, r.optInt(key));
        }
        return max + 1;
    }

    static boolean isManager(BackendServer server, int fid, long ucid) {
        for (JSONObject m : server.store().findAll("forum_managers", "fid", fid)) {
            if (m.optLong("ucid") == ucid) {
                return true;
            }
        }
        return false;
    }

    static JSONObject pageOf(int page, int size, int total) throws JSONException {
        int totalPages = Math.max(1, (total + size - 1) / size);
        return new JSONObject().put("currPage", page).put("pageSize", size).put("size", size).put("totalPage", totalPages)
                .put("total", total).put("nextPage", page < totalPages ? page + 1 : 0);
    }

    /** A page of the user's threads, replies or favourites, with the server's time and the threads' address prefix. */
    static Object userList(BackendServer server, JSONObject data, List<JSONObject> records) throws JSONException {
        JSONObject answer = (JSONObject) listPage(data, records);
        answer.getJSONObject("data").put("serverTime", System.currentTimeMillis() / 1000)
                .put("bbs_prefix", server.baseUrl() + "/thread?tid=");
        // none at all says so with totalPage 0, as my threads' tabs read an empty list
        answer.getJSONObject("page").put("totalPage", records.isEmpty() ? 0 : answer.getJSONObject("page").getInt("totalPage"));
        return answer;
    }

    /** A page of records, as the list services answer: data {"list"}, and the page. */
    static Object listPage(JSONObject data, List<JSONObject> records) throws JSONException {
        int size = 20;
        int page = Math.max(1, data.optInt("page", 1));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(records.size(), page * size); i++) {
            // Each item names the page it came on (the message list compares it to totalPage).
            list.put(new JSONObject(records.get(i).toString()).put("pageNum", page));
        }
        return BackendServer.ok(new JSONObject().put("list", list), pageOf(page, size, records.size()));
    }
}
