package backend.routes;

import backend.BackendServer;

import java.time.LocalDate;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user centre's data of the backend stand-in (registered by SnsRoutes): what
 * user.basic.getUserInfo tells of a user besides the profile (check-in, coins, level, membership,
 * privileges, tasks, U points), the daily check-in and the newbie tasks. The coins, level, member
 * status, untaken privileges and U points are kept on the user's record in sns_users ("coin",
 * "level", "memberStatus", "unGetPrivilege", "upoint"); each check-in is a record of
 * user_checkins ({ucid, day, rewardCoin}); a user who took the newbie tasks has a record in
 * user_newbie_tasks. Day n of a run of check-ins gives 10 * n coins, at most 70. The user's copper
 * page shows the coins and the check-ins that gave them. The visitors ("guest") are the latest who
 * opened the user's home page (SnsRoutes.visitors) and their count.
 */
final class UserCenterRoutes {

    static final int NOT_SIGNED_IN = 5004001;
    static final int ALREADY_CHECKED_IN = 5004101;

    private UserCenterRoutes() {
    }

    static void register(BackendServer server) {
        server.service("user.task.checkIn", call -> checkIn(server, call.ucid()));
        server.service("user.task.getNewbieTask", call -> BackendServer.ok(newbieTask(server, call.ucid())));
        server.service("user.task.receiveNewbieTask", call -> receiveNewbieTask(server, call.ucid()));
        // The user's copper page: the coins the user has and the check-ins that gave them.
        server.route("/user/coin/detail.html", call -> {
            long ucid = Long.parseLong(call.query.getOrDefault("ucid", "0"));
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>我的铜币</title></head><body>")
                    .append("<p id=\"coin\">我的铜币：").append(SnsRoutes.user(server, ucid).optInt("coin")).append("</p><ul>");
            for (JSONObject record : server.store().findAll("user_checkins", "ucid", ucid)) {
                html.append("<li>").append(record.optString("day")).append(" 签到 +").append(record.optInt("rewardCoin")).append("</li>");
            }
            return BackendServer.raw("text/html; charset=utf-8", html.append("</ul></body></html>").toString()
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
    }

    static int reward(int day) {
        return 10 * Math.min(day, 7);
    }

    static JSONObject checkInOn(BackendServer server, long ucid, LocalDate day) {
        for (JSONObject record : server.store().findAll("user_checkins", "ucid", ucid)) {
            if (day.toString().equals(record.optString("day"))) {
                return record;
            }
        }
        return null;
    }

    /** The days in a row checked in, ending on that day. */
    static int run(BackendServer server, long ucid, LocalDate last) {
        int days = 0;
        while (checkInOn(server, ucid, last.minusDays(days)) != null) {
            days++;
        }
        return days;
    }

    /** Adds the user centre's parts of the user to the answer of user.basic.getUserInfo. */
    static void putUserCentre(BackendServer server, long ucid, JSONObject answer) throws Exception {
        JSONObject user = SnsRoutes.user(server, ucid);
        LocalDate today = LocalDate.now();
        JSONObject todays = checkInOn(server, ucid, today);
        JSONObject checkIn = new JSONObject().put("checkIn", todays == null);
        if (todays != null) {
            int days = run(server, ucid, today);
            checkIn.put("checkInDays", days).put("rewardCoin", todays.optInt("rewardCoin")).put("nextRewardCoin", reward(days + 1));
        } else {
            int days = run(server, ucid, today.minusDays(1));
            checkIn.put("checkInDays", days).put("rewardCoin", reward(days + 1)).put("nextRewardCoin", reward(days + 2));
        }
        int incomplete = 0;
        for (JSONObject task : server.store().findAll("user_tasks", "ucid", ucid)) {
            if (!task.optBoolean("done")) {
                incomplete++;
            }
        }
        answer.put("user", new JSONObject(user.toString())).put("checkIn", checkIn)
                .put("coin", new JSONObject().put("coin", user.optInt("coin")))
                .put("level", new JSONObject().put("level", user.optInt("level", 1)))
                .put("member", new JSONObject().put("status", user.optInt("memberStatus")))
                .put("privilege", new JSONObject().put("unGetPrivilege", user.optInt("unGetPrivilege")))
                .put("task", new JSONObject().put("incompleteCount", incomplete))
                .put("upoint", new JSONObject().put("balance", user.optLong("upoint")));
        List<JSONObject> guests = SnsRoutes.visitors(server, ucid);
        answer.put("guest", new JSONObject().put("list", new JSONArray(guests.subList(0, Math.min(guests.size(), 4))))
                .put("page", new JSONObject().put("total", guests.size())));
    }

    /** Today's check-in: its coins go to the user, and the answer names the task's reward. */
    static JSONObject checkIn(BackendServer server, long ucid) throws Exception {
        if (ucid <= 0) {
            return BackendServer.error(NOT_SIGNED_IN, "请先登录");
        }
        LocalDate today = LocalDate.now();
        if (checkInOn(server, ucid, today) != null) {
            return BackendServer.error(ALREADY_CHECKED_IN, "今天已经领取过了，明天再来吧");
        }
        int days = run(server, ucid, today.minusDays(1)) + 1;
        int coins = reward(days);
        server.store().add("user_checkins", new JSONObject().put("ucid", ucid).put("day", today.toString()).put("rewardCoin", coins));
        JSONObject user = SnsRoutes.user(server, ucid);
        user.put("coin", user.optInt("coin") + coins);
        JSONArray rewards = new JSONArray().put(new JSONObject().put("id", 1).put("name", "每日签到").put("rewardCoin", coins).put("rewardExp", 0));
        return BackendServer.ok(new JSONObject().put("rewardCoin", coins).put("nextRewardCoin", reward(days + 1))
                .put("checkInDays", days).put("taskRewards", rewards));
    }

    /** The user's tasks, and whether the user took them as newbie tasks. */
    static JSONObject newbieTask(BackendServer server, long ucid) throws Exception {
        return new JSONObject().put("received", server.store().find("user_newbie_tasks", "ucid", ucid) != null)
                .put("list", new JSONArray(server.store().findAll("user_tasks", "ucid", ucid)));
    }

    static JSONObject receiveNewbieTask(BackendServer server, long ucid) throws Exception {
        if (ucid <= 0) {
            return BackendServer.error(NOT_SIGNED_IN, "请先登录");
        }
        if (server.store().find("user_newbie_tasks", "ucid", ucid) == null) {
            server.store().add("user_newbie_tasks", new JSONObject().put("ucid", ucid));
        }
        return BackendServer.ok(newbieTask(server, ucid));
    }
}
