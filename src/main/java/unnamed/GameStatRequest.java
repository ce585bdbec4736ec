package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.game.base.pojo.GameDetail;
import cn.brivovia.gamemanager.game.gamedetail.model.GameComment;
import cn.brivovia.gamemanager.game.gamedetail.model.GameCommentInfo;
import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailData;
import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailInfo;
import cn.brivovia.gamemanager.game.gamedetail.model.GameRelatedInfo;
import cn.brivovia.gamemanager.game.gamedetail.model.GameStrategyTagInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data of a game's detail page: the game with its status and forum (the combined detail
 * request, GameDetailOperation) as "bundle_game_base_data", and the page's sections built from it
 * as "bundle_game_detail_data": the introduction (description, review) and the related
 * information (version). No strategy tags come with it ("bundle_strategy_tag_data" is empty).
 */
public final class GameStatRequest extends BaseRequest {
    private final int gameId;

    public GameStatRequest(int gameId) {
        this.gameId = gameId;
    }

    @Override
    protected final void configureRequest(Request request) {
        request.setRequestPath("/combine");
        request.put("gid", gameId);
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        Bundle detail = new GameDetailOperation().execute(context, request);
        detail.setClassLoader(GameDetail.class.getClassLoader());
        GameDetail gameDetail = detail.getParcelable("result");
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_game_base_data", gameDetail);
        ArrayList<GameDetailData> sections = new ArrayList<>();
        if (gameDetail != null && gameDetail.game != null) {
            GameDetailInfo info = new GameDetailInfo();
            info.gameDescription = gameDetail.game.getDescription();
            info.gameReview = gameDetail.game.getAvgScore();
            sections.add(new GameDetailData(GameDetailTab.GAME_INTRODUCE, null, info));
            GameCommentInfo comments = loadComments(context, request, gameDetail.game.getGameId());
            if (comments != null) {
                sections.add(new GameDetailData(GameDetailTab.GAME_COMMENTS, null, comments));
            }
            GameRelatedInfo related = new GameRelatedInfo();
            related.version = gameDetail.game.pkgBase == null ? null : gameDetail.game.pkgBase.versionName;
            sections.add(new GameDetailData(GameDetailTab.RELATED_INFORMATION, null, related));
        }
        bundle.putParcelableArrayList("bundle_game_detail_data", sections);
        bundle.putParcelableArrayList("bundle_strategy_tag_data", new ArrayList<GameStrategyTagInfo>());
        return bundle;
    }

    /**
     * The game's comment section (user.comment.list): the average score, the number of comments
     * and the latest ones; null when the answer is not a success.
     */
    private static GameCommentInfo loadComments(Context context, Request request, int gameId) throws ApiException, DataException {
        Request commentRequest = new Request(request.getRequestType());
        RequestSession session = new RequestSession(context, RequestUrlBuilder.buildPath("/api/user.comment.list"), commentRequest);
        session.init();
        session.applyDefaults();
        JsonParams params = RequestUrlBuilder.getClientParams(context);
        try {
            params.setData(new JSONObject().put("gameId", gameId));
        } catch (JSONException e) {
            return null;
        }
        session.setBody(params.toString());
        ApiResponse response = new ApiResponse(session.execute().body);
        if (!response.isSuccess() || !(response.data instanceof JSONObject)) {
            return null;
        }
        JSONObject data = (JSONObject) response.data;
        GameCommentInfo info = new GameCommentInfo();
        info.commentRate = (float) data.optDouble("avgScore", 0);
        info.commentCount = data.optInt("total");
        JSONArray list = data.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            GameComment comment = new GameComment();
            comment.uid = item.optLong("ucid");
            comment.nickName = item.optString("userName");
            comment.createTime = item.optString("time");
            comment.comment = item.optString("content");
            info.commentList.add(comment);
        }
        return info;
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) {
        return buildResultBundle(response);
    }
}
