package backend.routes;

import backend.BackendServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The community (SNS) services of the backend stand-in (stands in for the user home, relation,
 * remark, feed, star-flower, hobby and region-list calls). Collections: sns_areas ({provinceId,
 * province, cities}), sns_hobby_categories ({type, categoryName, categoryTags}), sns_remarks ({ucid, targetUcid, remark}), sns_users ({ucid, userName, sign,
 * gender, birthday, customAvatar, tags: the names of the user's hobby tags, or hobbies: the tags saved
 * with their category type}), sns_visits ({ucid, visitorUcid, visitTime}: who last opened whose
 * home page, and when), sns_follows ({ucid, targetUcid}; a user on the follower's blacklist is refused unless ignoreBlacklist takes them off it), sns_topics ({id, ucid, text, photos,
 * createTime, likeCount, commentCount, pinned}: deleted by their author or a guild manager, pinned by
 * a guild manager) and sns_wallets ({ucid, goldCoin, flowerCount}). Buying
 * flowers is a purchase: it is paid from the wallet's gold coins, and a user without a wallet or
 * with too few coins is refused as unpaid; only a test's own store record gives a balance. A
 * follow or unfollow is pushed to the followed user as IM common data (sns-fans-add,
 * sns-fans-cancel, and sns-friend-add when they follow each other).
 */
public final class SnsRoutes {

    static final int FLOWER_PRICE = 10;
    static final int EMPTY_FIELD = 5002001;
    static final int TOO_LONG = 5002002;
    static final int UNPAID = 5002003;
    static final int BAD_TARGET = 5002004;
    static final int IS_BLACK = 5006405;
    static final int NOT_ALLOWED = 5002006;

    private SnsRoutes() {
    }

    public static void register(BackendServer server) {
        server.service("user.basic.updateUserName", call -> updateUserName(server, call));
        server.service("user.basic.updateSign", call -> updateSign(server, call));
        server.service("user.basic.getUserInfo", call -> csUserInfo(server, call));
        server.service("user.home.getHomePageInfo", call -> snsUserInfo(server, call));
        server.service("user.home.getVisitorList", call -> BackendServer.page(call, visitors(server, call.ucid())));
        server.service("relation.follow.add", call -> follow(server, call, true));
        server.service("relation.follow.cancel", call -> follow(server, call, false));
        server.service("relation.follow.status", call -> followStatus(server, call));
        server.service("relation.follow.followList", call -> followList(server, call, true));
        server.service("relation.follow.fansList", call -> followList(server, call, false));
        server.service("feed.basic.getList", call -> feedList(server, call));
        server.service("feed.topic.publish", call -> publishTopic(server, call));
        server.service("feed.topic.detail", call -> topicDetail(server, call));
        server.service("feed.topic.delete", call -> manageTopic(server, call, true));
        server.service("feed.basic.pinTopic", call -> manageTopic(server, call, false));
        server.service("feed.comment.getList", call -> BackendServer.page(call, server.store().findAll("sns_comments", "topicId", call.data().optString("topicId"))));
        server.service("star.flower.getUserFlowerInfo", call -> flowerInfo(server, call.ucid()));
        server.service("star.flower.buy", call -> buyFlower(server, call));
        server.service("user.hobby.getRandomUser", call -> BackendServer.ok(new JSONObject().put("list", cards(server, call.ucid(), null))));
        server.service("user.hobby.getRecommendUser", call -> recommendByTag(server, call));
        server.service("user.hobby.getCategoryList", call -> BackendServer.ok(new JSONObject().put("list", new JSONArray(server.store().all("sns_hobby_categories")))));
        server.service("user.hobby.saveTags", call -> saveHobbyTags(server, call));
        server.service("profile.remarks.set", call -> setRemark(server, call));
        UserCenterRoutes.register(server);
        server.service("sys.area.getList", call -> BackendServer.ok(new JSONObject().put("list", new JSONArray(server.store().all("sns_areas")))));
        SnsFeedRoutes.register(server);
    }

    static JSONObject user(BackendServer server, long ucid) throws Exception {
        JSONObject user = server.store().find("sns_users", "ucid", ucid);
        if (user == null) {
            user = server.store().add("sns_users", new JSONObject().put("ucid", ucid).put("userName", "")
                    .put("sign", "").put("gender", 2));
        }
        return user;
    }

    /** The display width of a name: 2 for a CJK character, 1 for anything else. */
    static int width(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += text.charAt(i) > 0x7f ? 2 : 1;
        }
        return width;
    }

    static Object updateUserName(BackendServer server, BackendServer.Call call) throws Exception {
        String name = call.data().optString("userName").trim();
        if (name.isEmpty()) {
            return BackendServer.error(EMPTY_FIELD, "昵称不能为空");
        }
        if (width(name) < 2 || width(name) > 20) {
            return BackendServer.error(TOO_LONG, "昵称长度需在2到20个字符之间");
        }
        JSONObject user = user(server, call.ucid());
        user.put("userName", name);
        return BackendServer.ok(new JSONObject().put("userName", name).put("auditStatus", 1));
    }

    static Object updateSign(BackendServer server, BackendServer.Call call) throws Exception {
        String sign = call.data().optString("sign").trim();
        if (width(sign) > 500) {
            return BackendServer.error(TOO_LONG, "签名太长了");
        }
        JSONObject user = user(server, call.ucid());
        user.put("sign", sign);
        return BackendServer.ok(new JSONObject().put("sign", sign).put("auditStatus", 1));
    }

    static long target(BackendServer.Call call) {
        long ucid = call.data().optLong("ucid");
        return ucid > 0 ? ucid : call.ucid();
    }

    static Object csUserInfo(BackendServer server, BackendServer.Call call) throws Exception {
        JSONObject user = user(server, target(call));
        JSONObject basic = new JSONObject(user.toString());
        JSONObject answer = new JSONObject().put("basicInfo", basic);
        UserCenterRoutes.putUserCentre(server, target(call), answer);
        return BackendServer.ok(answer);
    }

    static Object snsUserInfo(BackendServer server, BackendServer.Call call) throws Exception {
        long ucid = target(call);
        JSONObject relation = new JSONObject()
                .put("fansCount", server.store().findAll("sns_follows", "targetUcid", ucid).size())
                .put("followCount", server.store().findAll("sns_follows", "ucid", ucid).size())
                .put("followStatus", followStatus(server, call.ucid(), ucid))
                .put("blacklistStatus", UserHomeRoutes.blacklistStatus(server, call.ucid(), ucid));
        JSONObject user = user(server, ucid);
        JSONObject remark = null;
        for (JSONObject r : server.store().findAll("sns_remarks", "ucid", call.ucid())) {
            if (r.optLong("targetUcid") == ucid) {
                remark = r;
            }
        }
        if (call.ucid() > 0 && call.ucid() != ucid) {
            for (JSONObject v : server.store().findAll("sns_visits", "ucid", ucid)) {
                if (v.optLong("visitorUcid") == call.ucid()) {
                    server.store().remove("sns_visits", "id", v.optLong("id"));
                }
            }
            server.store().add("sns_visits", new JSONObject().put("ucid", ucid).put("visitorUcid", call.ucid()).put("visitTime", System.currentTimeMillis()));
        }
        return BackendServer.ok(new JSONObject().put("relationInfo", relation).put("photoInfo", user.opt("photos"))
                .put("voiceInfo", user.opt("voice")).put("remarkInfo", remark).put("hobbyCategories", hobbyCategories(server, user)));
    }

    /** Who visited the user's home page, the latest first. */
    static List<JSONObject> visitors(BackendServer server, long ucid) throws Exception {
        List<JSONObject> visits = server.store().findAll("sns_visits", "ucid", ucid);
        List<JSONObject> guests = new ArrayList<>();
        for (int i = visits.size() - 1; i >= 0; i--) {
            JSONObject visitor = user(server, visits.get(i).optLong("visitorUcid"));
            guests.add(new JSONObject().put("ucid", String.valueOf(visitor.optLong("ucid"))).put("userName", visitor.optString("userName"))
                    .put("customAvatar", visitor.optString("customAvatar")).put("gender", visitor.optInt("gender"))
                    .put("visitTime", visits.get(i).optLong("visitTime")));
        }
        return guests;
    }

    /**
     * Every hobby category with the user's tags in it: the tags saved with their type, or else the
     * category's tags whose names the user has.
     */
    static JSONArray hobbyCategories(BackendServer server, JSONObject user) throws Exception {
        JSONArray hobbies = user.optJSONArray("hobbies");
        String names = String.valueOf(user.optJSONArray("tags"));
        JSONArray categories = new JSONArray();
        for (JSONObject category : server.store().all("sns_hobby_categories")) {
            JSONArray source = hobbies != null ? hobbies : category.optJSONArray("categoryTags");
            JSONArray mine = new JSONArray();
            for (int i = 0; source != null && i < source.length(); i++) {
                JSONObject tag = source.getJSONObject(i);
                if (hobbies != null ? tag.optInt("type") == category.optInt("type") : names.contains(JSONObject.quote(tag.optString("content")))) {
                    mine.put(tag);
                }
            }
            categories.put(new JSONObject().put("type", category.optInt("type")).put("categoryName", category.optString("categoryName"))
                    .put("categoryTags", mine));
        }
        return categories;
    }

    static boolean following(BackendServer server, long ucid, long target) {
        for (JSONObject f : server.store().findAll("sns_follows", "ucid", ucid)) {
            if (f.optLong("targetUcid") == target) {
                return true;
            }
        }
        return false;
    }

    static Object follow(BackendServer server, BackendServer.Call call, boolean add) throws Exception {
        long me = call.ucid();
        long target = call.data().optLong("targetUcid");
        if (target <= 0 || target == me) {
            return BackendServer.error(BAD_TARGET, "不能关注自己");
        }
        // Following a user one has blacklisted is refused, unless the caller agreed to take them off.
        if (add && UserHomeRoutes.blocks(server, me, target)) {
            if (!call.data().optBoolean("ignoreBlacklist")) {
                return BackendServer.error(IS_BLACK, "对方在你的黑名单中");
            }
            UserHomeRoutes.blacklist(server, me, target, false);
        }
        if (add && !following(server, me, target)) {
            server.store().add("sns_follows", new JSONObject().put("ucid", me).put("targetUcid", target));
            push(server, target, "sns-fans-add", new JSONObject().put("fansUcid", me));
            if (following(server, target, me)) {
                push(server, target, "sns-friend-add", new JSONObject().put("friendUcid", me));
            }
        } else if (!add && following(server, me, target)) {
            for (JSONObject f : server.store().findAll("sns_follows", "ucid", me)) {
                if (f.optLong("targetUcid") == target) {
                    server.store().remove("sns_follows", "id", f.optLong("id"));
                }
            }
            push(server, target, "sns-fans-cancel", new JSONObject().put("fansUcid", me));
        }
        return BackendServer.ok(new JSONObject().put("followStatus", followStatus(server, me, target)));
    }

    /** The common data the followed user's IM pull hands over (ImRoutes.pull): a new fan, a fan gone, a new friend. */
    static void push(BackendServer server, long to, String type, JSONObject data) throws Exception {
        server.store().add("im_inbox", new JSONObject().put("to", to).put("commonType", type).put("data", data).put("delivered", false));
    }

    static Object followStatus(BackendServer server, BackendServer.Call call) throws Exception {
        return BackendServer.ok(new JSONObject().put("followStatus",
                followStatus(server, call.ucid(), call.data().optLong("targetUcid"))));
    }

    /** 0 not following, 1 following, 3 following each other. */
    static int followStatus(BackendServer server, long ucid, long target) {
        return following(server, ucid, target) ? (following(server, target, ucid) ? 3 : 1) : 0;
    }

    /** The users targetUcid follows (or, for fans, who follow targetUcid). */
    static Object followList(BackendServer server, BackendServer.Call call, boolean follows) throws Exception {
        long target = call.data().optLong("targetUcid");
        List<JSONObject> users = new ArrayList<>();
        for (JSONObject f : server.store().findAll("sns_follows", follows ? "ucid" : "targetUcid", target)) {
            long other = follows ? f.optLong("targetUcid") : f.optLong("ucid");
            JSONObject u = user(server, other);
            users.add(new JSONObject().put("ucid", other).put("userName", u.optString("userName"))
                    .put("logoUrl", u.optString("customAvatar")).put("followStatus", following(server, call.ucid(), other) ? 1 : 0));
        }
        return BackendServer.page(call, users);
    }

    static Object feedList(BackendServer server, BackendServer.Call call) throws Exception {
        long ucid = call.data().optLong("ucid");
        List<JSONObject> topics = ucid > 0 ? server.store().findAll("sns_topics", "ucid", ucid) : server.store().all("sns_topics");
        List<JSONObject> newest = new ArrayList<>();
        for (int i = topics.size() - 1; i >= 0; i--) {
            // The followed tab (type 1): only the topics of users the caller follows.
            if (ucid <= 0 && call.data().optInt("type") == 1 && !following(server, call.ucid(), topics.get(i).optLong("ucid"))) {
                continue;
            }
            newest.add(withAuthor(server, topics.get(i)));
        }
        return BackendServer.page(call, newest);
    }

    static JSONObject withAuthor(BackendServer server, JSONObject topic) throws Exception {
        JSONObject author = user(server, topic.optLong("ucid"));
        return new JSONObject(topic.toString()).put("author", new JSONObject().put("ucid", topic.optLong("ucid"))
                .put("name", author.optString("userName")).put("avatar", author.optString("customAvatar")));
    }

    static Object publishTopic(BackendServer server, BackendServer.Call call) throws Exception {
        JSONObject data = call.data();
        String text = data.optString("text").trim();
        JSONArray photos = data.optJSONArray("photos");
        if (text.isEmpty() && (photos == null || photos.length() == 0)) {
            return BackendServer.error(EMPTY_FIELD, "说点什么吧");
        }
        JSONObject topic = new JSONObject().put("ucid", call.ucid()).put("text", text)
                .put("photos", photos != null ? photos : new JSONArray()).put("publishType", photos != null && photos.length() > 0 ? 1 : 0)
                .put("createTime", String.valueOf(System.currentTimeMillis())).put("likeCount", 0).put("commentCount", 0);
        server.store().add("sns_topics", topic);
        topic.put("id", String.valueOf(topic.optLong("id")));
        return BackendServer.ok(withAuthor(server, topic));
    }

    static Object topicDetail(BackendServer server, BackendServer.Call call) throws Exception {
        JSONObject topic = server.store().find("sns_topics", "id", call.data().optString("topicId"));
        if (topic == null) {
            return BackendServer.error(BAD_TARGET, "动态不存在");
        }
        return BackendServer.ok(withAuthor(server, topic));
    }

    /** Whether the user manages a guild (vice president or president). */
    static boolean guildManager(BackendServer server, long ucid) {
        JSONObject member = GuildRoutes.member(server, 0, ucid);
        int role = member != null ? GuildRoutes.role(member) : 0;
        return role == GuildRoutes.ROLE_PRESIDENT || role == GuildRoutes.ROLE_VICE_PRESIDENT;
    }

    /** Deletes a topic (its author or a guild manager may) or pins it (a guild manager may). */
    static Object manageTopic(BackendServer server, BackendServer.Call call, boolean delete) throws Exception {
        JSONObject topic = server.store().find("sns_topics", "id", call.data().optString("topicId"));
        if (topic == null) {
            return BackendServer.error(BAD_TARGET, "动态不存在");
        }
        if (!guildManager(server, call.ucid()) && !(delete && topic.optLong("ucid") == call.ucid())) {
            return BackendServer.error(NOT_ALLOWED, "没有权限");
        }
        if (delete) {
            server.store().remove("sns_topics", "id", topic.optLong("id"));
        } else {
            topic.put("pinned", call.data().optBoolean("pinned"));
        }
        return BackendServer.ok(new JSONObject().put("topicId", call.data().optString("topicId")));
    }

    static JSONObject wallet(BackendServer server, long ucid) {
        return server.store().find("sns_wallets", "ucid", ucid);
    }

    static Object flowerInfo(BackendServer server, long ucid) throws Exception {
        JSONObject wallet = wallet(server, ucid);
        return BackendServer.ok(new JSONObject().put("flowerCount", wallet != null ? wallet.optInt("flowerCount") : 0)
                .put("goldCoin", wallet != null ? wallet.optInt("goldCoin") : 0).put("flowerPrice", FLOWER_PRICE));
    }

    static Object buyFlower(BackendServer server, BackendServer.Call call) throws Exception {
        int count = call.data().optInt("count");
        if (count <= 0) {
            return BackendServer.error(EMPTY_FIELD, "请选择购买数量");
        }
        JSONObject wallet = wallet(server, call.ucid());
        int cost = count * FLOWER_PRICE;
        if (wallet == null || wallet.optInt("goldCoin") < cost) {
            return BackendServer.error(UNPAID, "余额不足，未支付");
        }
        wallet.put("goldCoin", wallet.optInt("goldCoin") - cost);
        wallet.put("flowerCount", wallet.optInt("flowerCount") + count);
        return flowerInfo(server, call.ucid());
    }

    /** The other users as recommendation cards; with a tag, only those who have it. */
    static JSONArray cards(BackendServer server, long me, String tag) throws Exception {
        JSONArray cards = new JSONArray();
        for (JSONObject u : server.store().all("sns_users")) {
            JSONArray tags = u.optJSONArray("tags") != null ? u.optJSONArray("tags") : new JSONArray();
            boolean hasTag = false;
            for (int i = 0; i < tags.length(); i++) {
                hasTag |= tags.optString(i).equals(tag);
            }
            if (u.optLong("ucid") == me || (tag != null && !hasTag)) {
                continue;
            }
            cards.put(new JSONObject().put("ucid", u.optLong("ucid")).put("userName", u.optString("userName"))
                    .put("avatar", u.optString("customAvatar")).put("sign", u.optString("sign"))
                    .put("gender", u.optInt("gender")).put("tags", tags));
        }
        return cards;
    }

    /** Users who share the tag, and the other tags those users have. */
    static Object recommendByTag(BackendServer server, BackendServer.Call call) throws Exception {
        String tag = call.data().optString("tag");
        if (tag.isEmpty()) {
            return BackendServer.error(EMPTY_FIELD, "请选择兴趣标签");
        }
        JSONArray cards = cards(server, call.ucid(), tag);
        JSONArray related = new JSONArray();
        List<Object> seen = new ArrayList<>();
        for (int i = 0; i < cards.length(); i++) {
            JSONArray tags = cards.getJSONObject(i).getJSONArray("tags");
            for (int j = 0; j < tags.length(); j++) {
                if (!tag.equals(tags.get(j)) && !seen.contains(tags.get(j))) {
                    seen.add(tags.get(j));
                    related.put(new JSONObject().put("content", tags.get(j)));
                }
            }
        }
        return BackendServer.ok(new JSONObject().put("userInfo", new JSONObject().put("list", cards))
                .put("tagInfo", new JSONObject().put("categoryTags", related)));
    }

    /** The signed-in user's remark on another user (sns_remarks); an empty remark removes it. */
    static Object setRemark(BackendServer server, BackendServer.Call call) throws Exception {
        long target = call.data().optLong("targetUcid");
        String remark = call.data().optString("remark").trim();
        if (target <= 0) {
            return BackendServer.error(BAD_TARGET, "用户不存在");
        }
        if (width(remark) > 16) {
            return BackendServer.error(TOO_LONG, "备注太长了");
        }
        for (JSONObject r : server.store().findAll("sns_remarks", "ucid", call.ucid())) {
            if (r.optLong("targetUcid") == target) {
                server.store().remove("sns_remarks", "id", r.optLong("id"));
            }
        }
        if (!remark.isEmpty()) {
            server.store().add("sns_remarks", new JSONObject().put("ucid", call.ucid()).put("targetUcid", target).put("remark", remark));
        }
        return BackendServer.ok(new JSONObject().put("remark", remark));
    }

    /** Keeps the user's hobby tags (with their names as the user's tags) and gives back every category with them. */
    static Object saveHobbyTags(BackendServer server, BackendServer.Call call) throws Exception {
        JSONArray tags = call.data().optJSONArray("list");
        if (tags == null) {
            return BackendServer.error(EMPTY_FIELD, "请选择兴趣标签");
        }
        JSONObject user = user(server, call.ucid());
        JSONArray names = new JSONArray();
        for (int i = 0; i < tags.length(); i++) {
            names.put(tags.getJSONObject(i).optString("content"));
        }
        user.put("hobbies", tags).put("tags", names);
        return BackendServer.ok(new JSONObject().put("list", hobbyCategories(server, user)));
    }
}
