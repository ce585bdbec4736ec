package backend.routes;

import backend.BackendServer;
import backend.Store;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the game centre's category and rank lists (the home's second tab): the categories
 * ("game_categories", each game's base.category names one; "qb" is all) with their game counts, the
 * rank tags ("game_rank_tags"; a tag's "rank" names the home list its games are in, none: all games),
 * and a page of the games of one category in one rank. Seeded from stubs/backend/seed/category.json.
 */
public final class CategoryRoutes {
    private CategoryRoutes() {
    }

    public static void register(final BackendServer server) {
        final Store store = server.store();
        server.service("game.category.getInfo", call -> {
            JSONArray list = new JSONArray();
            for (JSONObject category : store.all("game_categories")) {
                list.put(new JSONObject(category.toString()).put("total", games(store, category.optString("mark"), "").size()));
            }
            return BackendServer.ok(new JSONObject().put("list", list));
        });
        server.service("game.categoryRank.getTagList", call ->
                BackendServer.ok(new JSONObject().put("list", new JSONArray(store.all("game_rank_tags")))));
        server.route("/api/game.categoryRank.getGameList", call -> {
            JSONObject data = call.data();
            List<JSONObject> games = new ArrayList<JSONObject>();
            for (JSONObject game : games(store, data.optString("cateTag"), data.optString("rankTag"))) {
                games.add(GameRoutes.gameJson(server, game));
            }
            return BackendServer.page(call, games);
        });
    }

    /** The games of a category (by mark) that are in a rank (by tag); an unknown tag matches none. */
    static List<JSONObject> games(Store store, String cateTag, String rankTag) throws JSONException {
        JSONObject category = store.find("game_categories", "mark", cateTag);
        JSONObject rank = rankTag.isEmpty() ? new JSONObject() : store.find("game_rank_tags", "tag", rankTag);
        List<JSONObject> games = new ArrayList<JSONObject>();
        if (category == null || rank == null) {
            return games;
        }
        for (JSONObject game : store.all("games")) {
            boolean inCategory = "qb".equals(cateTag) || category.optString("name").equals(game.getJSONObject("base").optString("category"));
            String list = rank.optString("rank");
            JSONArray ranks = game.optJSONArray("rank");
            boolean inRank = list.isEmpty() || (ranks != null && ranks.toString().contains("\"" + list + "\""));
            if (inCategory && inRank) {
                games.add(game);
            }
        }
        return games;
    }
}
