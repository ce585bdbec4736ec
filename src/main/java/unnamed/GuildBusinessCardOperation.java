/*
 * Builds one batched "/combine" post of five guild sub-calls, each tagged with a callback id, and
 * splits the combined answer back into Bundle keys by those ids. execute reads guildId, groupId
 * and the card owner's ucid from the request, adds the signed-in user's ucid, posts the batch and
 * passes the raw body to handleResponse. That parses it and calls parseResponse. There, part()
 * unwraps each tagged sub-answer as its own ApiResponse, so one failing sub-call drops only its
 * key and the others are kept.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The guild business card's combined request (type 50059, "/combine" with guildId, ucid, groupId):
 * the signed-in user's role types and privileges in the guild, the card owner's guild detail (its
 * role types), and both users' group member info. A failed sub-call leaves its key out.
 */
public final class GuildBusinessCardOperation extends BaseOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, DataException {
        // The service path comes from the request's own path, so the caller sets "/combine" on the
        // Request.
        String url = RequestUrlBuilder.buildServicePath(2, request.getRequestPath());
        RequestSession requestSession = new RequestSession(context, url, request);
        requestSession.init();
        requestSession.applyDefaults();
        JsonParams params = RequestUrlBuilder.getClientParams(context);
        JSONArray calls = new JSONArray();
        try {
            long guildId = request.getLong("guildId");
            long groupId = request.getLong("groupId");
            long targetUcid = request.getLong("ucid");
            // The account session is refreshed before getUcid is read, so the operator ucid placed
            // in the role-type and member calls is read after that refresh.
            AccountSession.getInstance().refresh();
            long myUcid = AccountUtil.getUcid();
            JSONObject roleTypesData = new JSONObject();
            roleTypesData.put("guildId", guildId);
            roleTypesData.put("ucid", myUcid);
            // The callback ids given here are the keys parseResponse looks up with part();
            // renaming one on either side silently drops that result from the Bundle.
            calls.put(RequestUrlBuilder.buildRequestBody("call_back_my_role_types", "guild.member.listRoleTypes", roleTypesData, RequestUrlBuilder.buildPageParams(1, 1, "")));
            JSONObject privilegeData = new JSONObject();
            privilegeData.put("guildId", guildId);
            calls.put(RequestUrlBuilder.buildRequestBody("call_back_my_privilege", "guild.member.listMyPrivilege", privilegeData, RequestUrlBuilder.buildPageParams(1, 1, "")));
            JSONObject detailData = new JSONObject();
            detailData.put("ucid", targetUcid);
            // The detail call carries only the card owner's ucid, not the guild; the two list
            // calls above carry page params, this one and the member calls pass null.
            calls.put(RequestUrlBuilder.buildRequestBody("call_back_guild_member_detail", "guild.member.detail", detailData, null));
            // The same method is called twice, once for the operator and once for the card owner;
            // only the callback ids tell the two answers apart.
            calls.put(RequestUrlBuilder.buildRequestBody("call_back_my_group_member_info", "guild.group.member.get", memberData(myUcid, groupId, guildId), null));
            calls.put(RequestUrlBuilder.buildRequestBody("call_back_group_member_info", "guild.group.member.get", memberData(targetUcid, groupId, guildId), null));
            params.setData(calls);
        } catch (Exception e) {
            Logger.error();
        }
        requestSession.setBody(params.toString());
        // The network call runs on the calling thread and its body goes straight to
        // handleResponse; an overall failure surfaces as the ApiException thrown in parseResponse.
        NetworkTask.ResultData result = requestSession.execute();
        return handleResponse(request, result.body);
    }

    private static JSONObject memberData(long ucid, long groupId, long guildId) throws Exception {
        JSONObject data = new JSONObject();
        data.put("ucid", ucid);
        data.put("groupId", groupId);
        data.put("guildId", guildId);
        return data;
    }

    /** The data of a successful sub-call, or null. */
    private static JSONObject part(JSONObject data, String id) {
        // Each sub-answer sits in the combined data under its callback id, shaped like a full API
        // answer; a missing id gives null.
        JSONObject object = data.optJSONObject(id);
        if (object == null) {
            return null;
        }
        ApiResponse response = new ApiResponse(object.toString());
        // Null unless the sub-call succeeded and its data is a JSON object, so an array or scalar
        // payload counts as absent too.
        return response.isSuccess() && response.data instanceof JSONObject ? (JSONObject) response.data : null;
    }

    @Override
    protected final Bundle parseResponse(ApiResponse apiResponse) throws ApiException {
        if (!apiResponse.isSuccess()) {
            throw new ApiException(apiResponse.getMessage(), apiResponse.getCode());
        }
        Bundle bundle = new Bundle();
        JSONObject data = (JSONObject) apiResponse.data;
        // With no data at all the Bundle comes back empty, and the fragment sees every key as
        // missing.
        if (data == null) {
            return bundle;
        }
        JSONObject roleTypes = part(data, "call_back_my_role_types");
        if (roleTypes != null) {
            JSONArray list = roleTypes.optJSONArray("list");
            // A missing "list" still stores an empty array, so "myRoleTypes" is present whenever
            // the sub-call succeeded; e.g. list [3,5] gives {3,5}, and a non-numeric entry becomes
            // 0 through optInt.
            int length = list != null ? list.length() : 0;
            int[] types = new int[length];
            for (int i = 0; i < length; i++) {
                types[i] = list.optInt(i);
            }
            bundle.putIntArray("myRoleTypes", types);
        }
        JSONObject privilege = part(data, "call_back_my_privilege");
        if (privilege != null) {
            bundle.putParcelable("myPrivilege", Privilege.parse(privilege));
        }
        JSONObject detail = part(data, "call_back_guild_member_detail");
        if (detail != null) {
            GuildMemberInfo target = GuildMemberInfo.toGuildMember(detail);
            // toGuildMember may return null, in which case "targetRoleTypes" is left out just as
            // for a failed sub-call.
            if (target != null) {
                bundle.putIntArray("targetRoleTypes", target.roleTypes);
            }
        }
        JSONObject me = part(data, "call_back_my_group_member_info");
        if (me != null) {
            bundle.putParcelable("operatorMember", GroupMemberInfo.parseGroupMemberInfo(me));
        }
        JSONObject target = part(data, "call_back_group_member_info");
        if (target != null) {
            bundle.putParcelable("targetMember", GroupMemberInfo.parseGroupMemberInfo(target));
        }
        return bundle;
    }
}
