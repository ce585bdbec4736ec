/*
 * Handles the two registered messages, both of which start game picking. For editing an army group
 * it passes the guild, group and old game ids to GamePickManager.pickGame. For a group it stores a
 * GroupGamePickDelegate on the shared manager, holding the old game's id, name and logo, and then
 * opens PickGameFragment.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.guild.biz.management.settlegame.PickGameFragment;
import cn.brivovia.im.biz.group.model.GroupGamePickDelegate;

@RegisterMessages({"guild_pick_game_for_army_group_edit",
                   "guild_pick_game_for_group"})
public class GuildPickGameController  extends BaseController {

    @Override
    public void handleMessage(String msg, Bundle bundle, IResultListener iResultListener) {
        // Any other message string falls through both branches and does nothing.
        if (msg.equals("guild_pick_game_for_army_group_edit")) {
            long guildId = bundle.getLong("guildId");
            long oldArmyGroupId = bundle.getLong("group_id");
            long oldGameId = bundle.getLong("game_id");
            GamePickManager.getInstance().pickGame(getEnvironment(), guildId, oldArmyGroupId, oldGameId);
        } else if (msg.equals("guild_pick_game_for_group")) {
            long groupId = bundle.getLong("group_id");
            long oldGameId = bundle.getLong("game_id");
            String oldGameName = bundle.getString("game_name");
            String oldGameIcon = bundle.getString("game_logo");
            GamePickManager pickManager = GamePickManager.getInstance();
            Environment environment = this.getEnvironment();
            // The delegate is set on the singleton before the fragment starts, because the
            // fragment is started with null arguments and receives the group's details only
            // through pickDelegate.
            pickManager.pickDelegate = new GroupGamePickDelegate(groupId, oldGameId, oldGameName, oldGameIcon);
            environment.startFragment(PickGameFragment.class.getName(), null);
        }
    }
}
