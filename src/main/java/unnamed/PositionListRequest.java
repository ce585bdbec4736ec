/*
 * Fetches one guild's positions. buildData sends only the guild id, and parseData turns the
 * answer's "list" array into PositionInfo objects, stored in the result bundle under
 * key_bundle_result.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.authority.model.PositionInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/** The guild's positions, each with its privileges. */
public final class PositionListRequest extends GuildApiRequest {
    private final long guildId;

    public PositionListRequest(long guildId) {
        super("/api/guild.position.list");
        this.guildId = guildId;
    }

    /**
     * Returns this, so the flag can be chained between construction and execute.
     */
    public PositionListRequest setForceRefresh(boolean force) {
        setForce(force);
        return this;
    }

    public void execute(GroupDataListCallback<PositionInfo> callback) {
        executeAsync(callback);
    }

    @Override
    protected JSONObject buildData() throws JSONException {
        return new JSONObject().put("guildId", guildId);
    }

    @Override
    protected void parseData(Object data, Bundle result) {
        // Data that is not a JSONObject, such as a bare array, gives null here.
        ArrayList<PositionInfo> list = data instanceof JSONObject
                ? PositionInfo.parse(((JSONObject) data).optJSONArray("list")) : null;
        // A null list is replaced by an empty one, so this method always stores a list under the
        // key.
        result.putParcelableArrayList("key_bundle_result", list != null ? list : new ArrayList<PositionInfo>());
    }
}
