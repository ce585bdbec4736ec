package unnamed;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.management.armygroup.TestArmyGroupListFragment;

/** Once the guild id is known, asks for the page of army groups after the last one shown. */
public final class GroupListRefreshListener implements EventCenter.LoginListener {
    final TestArmyGroupListFragment fragment;

    public GroupListRefreshListener(TestArmyGroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGuildIdReady(long guildId) {
        PageInfo pageInfo = TestArmyGroupListFragment.getPageInfo(fragment);
        int page = pageInfo != null ? pageInfo.currPage + 1 : 1;
        RequestSender.getInstance().sendRequest(RequestFactory.createGroupListRequest(guildId, 3, page, 10), fragment);
    }
}
