package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.game.base.pojo.GameDetail;
import cn.brivovia.gamemanager.game.gamedetail.model.ArticleTag;
import cn.brivovia.gamemanager.game.gamedetail.model.GameArticle;
import cn.brivovia.gamemanager.game.gamedetail.model.GameArticleInfo;
import cn.brivovia.gamemanager.game.gamedetail.model.GameComment;
import cn.brivovia.gamemanager.game.gamedetail.model.GameCommentInfo;
import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailData;
import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailInfo;
import cn.brivovia.gamemanager.game.gamedetail.model.GameRelatedInfo;
import cn.brivovia.gamemanager.game.gamedetail.model.GameStrategyTagInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data of a game's detail page: the game with its status and forum (the combined detail
 * request, GameDetailOperation) as "bundle_game_base_data", and the page's sections built from it
 * as "bundle_game_detail_data": the introduction (description, review), the comments, the
 * articles (their latest ones and their categories' tags, whose "more" entry opens the article
 * pages) and the related information (version, update time and supported system versions). The article categories are also the strategy tags
 * ("bundle_strategy_tag_data") of the page's strategy tab.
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
        ArrayList<GameStrategyTagInfo> strategyTags = new ArrayList<>();
        if (gameDetail != null && gameDetail.game != null) {
            GameDetailInfo info = new GameDetailInfo();
            info.gameDescription = gameDetail.game.getDescription();
            info.gameReview = gameDetail.game.getAvgScore();
            sections.add(new GameDetailData(GameDetailTab.GAME_INTRODUCE, null, info));
            GameCommentInfo comments = loadComments(context, request, gameDetail.game.getGameId());
            if (comments != null) {
                sections.add(new GameDetailData(GameDetailTab.GAME_COMMENTS, null, comments));
            }
            GameArticleInfo articles = loadArticles(context, request, gameDetail.game.getGameId(), strategyTags);
            if (articles != null && !articles.gameArticleList.isEmpty()) {
                sections.add(new GameDetailData(GameDetailTab.GAME_ARTICLE, context.getString(R.string.yxzx), articles));
            }
            GameRelatedInfo related = new GameRelatedInfo();
            related.version = gameDetail.game.pkgBase == null ? null : gameDetail.game.pkgBase.versionName;
            related.updateTime = gameDetail.game.pkgBase == null ? null : gameDetail.game.pkgBase.updateTime;
            related.minSdkVersion = gameDetail.game.pkgBase == null ? 0 : gameDetail.game.pkgBase.minSdkVersion;
            related.maxSdkVersion = gameDetail.game.pkgBase == null ? 0 : gameDetail.game.pkgBase.maxSdkVersion;
            sections.add(new GameDetailData(GameDetailTab.RELATED_INFORMATION, null, related));
        }
        bundle.putParcelableArrayList("bundle_game_detail_data", sections);
        bundle.putParcelableArrayList("bundle_strategy_tag_data", strategyTags);
        return bundle;
    }

    /**
     * The game's comment section (user.comment.list): the average score, the number of comments
     * and the latest ones; null when the answer is not a success.
     */
    private static GameCommentInfo loadComments(Context context, Request request, int gameId) throws ApiException, DataException {
        JSONObject data = post(context, request, "/api/user.comment.list", gameId);
        if (data == null) {
            return null;
        }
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

    /**
     * The game's articles (article.basic.game.list): the latest ones and the categories they are
     * in, as the section's tags; each category is also added to strategyTags. Null when the answer
     * is not a success.
     */
    private static GameArticleInfo loadArticles(Context context, Request request, int gameId,
            ArrayList<GameStrategyTagInfo> strategyTags) throws ApiException, DataException {
        JSONObject data = post(context, request, "/api/article.basic.game.list", gameId);
        if (data == null) {
            return null;
        }
        GameArticleInfo info = new GameArticleInfo();
        // The answer's fields have the models' names.
        info.gameArticleList = JSON.parseArray(data.optString("list", "[]"), GameArticle.class);
        info.articleTagList = JSON.parseArray(data.optString("tags", "[]"), ArticleTag.class);
        for (ArticleTag tag : info.articleTagList) {
            GameStrategyTagInfo strategyTag = new GameStrategyTagInfo();
            strategyTag.tagName = tag.tagName;
            strategyTag.strategyType = tag.cateId;
            strategyTag.url = tag.url;
            strategyTags.add(strategyTag);
        }
        return info;
    }

    /** Posts {"gameId": gameId} to the path; the answer's data, or null when it is not a success. */
    private static JSONObject post(Context context, Request request, String path, int gameId) throws ApiException, DataException {
        Request postRequest = new Request(request.getRequestType());
        RequestSession session = new RequestSession(context, RequestUrlBuilder.buildPath(path), postRequest);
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
        return (JSONObject) response.data;
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) {
        return buildResultBundle(response);
    }
}
