/*
 * Fetches a group member's info together with that member's guild details in one batched call,
 * then merges the two. configureRequest stores the ids on the Request with caching on, execute
 * reads them back and sends two sub-calls tagged with callback ids, and parseResponse picks each
 * sub-result out by its id. The guild detail is only used to choose levelName, and the finished
 * GroupMemberInfo reaches the listener through onResultBundle. execute must run before
 * parseResponse because it sets the group type that the level-name choice reads.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CombinedGroupMemberRequest extends BaseRequest {

    final long ucid;
    final int groupType;
    final long groupId;
    final long guildId;

    /**
     * Group type read back from the Request in execute; it stays 0 until then, and 0 matches
     * neither branch of the level-name choice.
     */
    private int currentGroupType;

    public CombinedGroupMemberRequest(long ucid, int groupType, long groupId, long guildId) {
        this.ucid = ucid;
        this.groupType = groupType;
        this.groupId = groupId;
        this.guildId = guildId;
    }

    /**
     * Both caches are on with a cache time of 300, so a repeat request with the same values may be
     * answered from cache; the four values put here are the ones execute reads back under the same
     * keys.
     */
    @Override
    protected final void configureRequest(Request request) {
        request.setRequestPath("/combine");
        request.setMemoryCacheEnabled(true);
        request.setDataCacheEnabled(true);
        request.setCacheTime(300);
        request.put("ucid", ucid);
        request.put("groupId", groupId);
        request.put("groupType", groupType);
        request.put("guildId", guildId);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        // Kept in a field because parseResponse only receives the ApiResponse, not the Request.
        currentGroupType = request.getInt("groupType");
        String servicePath = RequestUrlBuilder.buildServicePath(2, request.getRequestPath());
        RequestSession session = new RequestSession(context, servicePath, request);
        session.init();
        session.applyDefaults();
        JsonParams clientParams = RequestUrlBuilder.getClientParams(context);
        // Each element is one sub-call, and the id given to buildRequestBody is the key under
        // which parseResponse later finds that sub-call's result.
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject params = new JSONObject();
            params.put("ucid", request.getLong("ucid"));
            String id = "call_back_guild_member_detail";
            jsonArray.put(RequestUrlBuilder.buildRequestBody(id,
                    "guild.member.detail",
                    params, null));
            // The group-member sub-call needs all three ids, while the guild-detail sub-call above
            // needs only ucid.
            JSONObject paramsInfo = new JSONObject();
            paramsInfo.put("ucid", request.getLong("ucid"));
            paramsInfo.put("groupId", request.getLong("groupId"));
            paramsInfo.put("guildId", request.getLong("guildId"));

            id = "call_back_group_member_info";

            jsonArray.put(RequestUrlBuilder.buildRequestBody(id,
                    "guild.group.member.get",
                    paramsInfo, null));
            clientParams.setData(jsonArray);
        } catch (JSONException e) {
        }
        session.setBody(clientParams.toString());
        NetworkTask.ResultData response = session.execute();
        return handleResponse(request, response.body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws ApiException {
        // A failed outer response throws before any sub-result is read; after that each sub-result
        // is checked for success on its own.
        if (!response.isSuccess()) {
            throw new ApiException(response.getMessage(), response.getCode());
        }
        Bundle bundle = new Bundle();
        bundle.putLong("code", response.getCode());
        bundle.putString("msg", response.getMessage());

        GroupMemberInfo info = null;
        GuildMemberInfo guildMemberInfo = null;

        // Data maps each callback id to that sub-call's own response object, which is wrapped in a
        // new ApiResponse to test its success and reach its data.
        JSONObject object = (JSONObject) response.data;
        if (null != object) {
            JSONObject groupMemberJson = object.optJSONObject("call_back_group_member_info");
            if (groupMemberJson != null) {
                ApiResponse res = new ApiResponse(groupMemberJson.toString());
                if (res.isSuccess()) {
                    JSONObject infoJson = (JSONObject) res.data;
                    if (infoJson != null) {
                        info = GroupMemberInfo.parseGroupMemberInfo(infoJson);
                    }
                }
            }

            // Without a parsed member there is nothing to enrich, so the bundle then carries only
            // code and msg and onResultBundle delivers nothing.
            if (null != info) {
                // The group id comes from the constructor field, not from the response.
                info.groupId = groupId;
                JSONObject guildMember = object.optJSONObject("call_back_guild_member_detail");
                if (guildMember != null) {
                    ApiResponse res = new ApiResponse(guildMember.toString());
                    if (res.isSuccess()) {
                        JSONObject guildMemberInfoJson = (JSONObject) res.data;
                        if (guildMemberInfoJson != null) {
                            guildMemberInfo = GuildMemberInfo.toGuildMember(guildMemberInfoJson);
                        }
                    }
                }

                if (guildMemberInfo != null) {
                    // Only the first title and the first role type are used; an empty roleTypes
                    // counts as 1, and role type 1 yields no roleName. Example: roleTypes [9] with
                    // titles ["Captain"] gives roleName "Captain".
                    String title = guildMemberInfo.titles.length > 0 ? guildMemberInfo.titles[0] : null;
                    int roleTypes = guildMemberInfo.roleTypes.length > 0 ? guildMemberInfo.roleTypes[0] : 1;
                    String roleName = null;
                    if (roleTypes != 1) {
                        roleName = title;
                    }
                    String levelTitle = guildMemberInfo.levelTitle;
                    String designation = guildMemberInfo.designation;
                    // Type 2 prefers roleName, then designation, then levelTitle; type 3 ignores
                    // roleName and prefers designation, then levelTitle; any other type leaves
                    // levelName as parsed. With the example above, type 2 gives "Captain" and type
                    // 3 gives the designation when it is not empty.
                    if (currentGroupType == 2) {
                        if (TextUtils.isEmpty(roleName)) {
                            if (TextUtils.isEmpty(designation)) {
                                info.levelName = levelTitle;
                            } else {
                                info.levelName = designation;
                            }
                        } else {
                            info.levelName = roleName;
                        }
                    } else if (currentGroupType == 3) {
                        if (TextUtils.isEmpty(designation)) {
                            info.levelName = levelTitle;
                        } else {
                            info.levelName = designation;
                        }
                    }
                }
                bundle.putParcelable("key_bundle_result", info);
            }
        }
        return bundle;
    }

    @Override
    public final void onResultBundle(Bundle data) {
        // Null when parseResponse found no member, and in that case no result is delivered.
        GroupMemberInfo info = (GroupMemberInfo) data.getParcelable("key_bundle_result");
        if (info != null) {
            deliverResult(info);
        }
    }
}
