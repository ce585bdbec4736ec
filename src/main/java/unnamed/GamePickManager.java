package unnamed;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.guild.biz.management.armygroup.model.ArmyGroupGamePickDelegate;
import cn.brivovia.guild.biz.management.settlegame.PickGameFragment;

/**
 * Holds what the game picker is picking for: the caller sets pickDelegate, then opens
 * PickGameFragment, which reads it.
 */
public final class GamePickManager {
    private static GamePickManager instance;

    public GamePickDelegate pickDelegate;

    public static synchronized GamePickManager getInstance() {
        if (instance == null) {
            instance = new GamePickManager();
        }
        return instance;
    }

    /** Opens the picker to change the game an army group is bound to, with its game preselected. */
    public void pickGame(Environment environment, long guildId, long groupId, long gameId) {
        ArmyGroupGamePickDelegate delegate = new ArmyGroupGamePickDelegate();
        delegate.pickType = ArmyGroupGamePickDelegate.PICK_TPYE_EDIT;
        delegate.guildId = guildId;
        delegate.groupId = groupId;
        delegate.initSelectedId = gameId;
        pickDelegate = delegate;
        environment.startFragment(PickGameFragment.class.getName(), null);
    }
}
