package unnamed;

import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

/**
 * Loads the member's card once the account is known; the answer goes to the business card page.
 */
public final class BusinessCardReadyCallback implements EventCenter.LoginListener {
    final GuildBusinessCardFragment fragment;

    public BusinessCardReadyCallback(GuildBusinessCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onIdLoaded(long id) {
        RequestSender.getInstance().sendRequest(
                RequestFactory.createGroupMemberInfoRequest(GuildBusinessCardFragment.getGroupId(this.fragment), GuildBusinessCardFragment.getUcid(this.fragment)),
                this.fragment);
    }
}
