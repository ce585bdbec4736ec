package unnamed;

import cn.brivovia.guild.biz.management.armygroup.TestArmyGroupListFragment;

/** Once the guild id is known, asks for the first page of the guild's army groups. */
public final class GroupListRequestListener implements EventCenter.LoginListener {
    final TestArmyGroupListFragment fragment;

    public GroupListRequestListener(TestArmyGroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGuildIdReady(long guildId) {
        TestArmyGroupListFragment.setGroupId(fragment, guildId);
        RequestSender.getInstance().sendRequest(RequestFactory.createGroupListRequest(guildId, 3, 1, 10), fragment);
    }
}
