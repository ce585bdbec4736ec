/*
 * Opens the report dialog for the current game by sending a framework message, followed by a stats
 * event. Its bundle carries a JSON string with the game id, name and version nested under jsonObj.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.model.GameRelatedInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import org.json.JSONException;
import org.json.JSONObject;

final class ReportClickListener implements View.OnClickListener {
    final RelatedInfoHolder holder;
    final GameRelatedInfo info;

    ReportClickListener(final RelatedInfoHolder holder, final GameRelatedInfo info) {
        super();
        this.holder = holder;
        this.info = info;
    }

    @Override
    public final void onClick(final View v) {
        final JSONObject param = new JSONObject();
        final JSONObject jsonObj = new JSONObject();
        try {
            // putOpt skips null values, so a missing name or version is left out of the JSON
            // rather than failing.
            jsonObj.putOpt("gameid", holder.callback.gameId);
            jsonObj.putOpt("gamename", holder.callback.gameName);
            jsonObj.putOpt("gameversion", this.info.version);
            param.putOpt("jsonObj", jsonObj);
        }
        catch (JSONException e) {
            Logger.logError();
        }
        // A JSONException is only logged; the message is still sent with whatever JSON was built.
        final Bundle bundle = new Bundle();
        bundle.putString("jsonObject", param.toString());
        FrameworkFacade.getInstance().getEnvironment().sendMessage("show_report_dialog", bundle);
        StatsTracker.getInstance().track("btn_accusation", "xqy_xq", String.valueOf(holder.callback.gameId));
    }
}
