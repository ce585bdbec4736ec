/*
 * Fetches one member's privileges in a guild and returns them along with that member's ucid.
 * execute sends guildId and ucid and also keeps the ucid in a field, which parseResponse reads
 * back, so both must run on the same instance and in that order.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class GuildMemberPrivilegeRequest extends BaseOperation {
    /**
     * Set in execute and read in parseResponse; it stays 0 until execute has run.
     */
    private long ucid;

    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, DataException {
        String url = RequestUrlBuilder.buildServicePath(2, request.getRequestPath());
        RequestSession requestSession = new RequestSession(context, url, request);
        requestSession.init();
        requestSession.applyDefaults();
        JsonParams params = RequestUrlBuilder.getClientParams(context);
        try {
            JSONObject data = new JSONObject();
            data.put("guildId", request.getLong("guildId"));
            data.put("ucid", request.getLong("ucid"));
            this.ucid = request.getLong("ucid");
            params.setData(data);
        } catch (Exception e) {
            // A failure while building the data is logged and the request is still sent.
            Logger.error();
        }
        Logger.debug(params.toString(), new Object[0]);
        requestSession.setBody(params.toString());
        NetworkTask.ResultData result = requestSession.execute();
        Logger.debug(result.body, new Object[0]);
        return handleResponse(request, result.body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse apiResponse) throws ApiException {
        // On success with a data object, the bundle holds the parsed Privilege under privilege
        // plus the saved ucid; success without data returns an empty bundle, and any failure
        // throws ApiException with the server's message and code.
        Bundle bundle = new Bundle();
        if (apiResponse.isSuccess()) {
            JSONObject data = (JSONObject) apiResponse.data;
            if (data != null) {
                bundle.putParcelable("privilege", Privilege.parse(data));
                bundle.putLong("ucid", this.ucid);
            }
        }
        if (apiResponse.isSuccess()) {
            return bundle;
        }
        throw new ApiException(apiResponse.getMessage(), apiResponse.getCode());
    }
}
