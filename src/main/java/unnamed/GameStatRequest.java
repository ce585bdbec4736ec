package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.game.base.pojo.GameDetail;
import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailData;
import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailInfo;
import cn.brivovia.gamemanager.game.gamedetail.model.GameRelatedInfo;
import cn.brivovia.gamemanager.game.gamedetail.model.GameStrategyTagInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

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
            GameRelatedInfo related = new GameRelatedInfo();
            related.version = gameDetail.game.pkgBase == null ? null : gameDetail.game.pkgBase.versionName;
            sections.add(new GameDetailData(GameDetailTab.RELATED_INFORMATION, null, related));
        }
        bundle.putParcelableArrayList("bundle_game_detail_data", sections);
        bundle.putParcelableArrayList("bundle_strategy_tag_data", new ArrayList<GameStrategyTagInfo>());
        return bundle;
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) {
        return buildResultBundle(response);
    }
}
