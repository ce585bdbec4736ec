/*
 * Builds one guild request through a factory: get reads a guild, with guildId 0 meaning the
 * signed-in user's own, and update sends the fields of an edited GuildInfo. configureRequest sets
 * the path and guildId, execute sends the JSON body, and parseResponse turns the reply into a
 * bundle.
 */
package cn.brivovia.guild.biz.myguild.guildinfo;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiException;
import unnamed.ApiResponse;
import unnamed.ApiRetryException;
import unnamed.BaseRequest;
import unnamed.DataException;

/**
 * Reads a guild's info ("/api/guild.basic.get"), or with guildId 0 the guild of the signed-in
 * user; saves the edited fields of a guild ("/api/guild.basic.updateGuild").
 */
public final class GuildInfoRequest extends BaseRequest {
    private final String path;
    private final long guildId;
    /**
     * The body of an update; it is null for a read, which then sends an empty object.
     */
    private final JSONObject changes;

    private GuildInfoRequest(String path, long guildId, JSONObject changes) {
        this.path = path;
        this.guildId = guildId;
        this.changes = changes;
    }

    public static GuildInfoRequest get(long guildId) {
        return new GuildInfoRequest("/api/guild.basic.get", guildId, null);
    }

    public static GuildInfoRequest update(GuildInfo info) {
        return new GuildInfoRequest("/api/guild.basic.updateGuild", info.guildID, info.toJsonObject());
    }

    @Override
    protected void configureRequest(Request request) {
        request.setRequestPath(path);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        // guildId goes on the request even when it is 0; only the JSON body leaves it out then.
        request.put("guildId", guildId);
    }

    @Override
    public Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        JSONObject data = changes != null ? changes : new JSONObject();
        try {
            // For get(0) the body stays an empty object. For an update, guildId is put into the
            // object toJsonObject returned and replaces any guildId already in it.
            if (guildId > 0) {
                data.put("guildId", guildId);
            }
        } catch (JSONException e) {
            throw new DataException(e);
        }
        return sendRequest(context, request, 2, data);
    }

    @Override
    protected Bundle parseResponse(ApiResponse response) throws ApiException {
        if (!response.isSuccess()) {
            throw new ApiException(response.getMessage(), response.getCode());
        }
        Bundle bundle = buildResultBundle(response);
        // guild_info is added only when data is a JSON object. Otherwise the bundle has none, and
        // GuildController answers as if no guild came back.
        if (response.data instanceof JSONObject) {
            bundle.putParcelable("guild_info", GuildInfo.parse((JSONObject) response.data));
        }
        return bundle;
    }
}
