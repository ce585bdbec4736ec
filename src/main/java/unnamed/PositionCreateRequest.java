/*
 * Sends an update of one guild position. buildData puts the guild id, the level (as titleLevel),
 * the name and the privilege ids into one JSON body, and execute sends it asynchronously.
 */
package unnamed;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Saves an existing position (by its level): its name and privileges. */
public final class PositionCreateRequest extends GuildApiRequest {
    private final long guildId;
    private final String positionName;
    private final int level;
    /**
     * Put into the body as given. Since JSONObject.put with a null value removes the key, a null
     * array or name leaves that key out of the body.
     */
    private final JSONArray privilegeIdList;

    public PositionCreateRequest(long guildId, String positionName, int level, JSONArray privilegeIdList) {
        super("/api/guild.position.updatePosition");
        this.guildId = guildId;
        this.positionName = positionName;
        this.level = level;
        this.privilegeIdList = privilegeIdList;
    }

    public void execute(RequestCallback callback) {
        executeAsync(callback);
    }

    @Override
    protected JSONObject buildData() throws JSONException {
        return new JSONObject().put("guildId", guildId).put("titleLevel", level).put("positionName", positionName)
                .put("privilegeIdList", privilegeIdList);
    }

    /**
     * Adds nothing to the result bundle.
     */
    @Override
    protected void parseData(Object data, Bundle result) {
    }
}
