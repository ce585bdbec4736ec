/*
 * Sends one page request built from a Request and maps the reply into a Bundle. execute copies
 * every request parameter except page and size into the body's data and passes page and size
 * through the paging object instead. The reply body goes to handleResponse. parseResponse writes
 * every list key whatever kind of list was asked for, so a key the server did not send holds an
 * empty list rather than being absent.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a page of guild members: the member list (managers under "managementList", ordinary
 * members under "commonUserList", the signed-in user's roles under "myRoleTypes") or a plain list
 * (the blacklist, a search: "member_list" and "memberList"), each member as a GuildMemberInfo, the
 * paging under "page".
 */
public class GuildMemberListOperation extends BaseOperation {

    @Override
    public Bundle execute(Context context, Request request) throws ApiException, DataException {
        JSONObject data = new JSONObject();
        try {
            for (String key : request.keys()) {
                // page and size stay out of data because they travel in the paging object set
                // below.
                if (!"page".equals(key) && !"size".equals(key)) {
                    data.put(key, request.get(key));
                }
            }
            RequestSession session = new RequestSession(context, RequestUrlBuilder.buildServicePath(2, request.getRequestPath()), request);
            session.init();
            session.applyDefaults();
            JsonParams params = RequestUrlBuilder.getClientParams(context);
            params.setData(data);
            // For example, a request with page 3 and no size asks for page 3 with 20 rows; with
            // neither, it asks for page 1 with 20 rows.
            params.setPage(request.contains("page") ? request.getInt("page") : 1, request.contains("size") ? request.getInt("size") : 20, null);
            session.setBody(params.toString());
            return handleResponse(request, session.execute().body);
        } catch (JSONException e) {
            // JSON failures while building the body surface as DataException.
            throw new DataException(e);
        }
    }

    @Override
    protected Bundle parseResponse(ApiResponse response) throws ApiException, DataException {
        Bundle bundle = checkResult(response);
        // Data that is absent or is not an object (an array, say) is read as an empty object, so
        // every list below comes out empty, not null.
        JSONObject data = response.data instanceof JSONObject ? (JSONObject) response.data : new JSONObject();
        if (response.page != null) {
            bundle.putParcelable("page", PageInfo.parse(response.page));
        }
        bundle.putParcelableArrayList("managementList", members(data.optJSONArray("managementList")));
        bundle.putParcelableArrayList("commonUserList", members(data.optJSONArray("commonUserList")));
        // The same "list" array is parsed twice, giving two separate lists with the same members
        // under the two keys.
        bundle.putParcelableArrayList("member_list", members(data.optJSONArray("list")));
        bundle.putParcelableArrayList("memberList", members(data.optJSONArray("list")));
        JSONArray roles = data.optJSONArray("myRoleTypes");
        // This flag lets callers tell a reply without myRoleTypes from one with an empty array,
        // because the int array is only stored when present.
        bundle.putBoolean("containsMyRoleTypes", roles != null);
        if (roles != null) {
            bundle.putIntArray("myRoleTypes", ints(roles));
        }
        if (data.has("commonUserSort")) {
            bundle.putString("commonUserSort", data.optString("commonUserSort"));
        }
        // typeId reads as 0 when the field is missing.
        bundle.putInt("typeId", data.optInt("typeId"));
        return bundle;
    }

    private static int[] ints(JSONArray array) {
        // A null array gives an empty int array, and entries that are not numbers read as 0.
        int[] values = new int[array != null ? array.length() : 0];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.optInt(i);
        }
        return values;
    }

    static ArrayList<GuildMemberInfo> members(JSONArray array) {
        ArrayList<GuildMemberInfo> list = new ArrayList<>();
        // Entries that are not objects are skipped, so the list can be shorter than the array.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) {
                continue;
            }
            GuildMemberInfo info = new GuildMemberInfo();
            info.ucId = json.optLong("ucid");
            info.userName = json.optString("userName");
            info.logoUrl = json.optString("logoUrl");
            info.level = json.optInt("level");
            info.levelTitle = json.optString("levelTitle");
            JSONArray titles = json.optJSONArray("titles");
            // titles is never null: a missing array gives an empty one.
            info.titles = new String[titles != null ? titles.length() : 0];
            for (int j = 0; j < info.titles.length; j++) {
                info.titles[j] = titles.optString(j);
            }
            info.roleTypes = ints(json.optJSONArray("roleTypes"));
            info.designation = json.optString("designation");
            info.contribution = json.optInt("contribution");
            info.joinTime = json.optLong("joinTime");
            // isActivated is true when the field is missing; isSpokesman is false when it is
            // missing.
            info.isActivated = json.optInt("isActivated", 1) == 1;
            info.isSpokesman = json.optInt("isSpokesman") == 1;
            list.add(info);
        }
        return list;
    }
}
