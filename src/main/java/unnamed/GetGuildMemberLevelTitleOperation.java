/*
 * Fetches the level titles of a guild's members, sending only the guild id on service path 2.
 * execute builds the session and the client parameters, posts them and passes the body to
 * handleResponse. parseResponse reads data.list into AdminTitle objects, each with a level and a
 * name, and stores them under "memberTitle".
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.guild.biz.management.settings.model.AdminTitle;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取群成员等级头衔
 */
public final class GetGuildMemberLevelTitleOperation extends BaseOperation {
    @Override
    public final Bundle execute(Context context, Request requestObj) throws ApiException, DataException {
        // 请求参数
        String path = RequestUrlBuilder.buildServicePath(2, requestObj.getRequestPath());
        // The session must be initialised and given its defaults before setBody and execute are
        // called, the same sequence the admin title request uses.
        final RequestSession session =
                new RequestSession(context, path, requestObj);
        session.init();
        session.applyDefaults();
        JsonParams clientParams = RequestUrlBuilder.getClientParams(context);
        try {
            JSONObject bizParam = new JSONObject();
            bizParam.put("guildId", requestObj.getLong("guildId"));
            clientParams.setData(bizParam);
        } catch (JSONException e) {
            // ignore
        }
        String jsonParam = clientParams.toString();
        session.setBody(jsonParam);
        Logger.debug("%s GetGuildMemberLevelTitleOperation request: %s", "memberTitle", clientParams.toString());
        // 结果返回
        NetworkTask.ResultData resultData = session.execute();
        Logger.debug("%s GetGuildMemberLevelTitleOperation get result %s", "memberTitle",
                resultData.body);
        return handleResponse(requestObj, resultData.body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws ApiException {
        Bundle result = new Bundle();
        if (response.isSuccess()) {
            try {
                JSONObject data = response.json.getJSONObject("data");
                // "data" is turned back into text and parsed again before "list" is taken. If
                // either key is absent, the exception is logged and an empty bundle is returned.
                JSONArray array = new JSONObject(data.toString()).getJSONArray("list");
                ArrayList<AdminTitle> titleList = new ArrayList<AdminTitle>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    AdminTitle memberTitle = new AdminTitle();
                    // Entries that lack "level" or "title" become 0 and "" through optInt and
                    // optString, rather than being skipped.
                    memberTitle.setLevel(json.optInt("level"));
                    memberTitle.setName(json.optString("title"));
                    titleList.add(memberTitle);
                }
                // The list goes under "memberTitle", while the admin title request uses
                // "adminTitle", even though both hold AdminTitle objects.
                result.putParcelableArrayList("memberTitle",titleList);
            } catch (Exception e) {
                Logger.logError();
            }
        } else {
            // An unsuccessful response throws an ApiException with the server's message and code.
            throw new ApiException(response.getMessage(), response.getCode());
        }
        return result;
    }
}
