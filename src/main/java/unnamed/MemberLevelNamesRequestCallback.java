/*
 * Fills up to six member level labels of the level names fragment from the server reply. The
 * content state is shown first. With code 2000000, each returned level is written into the label
 * matching its id. Any other code, or a request error, switches the fragment to an error state
 * with a message.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.im.biz.group.fragment.GroupSetMemberLevelNamesFragment;
import cn.brivovia.im.biz.group.pojo.GroupMemberLevel;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

public final class MemberLevelNamesRequestCallback implements RequestManager.RequestListener {
    final GroupSetMemberLevelNamesFragment fragment;

    public MemberLevelNamesRequestCallback(GroupSetMemberLevelNamesFragment groupSetMemberLevelNamesFragment) {
        this.fragment = groupSetMemberLevelNamesFragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // Content is shown before the bundle is checked, so a null bundle leaves the content view
        // with its labels unchanged.
        this.fragment.showState(NGStateView.State.CONTENT, null, 0);
        if (bundle != null) {
            // The class loader must be GroupMemberLevel's so the parcelable array can be read
            // back; each element is cast to that type below.
            bundle.setClassLoader(GroupMemberLevel.class.getClassLoader());
            if (bundle.getLong("code") == 2000000) {
                Parcelable[] parcelableArray = bundle.getParcelableArray("level_names");
                if (parcelableArray != null) {
                    // Entries are matched by levelId, not by array position. Ids outside 1 to 6
                    // are ignored, and a repeated id lets the later entry win. For example, levels
                    // 3 then 1 set label three, then label one.
                    for (Parcelable parcelable : parcelableArray) {
                        GroupMemberLevel groupMemberLevel = (GroupMemberLevel) parcelable;
                        switch (groupMemberLevel.levelId) {
                            case 1:
                                GroupSetMemberLevelNamesFragment.getLevelOneView(this.fragment).setText(groupMemberLevel.levelName);
                                break;
                            case 2:
                                GroupSetMemberLevelNamesFragment.getLevelTwoView(this.fragment).setText(groupMemberLevel.levelName);
                                break;
                            case 3:
                                GroupSetMemberLevelNamesFragment.getLevelThreeView(this.fragment).setText(groupMemberLevel.levelName);
                                break;
                            case 4:
                                GroupSetMemberLevelNamesFragment.getLevelFourView(this.fragment).setText(groupMemberLevel.levelName);
                                break;
                            case 5:
                                GroupSetMemberLevelNamesFragment.getLevelFiveView(this.fragment).setText(groupMemberLevel.levelName);
                                break;
                            case 6:
                                GroupSetMemberLevelNamesFragment.getLevelSixView(this.fragment).setText(groupMemberLevel.levelName);
                                break;
                        }
                    }
                }
                // A matching code returns even when the array is null, leaving all labels as they
                // were.
                return;
            }
            // The error text shown is the reply's msg field.
            GroupSetMemberLevelNamesFragment.showLoadState(this.fragment, NGStateView.ContentState.ERROR, bundle.getString("msg"));
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int msgCode, String errorMsg) {
        // The shown text comes from ErrorMessageResolver, which is given both the error code and
        // the raw message.
        GroupSetMemberLevelNamesFragment.showLoadState(this.fragment, NGStateView.ContentState.ERROR, ErrorMessageResolver.getErrorMessage(errorCode, errorMsg));
    }
}
