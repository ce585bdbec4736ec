package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.management.armygroup.model.GuildGroupInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a page of the guild's army groups (posted like the member lists): each group as a
 * GuildGroupInfo under "groupInfoList", the paging under "page".
 */
public final class GuildGroupListOperation extends GuildMemberListOperation {

    @Override
    protected Bundle parseResponse(ApiResponse response) throws ApiException, DataException {
        Bundle bundle = checkResult(response);
        JSONObject data = response.data instanceof JSONObject ? (JSONObject) response.data : new JSONObject();
        if (response.page != null) {
            bundle.putParcelable("page", PageInfo.parse(response.page));
        }
        JSONArray list = data.optJSONArray("list");
        bundle.putParcelableArrayList("groupInfoList", GuildGroupInfo.parseList(list != null ? list : new JSONArray()));
        return bundle;
    }
}
