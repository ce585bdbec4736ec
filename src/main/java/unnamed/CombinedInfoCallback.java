/*
 * Receives the result of the business card's combined request (operation 50059, registered when
 * the class loads) and copies the role types, privilege and both members into the fragment. Only
 * when the card is not the user's own and the role data is ready does it decide whether the
 * toolbar shows its more button. Errors are ignored.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * The answer of the business card's combined request (GuildBusinessCardOperation): the roles,
 * privileges and group members go into the card; once the menu has something to offer, the
 * toolbar's "more" button shows.
 */
public final class CombinedInfoCallback implements RequestManager.RequestListener {
    static {
        Operations.register(50059, "GuildBusinessCardOperation");
    }

    final GuildBusinessCardFragment fragment;

    public CombinedInfoCallback(GuildBusinessCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // If the fragment is no longer added or the bundle is missing, the answer is dropped, so
        // no views are touched after the page has gone.
        if (!this.fragment.isAdded() || resultData == null) {
            return;
        }
        GuildBusinessCardFragment.setOperatorRoleTypes(this.fragment, resultData.getIntArray("myRoleTypes"));
        GuildBusinessCardFragment.setTargetRoleTypes(this.fragment, resultData.getIntArray("targetRoleTypes"));
        GuildBusinessCardFragment.setPrivilege(this.fragment, resultData.getParcelable("myPrivilege"));
        GuildBusinessCardFragment.setOperatorMember(this.fragment, resultData.getParcelable("operatorMember"));
        GuildBusinessCardFragment.setTargetMember(this.fragment, resultData.getParcelable("targetMember"));
        if (GuildBusinessCardFragment.isSelfCard(this.fragment) || !GuildBusinessCardFragment.isRoleDataReady(this.fragment)) {
            return;
        }
        boolean hasMenu;
        // Type 0 asks the fragment to prepare its expel menu and uses the answer it returns. Any
        // other type shows the button only when both the operator member and the target member
        // arrived.
        if (GuildBusinessCardFragment.getType(this.fragment) == 0) {
            hasMenu = GuildBusinessCardFragment.prepareExpelMenu(this.fragment);
        } else {
            hasMenu = GuildBusinessCardFragment.getOperatorMember(this.fragment) != null
                    && GuildBusinessCardFragment.getTargetMember(this.fragment) != null;
        }
        GuildBusinessCardFragment.getToolBar(this.fragment).setMoreVisible(hasMenu);
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
    }
}
