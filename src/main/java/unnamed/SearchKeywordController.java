package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.gamemanager.game.recommend.RecommendKeywordInfo;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;

/**
 * The words the server recommends for the search boxes of the home and the category tab, each tied
 * to a game (RequestFactory.buildKeywordRequest). The first ask fetches them, and
 * "search_recommend_keyword" stays unset until they are here (the home picks one on a later
 * resume); a failed fetch is tried again on the next ask. "search_get_recommend_obj_by_keyword"
 * gives the recommended word that a search box shows, marked to be searched at once when the search
 * button was tapped.
 */
@RegisterMessages({"search_get_recommend_keyword", "search_get_recommend_obj_by_keyword"})
public class SearchKeywordController extends BaseController implements RequestManager.RequestListener {
    private ArrayList<RecommendKeywordInfo> keywords;
    private boolean loading;

    @Override
    public void handleMessage(String msg, Bundle bundle, IResultListener listener) {
        Bundle result = handleMessageSync(msg, bundle);
        if (listener != null) {
            listener.onResult(result);
        }
    }

    @Override
    public Bundle handleMessageSync(String msg, Bundle bundle) {
        Bundle result = new Bundle();
        if ("search_get_recommend_keyword".equals(msg)) {
            if (keywords != null) {
                result.putParcelableArrayList("search_recommend_keyword", keywords);
            } else if (!loading) {
                loading = true;
                RequestSender.getInstance().sendRequest(RequestFactory.buildKeywordRequest(), this);
            }
        } else if ("search_get_recommend_obj_by_keyword".equals(msg)) {
            String text = bundle.getString("search_recommend_keyword_obj_text");
            for (int i = 0; keywords != null && i < keywords.size(); i++) {
                RecommendKeywordInfo info = keywords.get(i);
                if (!TextUtils.isEmpty(text) && text.equals(info.adWord)) {
                    RecommendKeywordInfo obj = new RecommendKeywordInfo(info.gameId, info.gameName, info.adWord);
                    obj.admId = info.admId;
                    obj.adpId = info.adpId;
                    obj.searchImmediately = info.searchImmediately || bundle.getBoolean("search_recommend_keyword_obj_immediately");
                    result.putParcelable("search_recommend_keyword_obj", obj);
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        loading = false;
        bundle.setClassLoader(RecommendKeywordInfo.class.getClassLoader());
        keywords = bundle.getParcelableArrayList("inputKeywordsData");
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
        loading = false;
        Logger.warn("Search# recommended keywords not loaded: " + message);
    }
}
