/*
 * Calls the guild privilege-list endpoint with an empty JSON body and stores the parsed Privilege
 * under "key_bundle_result" in the result bundle.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;

import org.json.JSONException;
import org.json.JSONObject;

/** Every privilege a position can be given. */
public final class PrivilegeInfoRequest extends GuildApiRequest {

    public PrivilegeInfoRequest() {
        super("/api/guild.privilege.list");
    }

    public PrivilegeInfoRequest setForceRefresh(boolean force) {
        setForce(force);
        return this;
    }

    public void execute(RequestCallback<Privilege> callback) {
        executeAsync(callback);
    }

    @Override
    protected JSONObject buildData() throws JSONException {
        return new JSONObject();
    }

    @Override
    protected void parseData(Object data, Bundle result) {
        // A payload that is not a JSONObject reaches Privilege.parse as null.
        result.putParcelable("key_bundle_result", Privilege.parse(data instanceof JSONObject ? (JSONObject) data : null));
    }
}
