/*
 * Parses the answer after checkResult, which supplies the bundle that the keywords are added to.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.game.recommend.RecommendKeywordInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The search boxes' recommended words (request type 2102): each object of the answer's "list" as a
 * RecommendKeywordInfo, under "inputKeywordsData".
 */
public final class RecommendKeywordOperation extends BundleOperation {

	@Override
	protected Bundle parseResponse(ApiResponse response) throws ApiException, DataException {
		Bundle bundle = checkResult(response);
		// If the data is not an object or has no "list" array, list is null and the loop never
		// runs, so an empty list is still stored.
		JSONArray list = response.data instanceof JSONObject ? ((JSONObject) response.data).optJSONArray("list") : null;
		ArrayList<RecommendKeywordInfo> keywords = new ArrayList<RecommendKeywordInfo>();
		for (int i = 0; list != null && i < list.length(); i++) {
			// Entries that are not objects are skipped, so [{…}, 5, {…}] yields two keywords.
			if (list.optJSONObject(i) != null) {
				keywords.add(RecommendKeywordInfo.parse(list.optJSONObject(i)));
			}
		}
		bundle.putParcelableArrayList("inputKeywordsData", keywords);
		return bundle;
	}
}
